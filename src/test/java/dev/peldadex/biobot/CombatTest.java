/*
 * Exercises a biobot's combat on a stone-floored level from Bots: target choice, firing rhythm,
 * ammo accounting, melee, taking cover, whom it spares, and feral targeting under the purgeAnimals
 * setting. Each test builds its own level and entities, then ticks the level while it watches the
 * bot's ammo, target and position. The last test edits the shared config file and restores it in a
 * finally block.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.bot;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import dev.peldadex.TestHost;
import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.entity.BiobotEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 5: combat: targets, bursts, reloads, melee, cover, and whom a bot never harms. */
class CombatTest {

    /**
     * Sets both the f_22276_ base and the m_21153_ value to 400, the figure the assertions compare
     * against, so the zombie stays put under repeated bolts.
     */
    private static Zombie toughZombie(ServerLevel level, double x, double z) {
        Zombie zombie = Bots.zombie(level, x, z);
        zombie.m_21051_(Attributes.f_22276_).m_22100_(400);
        zombie.m_21153_(400);
        return zombie;
    }

    /**
     * True when m_21223_ still equals m_21233_; this is used for everything that must come out of
     * a run untouched.
     */
    private static boolean unhurt(LivingEntity e) {
        return e.m_21223_() == e.m_21233_();
    }

