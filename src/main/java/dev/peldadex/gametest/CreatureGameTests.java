/*
 * Game tests that spawn the mod's creatures on an empty structure and check how they behave: which
 * infected treat each other as allies, the biospider's size, health and rage, the kamikaze fuse,
 * infection of a vanilla zombie, and hatching from a seized host. Each test either fails through
 * the helper with a message or marks itself successful. Most checks run in callbacks scheduled
 * some ticks after spawning, so entity state is read after the world has ticked. Positions are
 * relative to the test structure, and entities are counted within 12 blocks of (2, 2, 2).
 */
package dev.peldadex.gametest;

import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.InfectedMonster;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.entity.InfectionHostEntity;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MinerBotEntity;
import dev.peldadex.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("peldadex")
@PrefixGameTestTemplate(false)
public final class CreatureGameTests {
    /**
     * Holds only static test methods, so no instance is ever made.
     */
    private CreatureGameTests() {
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void infected_share_one_hive(GameTestHelper helper) {
        InfectedMonster zombie = helper.m_177176_(ModEntities.INFECTED_ZOMBIE.get(), new BlockPos(1, 2, 1));
        InfectedMonster mutant = helper.m_177176_(ModEntities.MUTANT.get(), new BlockPos(3, 2, 1));
        MinerBotEntity miner = helper.m_177176_(ModEntities.MINER_BOT.get(), new BlockPos(2, 2, 3));
        // The mutant must count as allied with the infected zombie and must not be a valid attack
        // target; if either check fails, the test fails with one message.
        if (!zombie.m_7307_(mutant) || zombie.m_6779_(mutant)) helper.m_177284_("infected must not fight each other");
        // Miner bots are the opposite case: the infected zombie must accept them as a target.
        if (!zombie.m_6779_(miner)) helper.m_177284_("infected must attack miner bots");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void biospider_is_a_real_boss(GameTestHelper helper) {
        BiospiderEntity spider = helper.m_177176_(ModEntities.BIOSPIDER.get(), new BlockPos(2, 2, 2));
        // The hitbox must be at least 5 blocks wide and 4 tall.
        if (spider.m_20205_() < 5f || spider.m_20206_() < 4f) helper.m_177284_("biospider hitbox too small");
        if (spider.m_21233_() < 400f) helper.m_177284_("biospider health");
        // If the whole 220 lands on a spider at the minimum 400 maximum health, it leaves 180,
        // which is 45% and under the half where the message expects rage.
        spider.m_6469_(helper.m_177100_().m_269111_().m_269264_(), 220f);
        // Rage is read two ticks after the hit, so at least one entity tick has run since the
        // damage.
        helper.m_177306_(2L, () -> {
            if (!spider.isRaging()) helper.m_177284_("no rage below 50%");
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 80)
    public static void kamikaze_fuse_detonates(GameTestHelper helper) {
        KamikazeZombieEntity kamikaze = helper.m_177176_(ModEntities.KAMIKAZE_ZOMBIE.get(), new BlockPos(2, 2, 2));
        kamikaze.ignite();
        // 45 ticks after ignition the entity must be dead or removed; either one passes, and the
        // 80-tick limit leaves room after the check.
        helper.m_177306_(45L, () -> {
            if (kamikaze.m_6084_() && !kamikaze.m_213877_()) helper.m_177284_("kamikaze did not detonate after its fuse");
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 400)
    public static void infected_converts_vanilla_zombie(GameTestHelper helper) {
        InfectedZombieEntity carrier = helper.m_177176_(ModEntities.INFECTED_ZOMBIE.get(), new BlockPos(1, 2, 1));
        Zombie victim = helper.m_177176_(EntityType.f_20501_, new BlockPos(3, 2, 1));
        // Turning off the victim's AI keeps it where it spawned, next to the carrier.
        victim.m_21557_(true);
        victim.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        // Succeeds once the victim is gone, no host remains and a second infected exists.
        helper.m_177361_(() -> {
            long hosts = helper.m_238399_(ModEntities.INFECTION_HOST.get(), new BlockPos(2, 2, 2), 12.0).size();
            long infected = helper.m_238399_(ModEntities.INFECTED_ZOMBIE.get(), new BlockPos(2, 2, 2), 12.0).size();
            if (infected < 2 || hosts != 0 || victim.m_6084_())
                helper.m_177284_("conversion not finished: hosts=" + hosts + " infected=" + infected);
        });
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 160)
    public static void infection_host_hatches(GameTestHelper helper) {
        Zombie victim = helper.m_177176_(EntityType.f_20501_, new BlockPos(2, 2, 2));
        // Seizing must return a host and take the victim out of play; the victim counts as gone if
        // it is dead or already removed.
        InfectionHostEntity host = InfectionHostEntity.seize(helper.m_177100_(), victim);
        if (host == null || (victim.m_6084_() && !victim.m_213877_())) helper.m_177284_("seize failed");
        // Checked 104 ticks on, inside the 160-tick limit.
        helper.m_177306_(104L, () -> {
            List<InfectedZombieEntity> born = helper.m_238399_(
                    ModEntities.INFECTED_ZOMBIE.get(), new BlockPos(2, 2, 2), 12.0);
            // Failing throws, so the get(0) below is only reached when at least one infected
            // hatched.
            if (born.isEmpty()) helper.m_177284_("no infected hatched");
            // Move 5 is the state the failure message calls emerging.
            if (!born.get(0).inMove(5)) helper.m_177284_("hatched infected is not emerging");
            if (!helper.m_238399_(ModEntities.INFECTION_HOST.get(), new BlockPos(2, 2, 2), 12.0).isEmpty())
                helper.m_177284_("host not removed");
            helper.m_177412_();
        });
    }
}
