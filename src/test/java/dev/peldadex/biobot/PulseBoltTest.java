/*
 * Fires pulse bolts by hand with fire, which places each bolt at a start point with a velocity
 * along +x, and checks what the bolts hit and how long they last. One test compares body and head
 * hits on AI-less zombies. It then follows a killing headshot on an infected zombie, through a
 * LivingDeathEvent listener, to its damage type, its m_7639_ entity and the "main/headshot"
 * advancement. The other test checks that a wall stops a bolt, that a bolt passes a bot bound to
 * the shooter, and the 50-tick and 96-block limits.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 7: the pulse bolt. */
class PulseBoltTest {

    /** A bolt from the shooter starting at x, y, z and flying along +x. */
    private static PulseBoltEntity fire(LivingEntity shooter, double x, double y, double z, double speed) {
        // The shooter is passed as the bolt's owner, which is what the later m_7639_ check and the
        // skipping of the owner's bot are compared against.
        PulseBoltEntity bolt = new PulseBoltEntity(shooter.m_9236_(), shooter);
        bolt.m_146884_(new Vec3(x, y, z));
        bolt.m_20256_(new Vec3(speed, 0, 0));
        shooter.m_9236_().m_7967_(bolt);
        return bolt;
    }

    /**
     * The drop from m_21233_ to m_21223_; the body and head hits are compared through it.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void aBoltHurtsThroughPeldadexPulseAndAHeadshotOnAnInfectedDeals1Point5TimesAndGrantsHeadshot() {
        ServerLevel level = Bots.level();
        FakePlayer gunner = Bots.player(level, "Gunner", 0, -6);
        Zombie body = Bots.zombie(level, 8, 0), head = Bots.zombie(level, 8, 3);
        InfectedZombieEntity infected = Bots.mob(level, ModEntities.INFECTED_ZOMBIE.get(), 8, 6);
        infected.m_21557_(true);
        // Lowering its value to 1 is meant to let a single bolt kill it, as asserted further down.
        infected.m_21153_(1);
        DamageSource[] death = new DamageSource[1];
        // The listener keeps the source only for this infected zombie; the one-element array lets
        // the lambda write it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, LivingDeathEvent.class, e -> {
            if (e.getEntity() == infected) death[0] = e.getSource();
        });
        // At 3.2 blocks a tick, a bolt starting at x 2.5 covers the 6 blocks to a zombie at x 8.5
        // in two ticks, well within the 5 ticks run.
        PulseBoltEntity bolt = fire(gunner, 2.5, 0.8, 0.5, 3.2);
        fire(gunner, 2.5, head.m_20188_() - 0.1, 3.5, 3.2);
        ticks(level, 5);
        assertTrue(bolt.m_213877_(), "the bolt stops at what it hits");
        assertTrue(lost(body) > 0);
        // The head loss must be 1.5 times the body loss, within 1e-4.
        assertEquals(1.5 * lost(body), lost(head), 1e-4, "a headshot deals 1.5 times");
        assertFalse(Bots.advanced(gunner, "main/headshot"), "a vanilla zombie is not infected");

        fire(gunner, 2.5, infected.m_20188_() - 0.1, 6.5, 3.2);
        ticks(level, 5);
        assertTrue(death[0] != null, "the bolt killed the infected");
        assertEquals("peldadex.pulse", death[0].type().msgId());
        assertSame(gunner, death[0].m_7639_());
        assertTrue(Bots.advanced(gunner, "main/headshot"));
    }

    @Test
    void aFastBoltStopsAtAWallSkipsTheShootersBotAndExpiresAfter50TicksOr96Blocks() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", 0, -8);
        Zombie walled = Bots.zombie(level, 8, -4), behind = Bots.zombie(level, 9, 4);
        // A three-high wall at x 5, z −4 stands between the bolt's start at x 2.5 and the zombie
        // at x 8.5.
        for (int y = 0; y < 3; y++) level.m_7731_(new BlockPos(5, y, -4), Blocks.f_50069_.m_49966_(), 3);
        BiobotEntity ally = Bots.bot(level, 5, 4);
        ally.m_21557_(true);
        ally.bindTo(owner);
        PulseBoltEntity wall = fire(owner, 2.5, 0.8, -3.5, 3.2);
        // This bolt's path along z 4.5 crosses the owner's bot at x 5.5 before it reaches the
        // zombie at x 9.5.
        fire(owner, 2.5, 0.8, 4.5, 3.2);
        // Both bolts fly at y 10, clear of everything. The slow one at 0.5 a tick covers only 25
        // blocks in 50 ticks, so only the tick limit can end it. The fast one at 4 a tick passes
        // 96 blocks at tick 24.
        PulseBoltEntity slow = fire(owner, 0.5, 10, 12.5, 0.5), fast = fire(owner, -20, 10, 16.5, 4);
        ticks(level, 5);
        assertTrue(wall.m_213877_());
        assertEquals(0, lost(walled), "the wall stopped the bolt");
        assertEquals(0, lost(ally), "the owner's bot is skipped");
        assertTrue(lost(behind) > 0, "the zombie behind the bot was hit");
        ticks(level, 15);
        // After 20 ticks the fast bolt has moved 80 blocks and is still present.
        assertFalse(fast.m_213877_());
        ticks(level, 10);
        // By tick 30 it has moved 120 blocks while still under 50 ticks, so the distance limit
        // removed it.
        assertTrue(fast.m_213877_(), "gone beyond 96 blocks, at " + fast.m_20185_());
        ticks(level, 20);
        // At tick 50 the slow bolt is still present, and one more tick removes it.
        assertFalse(slow.m_213877_());
        ticks(level, 1);
        assertTrue(slow.m_213877_(), "gone after 50 ticks");
    }
}
