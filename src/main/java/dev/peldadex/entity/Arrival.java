package dev.peldadex.entity;

import dev.peldadex.item.AdvancementHooks;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/**
 * Shared helpers for arriving infected: intruder detection, hive foes and
 * advancement credit.
 */
public final class Arrival {

    /** Arrival phases. */
    public static final int NONE = 0, WAIT = 1, EMERGE = 2;

    private Arrival() {}

    /**
     * Finds the nearest living player in range, ignoring spectators and
     * creative players; sneaking or invisible players are only noticed within
     * sneakRange. If no player is found and a filter is given, falls back to
     * the nearest matching non-player within 60% of range.
     */
    public static LivingEntity intruder(Mob self, double range, double sneakRange,
                                        Predicate<LivingEntity> nonPlayerFilter) {
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : self.m_9236_().m_6907_()) {
            if (!p.m_6084_() || p.m_5833_() || p.m_7500_()) continue;
            double r = p.m_6144_() || p.m_20145_() ? sneakRange : range;
            double d = p.m_20280_(self);
            // Squared distances are compared with r * r, so no square root is needed.
            if (d < r * r && d < bestD) { best = p; bestD = d; }
        }
        // Any qualifying player beats every non-player. The fallback runs only when no player
        // qualified and a filter was given.
        if (best != null || nonPlayerFilter == null) return best;
        // Range 20 gives 12 here. bestD is still Double.MAX_VALUE at this point.
        double r = range * 0.6;
        // Search box reaches only 4 blocks vertically.
        for (LivingEntity e : self.m_9236_().m_6443_(LivingEntity.class,
                self.m_20191_().m_82377_(r, 4, r),
                e -> e != self && e.m_6084_() && !(e instanceof Player)
                        && nonPlayerFilter.test(e))) {
            double d = e.m_20280_(self);
            if (d < r * r && d < bestD) { best = e; bestD = d; }
        }
        return best;
    }

    /** Non-infected villagers, iron golems, Biobots and miner bots. */
    public static boolean hiveFoe(LivingEntity e) {
        // The infected check comes first, so an infected Biobot or villager is never a foe.
        return !(e instanceof InfectedMonster)
                && (e instanceof AbstractVillager || e instanceof IronGolem
                || e instanceof BiobotEntity || e instanceof MinerBotEntity);
    }

    /** Grants the advancement to the player who last hurt the victim, if any. */
    public static void credit(LivingEntity victim, String advancement) {
        // Nothing is granted unless the last attacker is a server player.
        if (victim.m_21188_() instanceof ServerPlayer sp)
            AdvancementHooks.grant(sp, advancement);
    }
}
