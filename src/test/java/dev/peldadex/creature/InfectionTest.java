/*
 * Checks the infection effect from the server side. InfectionEffect.worsen raises a player's
 * stage, and ticking the level applies each stage's effects. Death at a worsened stage raises a
 * named infected zombie and tells the server, and the fuel event gives bio-samples a burn time.
 */
package dev.peldadex.creature;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.peldadex.TestHost;
import dev.peldadex.effect.InfectionEffect;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.registry.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 11: the infection's stages, a player turning at death, and bio-samples as fuel. */
class InfectionTest {

    @Test
    void worseningClimbsZeroToTwoAndEachStageBitesHarder() {
        ServerLevel level = Arena.level(false);
        Player player = Arena.player(level, "Steve", 0, 0);
        int[] stages = new int[4];
        // Four calls to worsen return the stage reached, which stops at 2.
        for (int i = 0; i < 4; i++) stages[i] = InfectionEffect.worsen(player, null);
        assertArrayEquals(new int[] {0, 1, 2, 2}, stages);
        // After the fourth call the effect lasts 1200 ticks, within 1.
        assertEquals(1200, player.m_21124_(ModEffects.INFECTION.get()).getDuration(), 1);

        Player[] p = new Player[3];
        for (int s = 0; s < 3; s++) {
            p[s] = Arena.player(level, "P" + s, 4 * s + 4, 4);
            // s + 1 calls to worsen put player s at stage s, at x 4, 8 and 12.
            for (int i = 0; i <= s; i++) InfectionEffect.worsen(p[s], null);
            p[s].m_21153_(4);
        }
        // The count taken before ticking lets the later check see only new pulses.
        long pulses = Arena.sounds(level, ModSounds.INFECTION_PULSE.get());
        boolean[] pulseEffect = new boolean[3];
        for (int t = 0; t < 400; t++) {
            level.tick();
            // The |= keeps whether f_19604_ showed at any tick, since it need not still be on
            // after 400 ticks.
            for (int s = 0; s < 3; s++) pulseEffect[s] |= p[s].m_21023_(MobEffects.f_19604_);
        }
        // Each stage keeps the one before: hunger; f_19613_ from stage 1 (MutantEntity names it Weakness);
        // at stage 2 damage down to 1 health and, every 300 ticks, f_19604_ with the pulse sound.
        for (int s = 0; s < 3; s++) assertTrue(p[s].m_21023_(MobEffects.f_19612_), "hunger at stage " + s);
        assertFalse(p[0].m_21023_(MobEffects.f_19613_));
        assertTrue(p[1].m_21023_(MobEffects.f_19613_) && p[2].m_21023_(MobEffects.f_19613_), "from stage 1");
        assertEquals(4, p[0].m_21223_());
        assertEquals(4, p[1].m_21223_());
        assertEquals(1, p[2].m_21223_(), "stage 2 wears health down to 1, no further");
        assertTrue(pulseEffect[2] && !pulseEffect[1], "stage 2 only");
        assertTrue(Arena.sounds(level, ModSounds.INFECTION_PULSE.get()) > pulses, "and pulses");
    }

    @Test
    void aPlayerWhoDiesInfectedRisesAsANamedInfectedZombieAndTheServerIsTold() {
        // One call to worsen gives stage 0 and two give stage 1. Each run gets a fresh level, so
        // risen zombies and broadcasts do not carry over.
        for (int worsen = 1; worsen <= 2; worsen++) {
            ServerLevel level = Arena.level(false);
            Player player = Arena.player(level, "Casey", 3, 5);
            for (int i = 0; i < worsen; i++) InfectionEffect.worsen(player, null);
            // This deals 100 damage through Arena.hurt, with no cause for armour to reduce.
            Arena.hurt(player, 100);
            assertFalse(player.m_6084_());
            List<InfectedZombieEntity> risen = Arena.all(level, InfectedZombieEntity.class);
            List<Component> told = level.m_7654_().m_6846_().broadcasts();
            if (worsen == 1) {   // stage 0: an ordinary death
                assertTrue(risen.isEmpty() && told.isEmpty());
                continue;
            }
            assertEquals(1, risen.size());
            InfectedZombieEntity z = risen.get(0);
            // The risen zombie stands exactly where the player fell, carries the name Casey and is
            // emerging.
            assertEquals(0, z.m_20182_().m_82554_(player.m_20182_()), 1e-6, "where they fell");
            assertEquals("Casey", z.m_7770_().getString());
            assertTrue(z.inMove(InfectedZombieEntity.EMERGE));
            MutableComponent m = (MutableComponent) told.get(told.size() - 1);
            assertEquals("message.peldadex.turned", m.key());
            assertEquals("Casey has turned", m.getString());
            TestHost.ticks(level, 1);
        }
    }

    @Test
    void aBioSampleBurnsTwoHundredTicks() {
        TestHost.loader();
        // The event starts at -1; the handler must set 200 for a bio-sample and leave f_42451_ at
        // -1.
        FurnaceFuelBurnTimeEvent sample = new FurnaceFuelBurnTimeEvent(new ItemStack(ModItems.BIO_SAMPLE.get()), -1);
        MinecraftForge.EVENT_BUS.post(sample);
        assertEquals(200, sample.getBurnTime());
        FurnaceFuelBurnTimeEvent other = new FurnaceFuelBurnTimeEvent(new ItemStack(Items.f_42451_), -1);
        MinecraftForge.EVENT_BUS.post(other);
        assertEquals(-1, other.getBurnTime());
    }
}
