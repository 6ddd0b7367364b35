package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.Music;

/** Stand-in for Minecraft's Minecraft: only what Peldadex calls. */
public class Minecraft {
    private static Minecraft instance;
    /** The player on this client, or null outside a world. */
    public LocalPlayer f_91074_;
    /** The world on this client, or null outside one. */
    public ClientLevel f_91073_;
    /** The game options. */
    public final Options f_91066_ = new Options();
    /** The default font. */
    public final Font f_91062_ = new Font();
    private final ResourceManager resourceManager;
    private final MusicManager musicManager = new MusicManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private float frameTime;

    /** Stand-in: a client over the given resources; it becomes the running client. */
    public Minecraft(ResourceManager resources) {
        this.resourceManager = resources;
        instance = this;
    }

    /** The running client. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Whether the game is paused; the stand-in client never pauses. */
    public boolean m_91104_() {
        return false;
    }

    /** How far the frame is between the last tick and the next, 0..1. */
    public float m_91296_() {
        return frameTime;
    }

    /** Stand-in: sets how far the frame being drawn is between ticks. */
    public void setFrameTime(float partial) {
        frameTime = partial;
    }

    /** The client's resources. */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** Plays the background music. */
    public MusicManager m_91397_() {
        return musicManager;
    }

    /** The baked models. */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** Draws blocks and baked models. */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** Draws block entities. */
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    /** The baked entity model layers. */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** The music the game would choose for the player's situation now; the stand-in has no vanilla music. */
    public Music m_91107_() {
        return null;
    }
}
