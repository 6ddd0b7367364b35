/*
 * Draws frames on a client and checks the vertices recorded for each render type. It covers the
 * thumper's hammer and the sentry's yoke, pod and barrel drawn as extra models, the field rifle in
 * either hand, and the ammo HUD's text and fill rectangles. Geometry is read through the Frames
 * helpers bounds and centre, and through the normal of the first vertex to tell a turn. Each case
 * sets block-entity fields or rifle tag values directly and then draws a new frame, so the
 * animation state is fed in rather than ticked.
 */
package dev.peldadex.client;

import static dev.peldadex.client.Frames.bounds;
import static dev.peldadex.client.Frames.centre;
import static dev.peldadex.client.Frames.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.peldadex.block.SeismicThumperBlock;
import dev.peldadex.block.entity.SeismicThumperBlockEntity;
import dev.peldadex.block.entity.SentryTurretBlockEntity;
import dev.peldadex.item.FieldRifleItem;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModItems;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.RecordingBuffers.Vertex;

/** The thumper and sentry block-entity renderers, the field rifle's item renderer and the ammo HUD. */
class BlockAndItemRenderTest {
    /**
     * BLOCK, HEAT, FLARE and ARMOR are the render types whose vertex lists the tests read; ARMOR
     * uses the biobot armor texture, which the rifle's parts are drawn with.
     */
    private static final RenderType BLOCK = RenderType.m_110463_();
    private static final RenderType HEAT = RenderType.m_110488_(InventoryMenu.f_39692_);
    private static final RenderType FLARE = RenderType.m_110502_();
    private static final RenderType ARMOR = RenderType.m_110452_(new ResourceLocation("peldadex:textures/entity/biobot/armor.png"));
    private static final BlockPos AT = new BlockPos(0, 0, 3);

    @Test
    void thumperAndSentryDrawTheirExtraModelsTurnedLiftedRecoilingAndGlowing() {
        assertTrue(standin.Client.extraModels().containsAll(List.of(SeismicThumperRenderer.HAMMER,
                SentryTurretRenderer.YOKE, SentryTurretRenderer.POD, SentryTurretRenderer.BARREL)));
        Client c = client();
        var thumper = ModBlocks.SEISMIC_THUMPER.get().m_49966_();
        c.level.m_7731_(AT, thumper.m_61124_(SeismicThumperBlock.FACING, Direction.NORTH), 3);
        List<Vertex> north = c.frame(0).vertices(BLOCK);
        // 24 vertices make one box of six four-vertex faces, the hammer.
        assertEquals(24, north.size());
        assertEquals(-1.62f, bounds(north)[1], 1e-4, "hammer down");
        c.level.m_7731_(AT, thumper.m_61124_(SeismicThumperBlock.FACING, Direction.EAST), 3);
        SeismicThumperBlockEntity be = (SeismicThumperBlockEntity) c.level.m_7702_(AT);
        // Both the current and the previous value are set, so whatever blend of the two the frame
        // draws is 1.
        be.clientHammer = be.clientHammerO = 1;
        List<Vertex> east = c.frame(0).vertices(BLOCK);
        // Fully lifted, the hammer's bound rises by 11/16: -1.62 + 0.6875 = -0.9325.
        assertEquals(11 / 16f - 1.62f, bounds(east)[1], 1e-4, "hammer lifted 11 px");
        // A zero dot product of the first vertex's horizontal normals means a quarter turn from
        // north to east.
        assertEquals(0, north.get(0).nx() * east.get(0).nx() + north.get(0).nz() * east.get(0).nz(), 1e-4, "turned 90 degrees");

        c.level.m_7731_(AT, ModBlocks.SENTRY_TURRET.get().m_49966_(), 3);
        SentryTurretBlockEntity turret = (SentryTurretBlockEntity) c.level.m_7702_(AT);
        Client.Frame rest = c.frame(0);
        // Three boxes of 24 vertices each, in the order yoke 0–23, pod 24–47, barrel 48–71, which
        // the sublists below rely on.
        assertEquals(72, rest.vertices(BLOCK).size(), "yoke, pod and barrel");
        assertTrue(rest.vertices(HEAT).isEmpty() && rest.vertices(FLARE).isEmpty());
        turret.yaw = turret.yawO = 90;
        turret.pitch = turret.pitchO = 30;
        turret.recoil = turret.recoilO = 1;
        turret.glowHeat = turret.glowHeatO = 0.3f;
        Client.Frame firing = c.frame(0);
        List<Vertex> parts = firing.vertices(BLOCK);
        assertEquals(0, rest.vertices(BLOCK).get(0).nx() * parts.get(0).nx() + rest.vertices(BLOCK).get(0).nz() * parts.get(0).nz(), 1e-4, "yoke turned");
        assertTrue(bounds(parts.subList(24, 48))[4] > bounds(rest.vertices(BLOCK).subList(24, 48))[4] + 0.2f, "pod pitched up");
        float[] pod = centre(parts.subList(24, 48)), barrel = centre(parts.subList(48, 72));
        // With recoil 1 the distance between the barrel's and the pod's centres must be 0.1.
        assertEquals(0.1f, (float) Math.hypot(barrel[0] - pod[0], Math.hypot(barrel[1] - pod[1], barrel[2] - pod[2])), 1e-3, "barrel kicked back");
        assertEquals(8, firing.vertices(FLARE).size(), "muzzle flash");
        assertEquals(24, firing.vertices(HEAT).size());
        // The red channel is 0.3 squared, which is 0.09.
        assertEquals(0.09f, firing.vertices(HEAT).get(0).r(), 1e-5, "heat glow ramps with the square of the heat");
        turret.glowHeat = turret.glowHeatO = 0.8f;
        // At heat 0.8, above half, the heat overlay is drawn twice, which gives 48 vertices.
        assertEquals(48, c.frame(0).vertices(HEAT).size(), "second pass past half heat");
    }

