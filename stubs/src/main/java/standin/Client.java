package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Quaternionf;

/**
 * The stand-in client: a Minecraft instance over the classpath resources, a client level with the
 * player in it, the renderers, extra models, reload listeners and overlays the mod registered, the
 * client tick, and frames whose drawing is recorded.
 */
public final class Client implements EntityRendererProvider.Items {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new HashMap<>();
    private static final Set<ResourceLocation> EXTRA_MODELS = new LinkedHashSet<>();
    private static final List<ResourceManagerReloadListener> RELOAD_LISTENERS = new ArrayList<>();
    private static final List<IGuiOverlay> OVERLAYS = new ArrayList<>();
    /** How far the camera sees, in blocks. */
    private static final double VIEW_DISTANCE = 192;

    /** What one frame drew: vertices per render type, the GUI's strings and fills, and the camera. */
    public record Frame(RecordingBuffers buffers, GuiGraphics gui, Vec3 camera, float yaw, float pitch, float roll) {
        /** The vertices drawn with the render type. */
        public List<RecordingBuffers.Vertex> vertices(RenderType type) {
            return buffers.vertices(type);
        }
    }

    public final Minecraft mc;
    public final ClientLevel level;
    public final LocalPlayer player;
    /** Size of the scaled GUI, in GUI pixels. */
    public int guiWidth = 427, guiHeight = 240;
    private final List<Path> packs = new ArrayList<>();
    private List<Path> activePacks = List.of();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private final Map<Item, IClientItemExtensions> itemExtensions = new HashMap<>();
    private Quaternionf cameraRotation = new Quaternionf();

    /** Fires the client-only mod-bus events and keeps what they collect; the loader calls it on a client. */
    public static void register(EventBus modBus) {
        modBus.post(new EntityRenderersEvent.RegisterRenderers(ENTITY_RENDERERS, BLOCK_ENTITY_RENDERERS));
        modBus.post(new ModelEvent.RegisterAdditional(EXTRA_MODELS));
        modBus.post(new RegisterClientReloadListenersEvent(RELOAD_LISTENERS));
        modBus.post(new RegisterGuiOverlaysEvent(OVERLAYS));
    }

    /** The extra models the mod asked to have baked. */
    public static Set<ResourceLocation> extraModels() {
        return Collections.unmodifiableSet(EXTRA_MODELS);
    }

    /**
     * A new client, made Minecraft's running one, with a new client Overworld and the player standing
     * in it at the origin; the mod must be loaded as a client first.
     */
    public static Client start() {
        return new Client();
    }

    private Client() {
        mc = new Minecraft(this::open);
        level = new ClientLevel(Level.f_46428_);
        player = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Player"));
        level.m_7967_(player);
        mc.f_91073_ = level;
        mc.f_91074_ = player;
        makeRenderers();
    }

    private InputStream open(ResourceLocation location) throws IOException {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        for (Path pack : activePacks) {
            Path file = pack.resolve(path);
            if (Files.isRegularFile(file)) return Files.newInputStream(file);
        }
        InputStream in = Client.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(location.toString());
        return in;
    }

    /** Puts a folder laid out as a resource pack (assets/ns/path) on top; it takes effect on the next reload. */
    public void addPack(Path dir) {
        packs.add(0, dir);
    }

    /** Takes a resource pack off; it takes effect on the next reload. */
    public void removePack(Path dir) {
        packs.remove(dir);
    }

    /** A resource reload: the packs as now enabled, every registered reload listener, then fresh renderers. */
    public void reload() {
        activePacks = List.copyOf(packs);
        ResourceManager resources = mc.m_91098_();
        for (ResourceManagerReloadListener listener : RELOAD_LISTENERS) listener.onResourceManagerReload(resources);
        makeRenderers();
    }

    private void makeRenderers() {
        var context = new EntityRendererProvider.Context(mc.m_167973_(), this);
        entityRenderers.clear();
        ENTITY_RENDERERS.forEach((type, provider) -> entityRenderers.put(type, provider.create(context)));
        blockEntityRenderers.clear();
        var blockContext = new BlockEntityRendererProvider.Context();
        BLOCK_ENTITY_RENDERERS.forEach((type, provider) -> blockEntityRenderers.put(type, provider.create(blockContext)));
    }

