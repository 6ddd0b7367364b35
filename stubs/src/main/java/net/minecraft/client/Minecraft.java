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
    public Options f_91066_;
    /** The default font. */
    public Font f_91062_;
    private boolean paused;
    private float frameTime;
    private ResourceManager resourceManager;
    private MusicManager musicManager;
    private ModelManager modelManager;
    private BlockRenderDispatcher blockRenderer;
    private BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private EntityModelSet entityModels;

    /** The running client. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Whether the game is paused. */
    public boolean m_91104_() {
        return paused;
    }

    /** How far the frame is between the last tick and the next, 0..1. */
    public float m_91296_() {
        return frameTime;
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

    /** The music the game would choose for the player's situation now. */
    public Music m_91107_() {
        throw new UnsupportedOperationException("stand-in: situational music");
    }
}
