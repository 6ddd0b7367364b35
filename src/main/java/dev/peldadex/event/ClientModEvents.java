/*
 * Client-only registration on the mod bus. It binds entity types and two block-entity types to
 * their renderers, registers extra models for the thumper and turret renderers, adds a reload
 * listener that clears cached model data, and adds a HUD overlay for field rifle ammo and reload
 * progress. Each static handler stands alone and runs for its own event type. The overlay lambda
 * reads the held stack again each time it draws, so it needs no shared state.
 */
package dev.peldadex.event;

import dev.peldadex.client.BiobotRenderer;
import dev.peldadex.client.BiospiderRenderer;
import dev.peldadex.client.ClientRenderHooks;
import dev.peldadex.client.CreatureModel;
import dev.peldadex.client.CreatureRenderer;
import dev.peldadex.client.InfectionHostRenderer;
import dev.peldadex.client.PulseBoltRenderer;
import dev.peldadex.client.SeismicThumperRenderer;
import dev.peldadex.client.SentryTurretRenderer;
import dev.peldadex.item.FieldRifleItem;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "peldadex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    /**
     * Each shared CreatureRenderer gets a model name and two floats; across these creatures only
     * the third argument changes, from 0.45 to 0.55, while the fourth stays 1.0.
     */
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.BIOBOT.get(), BiobotRenderer::new);
        event.registerEntityRenderer(ModEntities.PULSE_BOLT.get(), PulseBoltRenderer::new);
        // Several creatures share CreatureRenderer, each with its own model name.
        event.registerEntityRenderer(ModEntities.INFECTED_ZOMBIE.get(),
                ctx -> new CreatureRenderer<>(ctx, "zombie", 0.45f, 1.0f));
        event.registerEntityRenderer(ModEntities.KAMIKAZE_ZOMBIE.get(),
                ctx -> new CreatureRenderer<>(ctx, "kamikaze", 0.50f, 1.0f));
        event.registerEntityRenderer(ModEntities.MUTANT.get(),
                ctx -> new CreatureRenderer<>(ctx, "mutant", 0.55f, 1.0f));
        event.registerEntityRenderer(ModEntities.BIOSPIDER.get(), BiospiderRenderer::new);
        // Drawn as a thrown item at scale 1.6, full-bright.
        event.registerEntityRenderer(ModEntities.ACID_GLOB.get(),
                ctx -> new ThrownItemRenderer<>(ctx, 1.6f, true));
        event.registerEntityRenderer(ModEntities.INFECTION_HOST.get(), InfectionHostRenderer::new);
        // The broodling reuses BiospiderRenderer, built here with 0.50.
        event.registerEntityRenderer(ModEntities.BROODLING.get(),
                ctx -> new BiospiderRenderer<>(ctx, 0.50f));
        event.registerEntityRenderer(ModEntities.MINER_BOT.get(),
                ctx -> new CreatureRenderer<>(ctx, "minerbot", 0.50f, 1.0f));
    }

    /**
     * Handles the same RegisterRenderers event as renderers above; the two methods only split
     * entity registration from block-entity registration.
     */
    @SubscribeEvent
    public static void blockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.SEISMIC_THUMPER.get(),
                SeismicThumperRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SENTRY_TURRET.get(),
                SentryTurretRenderer::new);
    }

    /**
     * Registers the models that the thumper and turret renderers reference by these keys, so they
     * are loaded together with block and item models.
     */
    @SubscribeEvent
    public static void extraModels(ModelEvent.RegisterAdditional event) {
        event.register(SeismicThumperRenderer.HAMMER);
        event.register(SentryTurretRenderer.YOKE);
        event.register(SentryTurretRenderer.POD);
        event.register(SentryTurretRenderer.BARREL);
    }

    @SubscribeEvent
    public static void resources(RegisterClientReloadListenersEvent event) {
        // Clear cached model data so a resource reload takes effect.
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
            // The three resets run in this order on every reload; none of them uses the resource
            // manager that is passed in.
            ClientRenderHooks.resetModel();
            CreatureModel.reset();
            BiospiderRenderer.reset();
        });
    }

    @SubscribeEvent
    public static void hud(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("field_rifle_ammo", (gui, graphics, partialTick, width, height) -> {
            Minecraft minecraft = Minecraft.m_91087_();
            // Drawing is skipped when there is no player or no level, or when f_92062_ is set in
            // the options.
            if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91066_.f_92062_) return;
            ItemStack stack = minecraft.f_91074_.m_21205_();
            // The main-hand stack wins, and the off hand is checked only when the main hand does
            // not hold a field rifle.
            if (!stack.m_150930_(ModItems.FIELD_RIFLE.get())) stack = minecraft.f_91074_.m_21206_();
            if (!stack.m_150930_(ModItems.FIELD_RIFLE.get())) return;
            // The translation key receives the ammo, the magazine size and the reserve, in that
            // order.
            Component ammo = Component.m_237110_("message.peldadex.ammo",
                    FieldRifleItem.getAmmo(stack), FieldRifleItem.MAGAZINE_SIZE, FieldRifleItem.getReserve(stack));
            // The text sits 30 right of and 20 below the screen centre, then is pulled left so it
            // ends 8 pixels before the right edge; with width 320 and text width 60 this gives
            // min(190, 252) = 190.
            int x = width / 2 + 30;
            int y = height / 2 + 20;
            x = Math.min(x, width - minecraft.f_91062_.m_92852_(ammo) - 8);
            graphics.m_280614_(minecraft.f_91062_, ammo, x, y, 0x9FE0D5, true);
            float reload = FieldRifleItem.getReloadProgress(stack, minecraft.f_91073_);
            // The bar appears only for a progress of 0 or more: a dark 100-pixel track 13 below
            // the text, with a fill of 100 times progress drawn on top, so 0.37 fills 37 pixels.
            if (reload >= 0.0f) {
                graphics.m_280509_(x, y + 13, x + 100, y + 16, 0xAA172625);
                graphics.m_280509_(x, y + 13, x + Math.round(100 * reload), y + 16, 0xFF74CEC5);
            }
        });
    }
}