    /**
     * One client tick: ClientTickEvent START, game time + 1, every entity's tick but the player's
     * (which stands still), the client tickers of the block entities, then ClientTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        level.setGameTime(level.m_46467_() + 1);
        for (Entity e : level.getEntities()) {
            if (e != player && !e.m_213877_()) e.m_8119_();
        }
        for (BlockEntity be : new ArrayList<>(level.getBlockEntities())) {
            BlockState state = be.m_58900_();
            if (!(state.m_60734_() instanceof BaseEntityBlock block)) continue;
            @SuppressWarnings("unchecked")
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) block.m_142354_(level, state, be.getType());
            if (ticker != null) ticker.tick(level, be.getBlockPos(), state, be);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Draws one frame at the partial tick: the camera angles (ViewportEvent.ComputeCameraAngles),
     * then the entities, the block entities, the items in the player's hands and the overlays.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Frame frame(float partial) {
        mc.setFrameTime(partial);
        Vec3 cam = player.m_20318_(partial).m_82520_(0, player.m_20192_(), 0);
        var angles = new ViewportEvent.ComputeCameraAngles(partial, player.m_146908_(), player.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        cameraRotation = new Quaternionf().rotationY((float) Math.toRadians(180 - angles.getYaw()))
                .rotateX((float) Math.toRadians(-angles.getPitch()));
        RecordingBuffers buffers = new RecordingBuffers();
        Frustum frustum = new Frustum(cam.f_82479_, cam.f_82480_, cam.f_82481_, VIEW_DISTANCE);
        for (Entity e : level.getEntities()) {
            EntityRenderer renderer = entityRenderers.get(e.m_6095_());
            if (e == player || renderer == null || !renderer.m_5523_(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
            Vec3 p = e.m_20318_(partial);
            PoseStack stack = new PoseStack();
            stack.m_85837_(p.f_82479_ - cam.f_82479_, p.f_82480_ - cam.f_82480_, p.f_82481_ - cam.f_82481_);
            renderer.m_7392_(e, e.m_146908_(), partial, stack, buffers, light(BlockPos.m_274446_(p)));
        }
        for (BlockEntity be : new ArrayList<>(level.getBlockEntities())) {
            BlockEntityRenderer renderer = blockEntityRenderers.get(be.getType());
            BlockPos pos = be.getBlockPos();
            if (renderer == null || !renderer.m_5932_(be) && !frustum.m_113029_(be.getRenderBoundingBox())) continue;
            PoseStack stack = new PoseStack();
            stack.m_85837_(pos.m_123341_() - cam.f_82479_, pos.m_123342_() - cam.f_82480_, pos.m_123343_() - cam.f_82481_);
            renderer.m_6922_(be, partial, stack, buffers, light(pos), OverlayTexture.f_118083_);
        }
        int handLight = light(BlockPos.m_274446_(cam));
        draw(player.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, handLight, OverlayTexture.f_118083_);
        draw(player.m_21206_(), ItemDisplayContext.FIRST_PERSON_LEFT_HAND, new PoseStack(), buffers, handLight, OverlayTexture.f_118083_);
        GuiGraphics gui = new GuiGraphics();
        for (IGuiOverlay overlay : OVERLAYS) overlay.render(new ForgeGui(), gui, partial, guiWidth, guiHeight);
        return new Frame(buffers, gui, cam, angles.getYaw(), angles.getPitch(), angles.getRoll());
    }

    /** Packed light at the position: block light in bits 4..7, sky light (15 under open sky) in bits 20..23. */
    private int light(BlockPos pos) {
        return level.m_45517_(LightLayer.BLOCK, pos) << 4 | (level.m_45527_(pos) ? 15 : 0) << 20;
    }

    @Override
    public void draw(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        pose.m_85837_(-0.5, -0.5, -0.5);
        BlockEntityWithoutLevelRenderer custom = extensions(stack.m_41720_()) == null ? null
                : extensions(stack.m_41720_()).getCustomRenderer();
        if (custom != null) {
            custom.m_108829_(stack, context, pose, buffers, light, overlay);
        } else {
            mc.m_91289_().m_110937_().m_111067_(pose.m_85850_(), buffers.m_6299_(RenderType.item(texture(stack))), null,
                    BakedModel.MISSING, 1, 1, 1, light, overlay);
        }
        pose.m_85849_();
    }

    private IClientItemExtensions extensions(Item item) {
        if (!itemExtensions.containsKey(item)) {
            IClientItemExtensions[] found = new IClientItemExtensions[1];
            item.initializeClient(e -> found[0] = e);
            itemExtensions.put(item, found[0]);
        }
        return itemExtensions.get(item);
    }

    @Override
    public ResourceLocation texture(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return new ResourceLocation(id.m_135827_(), "textures/item/" + id.m_135815_() + ".png");
    }

    @Override
    public Quaternionf cameraRotation() {
        return cameraRotation;
    }
}