    @Test
    void fieldRifleDrawsTheWeaponPartPerHandWithKickAndReload() {
        Client c = client();
        ItemStack rifle = new ItemStack(ModItems.FIELD_RIFLE.get());
        c.player.m_21008_(InteractionHand.MAIN_HAND, rifle);
        List<Vertex> held = c.frame(0).vertices(ARMOR);
        // Three parts of 48 vertices each: weapon 0–47, magazine 48–95 and bolt 96–143.
        assertEquals(3 * 48, held.size(), "weapon, magazine and bolt; the hands are left out");
        assertTrue(c.frame(0).vertices(FLARE).isEmpty());

        c.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        c.player.m_21008_(InteractionHand.OFF_HAND, rifle);
        // The x centres for the main hand and the off hand have opposite signs.
        assertTrue(centre(held)[0] * centre(c.frame(0).vertices(ARMOR))[0] < 0, "the left hand mirrors the right");

        // LastShot set to the current game time, drawn at partial tick 1, brings the flash.
        rifle.m_41784_().m_128356_("LastShot", c.level.m_46467_());
        assertEquals(8, c.frame(1).vertices(FLARE).size(), "muzzle flash on the shot kick");

        // A reload window from 24 ticks ago to 24 ticks ahead puts the reload midway.
        rifle.m_41784_().m_128356_("ReloadStart", c.level.m_46467_() - 24);
        rifle.m_41784_().m_128356_("ReloadEnd", c.level.m_46467_() + 24);
        List<Vertex> reloading = c.frame(0).vertices(ARMOR);
        float[] before = centre(held.subList(48, 96)), after = centre(reloading.subList(48, 96));
        float[] w0 = centre(held.subList(0, 48)), w1 = centre(reloading.subList(0, 48));
        // Compares the magazine's height relative to the weapon, so moving the whole weapon does
        // not count; the change must exceed 0.05.
        assertTrue(Math.abs((before[1] - w0[1]) - (after[1] - w1[1])) > 0.05f, "the magazine comes out to be swapped");
    }

    @Test
    void ammoHudRightOfCentrePulledInWithReloadBar() {
        Client c = client();
        assertTrue(c.frame(0).gui().strings().isEmpty(), "nothing without a rifle");
        ItemStack rifle = new ItemStack(ModItems.FIELD_RIFLE.get());
        rifle.m_41784_().m_128405_("Ammo", 7);
        c.player.m_21008_(InteractionHand.OFF_HAND, rifle);
        GuiGraphics wide = c.frame(0).gui();
        GuiGraphics.Text text = wide.strings().get(0);
        // At the default width the text starts 30 px right of and 20 px below the centre.
        assertEquals(c.guiWidth / 2 + 30, text.x());
        assertEquals(c.guiHeight / 2 + 20, text.y());
        assertTrue(text.text().contains("7"));
        assertTrue(wide.fills().isEmpty());

        // At only 240 px wide the text is pulled in from its usual spot.
        c.guiWidth = 240;
        // The reload started 12 ticks ago and ends 36 ticks ahead, 48 in all; the second fill is
        // 100 × getReloadProgress wide, rounded, over a 100 px background.
        rifle.m_41784_().m_128356_("ReloadStart", c.level.m_46467_() - 12);
        rifle.m_41784_().m_128356_("ReloadEnd", c.level.m_46467_() + 36);
        GuiGraphics narrow = c.frame(0).gui();
        text = narrow.strings().get(0);
        assertEquals(240 - 8, text.x() + text.width(), "ends 8 px from the right edge");
        List<GuiGraphics.Fill> bar = narrow.fills();
        assertEquals(2, bar.size());
        assertEquals(100, bar.get(0).x2() - bar.get(0).x1());
        assertEquals(Math.round(100 * FieldRifleItem.getReloadProgress(rifle, c.level)), bar.get(1).x2() - bar.get(1).x1());

        // With this options flag set, no strings are drawn.
        c.mc.f_91066_.f_92062_ = true;
        assertTrue(c.frame(0).gui().strings().isEmpty(), "nothing with the GUI hidden");
    }
}
