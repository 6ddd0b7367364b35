/*
 * Tests drive a kamikaze zombie through its fuse in small Arena levels. Each case builds a fresh
 * level, spawns entities at block offsets, advances ticks with TestHost or Arena.until, and then
 * checks lit state, removal, health and sounds. The cases cover charging in and lighting near a
 * player, blast strength against stored charge, the chain reaction between neighbours, fire, water
 * and rain, and defusing by a kill during arrival.
 */
package dev.peldadex.creature;

import static dev.peldadex.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import dev.peldadex.TestHost;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 4: the kamikaze charges, lights within 3.2 blocks, blows 40 ticks later, chains, duds and is defused. */
class KamikazeTest {

    @Test
    void chargesLightsCloseAndExplodesFortyTicksLater() {
        ServerLevel level = Arena.level(false);
        KamikazeZombieEntity k = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, 0);
        Player player = Arena.player(level, "Steve", 12, 0);
        // The player starts 12 blocks away, so the kamikaze has to close in before it lights; the
        // wait allows up to 400 ticks.
        Arena.until(level, 400, k::isLit, "lights");
        assertTrue(k.m_20270_(player) < 3.2, "lit within 3.2 blocks, after charging in");
        // The tick count returned by this wait is compared with FUSE_TICKS, with one tick of
        // tolerance, so the check follows the constant.
        int fuse = Arena.until(level, 60, k::m_213877_, "explodes");
        assertEquals(KamikazeZombieEntity.FUSE_TICKS, fuse, 1);
        assertTrue(player.m_21223_() < 20, "the blast hurts");
    }

    @Test
    void theBlastScalesWithItsCharge() {
        // Index 0 holds the damage from a fresh kamikaze and index 1 the damage from one woken
        // half charged. Each run builds its own level, so the two blasts never meet.
        float[] hurt = new float[2];
        for (int i = 0; i < 2; i++) {
            ServerLevel level = Arena.level(false);
            KamikazeZombieEntity k = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, 0);
            if (i == 1) {
                k.startNaturalArrival();   // empty; tops up while buried, 0.125 a tick
                // By the inline note, 400 ticks at 0.125 a tick add 50 charge before the wake.
                TestHost.ticks(level, 400);
                Arena.hurt(k, 1);   // woken half charged
                TestHost.ticks(level, 20);
                assertFalse(k.isArriving());
            }
            // This call and ignite run the same way in both runs, so the two blasts differ only in
            // charge.
            k.m_21557_(true);
            k.ignite();
            Player victim = Arena.player(level, "Victim", 2, 0);
            // 41 ticks is one more than the fuse, so removal is expected by the next check.
            TestHost.ticks(level, 41);
            assertTrue(k.m_213877_());
            hurt[i] = 20 - victim.m_21223_();
        }
        // The half-charge blast must still hurt, but by less than 80 percent of the full one; for
        // example, 10 damage at full charge needs the second run below 8.
        assertTrue(hurt[1] > 0 && hurt[1] < hurt[0] * 0.8, "weaker blast at half charge: " + hurt[0] + " vs " + hurt[1]);
    }

    @Test
    void aBlastLightsTheUnlitKamikazesNearbyForTheChainReaction() {
        ServerLevel level = Arena.level(false);
        KamikazeZombieEntity first = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, 0);
        KamikazeZombieEntity second = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 4, 0);
        KamikazeZombieEntity third = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, 4);
        // far stands 12 blocks out and the others 4, so the chain must reach 4 blocks and not 12.
        KamikazeZombieEntity far = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), -12, 0);
        // buried is put into its arrival state, showing that a dormant kamikaze is not lit by the
        // blast.
        KamikazeZombieEntity buried = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, -4);
        buried.startNaturalArrival();
        for (KamikazeZombieEntity k : new KamikazeZombieEntity[] {first, second, third, far, buried}) k.m_21557_(true);
        FakePlayer player = Arena.player(level, "Witness", 14, 0);
        first.ignite();
        TestHost.ticks(level, 41);
        assertTrue(first.m_213877_() && second.isLit() && third.isLit() && !far.isLit());
        assertFalse(buried.isLit(), "a dormant neighbour refuses the chain");
        assertTrue(Arena.granted(player, "main/chain_reaction"));
        // The neighbours were lit by the blast and must both go off within 25 more ticks.
        Arena.until(level, 25, () -> second.m_213877_() && third.m_213877_(), "the chain goes off");
    }

    @Test
    void fireLightsItWaterDudsItAndRainNowAndThen() {
        ServerLevel level = Arena.level(false);
        KamikazeZombieEntity burning = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), -10, 0);
        burning.m_21557_(true);
        burning.setFireTicks(60);   // as fire would
        TestHost.ticks(level, 1);
        assertTrue(burning.isLit(), "fire lights it");
        // This lays a 7 by 7 patch of water around the origin at y 0, where the wet kamikaze
        // spawns.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.m_46597_(new BlockPos(x, 0, z), Blocks.WATER.m_49966_());
        KamikazeZombieEntity wet = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, 0);
        // The nearby player gives the wet kamikaze a reason to light; the dud sound then shows it
        // lit and fizzled.
        Arena.player(level, "Steve", 2, 0);
        TestHost.ticks(level, 80);
        assertTrue(Arena.sounds(level, ModSounds.KAMIKAZE_DUD.get()) > 0, "it lit and fizzled");
        assertTrue(wet.m_6084_() && !wet.m_213877_(), "no blast in water");

        ServerLevel rain = Arena.level(false);
        rain.setRaining(true);
        List<KamikazeZombieEntity> ks = new ArrayList<>();
        // Five x positions by four z positions, 8 apart, give the twenty kamikazes the message
        // counts.
        for (int x = -16; x <= 16; x += 8)
            for (int z = -12; z <= 12; z += 8) ks.add(Arena.spawn(rain, KAMIKAZE_ZOMBIE.get(), x, z));
        ks.forEach(k -> { k.m_21557_(true); k.ignite(); });
        TestHost.ticks(rain, KamikazeZombieEntity.FUSE_TICKS + 1);
        // Rain duds at random, so one kamikaze that is neither removed nor still lit after the
        // fuse is enough.
        assertTrue(ks.stream().anyMatch(k -> !k.m_213877_() && !k.isLit()), "rain dudded some of twenty");
    }

    @Test
    void killedWhileAssemblingItDropsItsPartsAndIsDefused() {
        ServerLevel level = Arena.level(false);
        KamikazeZombieEntity k = Arena.spawn(level, KAMIKAZE_ZOMBIE.get(), 0, 0);
        k.startNaturalArrival();
        FakePlayer player = Arena.player(level, "Sapper", 20, 0);
        // It is killed 40 ticks into its arrival, while still assembling.
        TestHost.ticks(level, 40);
        // The hit is credited to the Sapper player, who must then hold the defused advancement.
        Arena.hit(k, player, 20);
        assertFalse(k.m_6084_());
        assertTrue(Arena.granted(player, "main/defused"));
        var drops = Arena.all(level, ItemEntity.class).stream().map(e -> e.m_32055_().m_41720_()).toList();
        assertTrue(drops.contains(Items.f_42749_) && drops.contains(Items.f_42403_), "its parts: " + drops);
        // Sixty more ticks pass well beyond the fuse, so the player's untouched 20 shows no
        // delayed blast.
        TestHost.ticks(level, 60);
        assertEquals(20, player.m_21223_(), "no blast");
    }
}