    @Test
    void aBoundBotShootsAZombieInBurstsOfAtMost3AndRefillsItsEmptyMagazineFromTheReserve() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", -2, 0);
        BiobotEntity bot = bot(level, 0, 0);
        bot.bindTo(owner);
        Zombie zombie = toughZombie(level, 10, 0);
        List<Integer> shots = new ArrayList<>();
        int ammo = bot.getAmmo();
        for (int t = 0; t < 400; t++) {
            ticks(level, 1);
            // A tick counts as a shot when the magazine count drops from the previous tick; the
            // tick index is recorded.
            if (bot.getAmmo() < ammo) shots.add(t);
            ammo = bot.getAmmo();
        }
        assertSame(zombie, bot.m_5448_());
        assertTrue(shots.size() > 18, "shots: " + shots);
        // The magazine's 18 plus the reserve's 144 make 162 rounds, and each recorded shot must
        // remove exactly one. For example, 20 shots must leave 142 in magazine and reserve
        // together.
        assertEquals(162 - shots.size(), bot.getAmmo() + bot.getReserveAmmo(), "each round is fired once");
        // A reserve below 144 proves that a reload drew from it.
        assertTrue(bot.getReserveAmmo() < 144, "the empty magazine was refilled from the reserve");
        int burst = 1;
        for (int i = 1; i < shots.size(); i++) {
            int gap = shots.get(i) - shots.get(i - 1);
            assertTrue(gap >= 5, "shots at least 5 ticks apart: " + shots);
            // A gap under 22 ticks continues the burst and 22 or more starts a new one. Shots at
            // ticks 0, 5, 10 and 40 give burst counts 1, 2, 3 and then 1.
            burst = gap < 22 ? burst + 1 : 1;
            assertTrue(burst <= 3, "bursts of up to 3: " + shots);
        }
        // With more than 18 shots, the zombie's value must drop below 400 − 54 = 346.
        assertTrue(zombie.m_21223_() < 400 - 18 * 3, "the bolts hit: " + zombie.m_21223_());
        assertTrue(unhurt(owner));
    }

    @Test
    void aBotMeleesAZombieAtItsSideAndTakesCoverBehindAWallWhenBadlyHurt() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", -3, -12);
        BiobotEntity brawler = bot(level, 0, -12);
        brawler.bindTo(owner);
        owner.setSneaking(true);
        // A sneaking empty-hand click changes the brawler's command along the cycle that
        // CommandTest checks, before the zombie is placed beside it.
        Bots.click(owner, brawler, ItemStack.f_41583_);
        Zombie close = toughZombie(level, 1.5, -12);
        // The loop stops at the first tick the zombie is hurt, or after 12 ticks.
        for (int t = 0; t < 12 && unhurt(close); t++) ticks(level, 1);
        assertTrue(close.m_21223_() < 400, "melee");
        // The magazine is still full at 18, so the damage came from melee.
        assertEquals(18, brawler.getAmmo(), "no shot was needed");

        // The wall at x 2, z 2 to 6, three blocks high, stands between the cover point (0.5, 4.5)
        // and the shooter at (10.5, 0.5).
        for (int y = 0; y < 3; y++) for (int z = 2; z <= 6; z++) level.m_7731_(new BlockPos(2, y, z), Blocks.f_50069_.m_49966_(), 3);
        BiobotEntity hurt = bot(level, 0, 0);
        Zombie shooter = toughZombie(level, 10, 0);
        hurt.m_21153_(15);
        // Setting the bot's value to 15 and then hitting it from the shooter makes the shooter its
        // target, as the next line asserts.
        Bots.hit(hurt, shooter, 1);
        assertSame(shooter, hurt.m_5448_());
        boolean covered = false;
        for (int t = 0; t < 80 && !covered; t++) {
            ticks(level, 1);
            // Cover needs three things at once: the bot within 1 block of the cover point, a
            // crouch progress above zero, and m_21574_ no longer reporting the shooter. The loop
            // stops at the first tick all three hold, or after 80 ticks.
            covered = hurt.m_20182_().m_82554_(new Vec3(0.5, 0, 4.5)) < 1 && hurt.getCrouchProgress(1) > 0
                    && !hurt.m_21574_().m_148306_(shooter);
        }
        assertTrue(covered, "took cover behind the wall, at " + hurt.m_20182_());
    }

    @Test
    void aBoundBotShootsAFeralBotButNeverItsOwnerPlayersVillagersGolemsAnimalsOrFriendlyBots() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", -2, 0), stranger = Bots.player(level, "Stranger", 3, 3);
        BiobotEntity bot = bot(level, 0, 0), friend = bot(level, 5, -3), feral = bot(level, -7, -7);
        bot.bindTo(owner);
        friend.bindTo(stranger);
        // The friend and the feral bot have their AI switched off, so they neither move nor fight
        // back.
        friend.m_21557_(true);
        feral.m_21557_(true);
        List<LivingEntity> spared = List.of(owner, stranger, friend, Bots.mob(level, Bots.VILLAGER, 0, 5),
                Bots.mob(level, Bots.GOLEM, 5, 0), Bots.mob(level, Bots.COW, -3, 4));
        // The owner and the stranger each hit the bot, yet both must stay in the spared list and
        // come out unhurt.
        Bots.hit(bot, owner, 2);
        Bots.hit(bot, stranger, 2);
        ticks(level, 150);
        // After 150 ticks the only target left is the unbound bot.
        assertSame(feral, bot.m_5448_());
        assertTrue(feral.m_21223_() < feral.m_21233_(), "the feral bot was shot");
        for (LivingEntity e : spared) assertTrue(unhurt(e), e + " was harmed");
    }

    @Test
    void aBoundBotGoesForWhoeverHurtItsOwnerThenWhomItsOwnerHurtBeforeANearerZombie() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", -2, 0);
        BiobotEntity bot = bot(level, 0, 0);
        bot.bindTo(owner);
        // This zombie at distance 4 is nearer than both of the others, so choosing them shows the
        // owner-related rules come first.
        Bots.zombie(level, 4, 0);
        Zombie attacker = Bots.zombie(level, 0, 12), victim = Bots.zombie(level, 0, -12);
        Bots.hit(owner, attacker, 1);
        ticks(level, 10);
        assertSame(attacker, bot.m_5448_());
        // The attacker is removed with a 1000-point blow from m_269264_, so the bot needs a new
        // target; the owner then hits the victim.
        attacker.m_6469_(attacker.m_269291_().m_269264_(), 1000);
        Bots.hit(victim, owner, 1);
        ticks(level, 10);
        assertSame(victim, bot.m_5448_());
    }

    @Test
    void feralBotsShareOneNetworkAndTargetOutsidersAndLivestockOnlyWithPurgeAnimals() throws Exception {
        ServerLevel level = Bots.level();
        // Two unbound bots stand 2 blocks apart, with a cow at 4 and an outsider player at 8. With
        // purgeAnimals false, the feral bot picks the farther player over the nearer cow.
        BiobotEntity feral = bot(level, 0, 0);
        bot(level, 2, 0);
        Bots.mob(level, Bots.COW, 0, 4);
        FakePlayer player = Bots.player(level, "Outsider", 8, 0);
        ticks(level, 10);
        assertSame(player, feral.m_5448_());

        Path file = TestHost.RUN_DIR.resolve("config/peldadex-common.toml");
        String written = Files.readString(file);
        try {
            // Turning purgeAnimals on and reloading applies the new value to the fresh level
            // created below.
            Files.writeString(file, written.replace("purgeAnimals = false", "purgeAnimals = true"));
            PeldadexConfig.SPEC.load(file);
            ServerLevel farm = Bots.level();
            BiobotEntity purger = bot(farm, 0, 0);
            Bots.Cow cow = Bots.mob(farm, Bots.COW, 0, 4);
            ticks(farm, 10);
            assertSame(cow, purger.m_5448_());
        } finally {
            Files.writeString(file, written);
            PeldadexConfig.SPEC.load(file);
        }
    }
}
