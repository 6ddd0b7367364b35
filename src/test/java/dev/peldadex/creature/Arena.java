package dev.peldadex.creature;

import java.util.*;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;
import dev.peldadex.TestHost;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.*;

/** A fresh level with a stone floor under y 0, the creatures and players put in it, and what a test reads back. */
final class Arena {
    private Arena() {}

    /** A new level, stone under y 0 from -24 to 24, at night when asked. */
    static ServerLevel level(boolean night) {
        ServerLevel level = TestHost.newLevel();
        TestHost.floor(level, 0, 24);
        if (night) level.setDayTime(14000);
        return level;
    }

    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, 0, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    static FakePlayer player(ServerLevel level, String name, double x, double z) {
        FakePlayer p = FakePlayerFactory.get(level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        p.m_7678_(x, 0, z, 0, 0);
        level.m_7967_(p);
        return p;
    }

    /** Damage without a cause (no armour applies). */
    static boolean hurt(LivingEntity e, float amount) {
        return e.m_6469_(e.m_269291_().m_269264_(), amount);
    }

    /** A melee blow from the attacker. */
    static boolean hit(LivingEntity e, LivingEntity attacker, float amount) {
        return e.m_6469_(e.m_269291_().m_269333_(attacker), amount);
    }

    /** Puts the player the gap away from the mob, on its side toward the origin, so a chase stays on the floor. */
    static void kite(Entity mob, Player player, double gap) {
        player.m_6034_(mob.m_20185_() + (mob.m_20185_() > 0 ? -gap : gap), 0, mob.m_20189_());
    }

    /** Ticks the level until the condition holds; the ticks it took, or fails after max. */
    static int until(ServerLevel level, int max, BooleanSupplier done, String what) {
        for (int t = 0; t < max; t++) {
            if (done.getAsBoolean()) return t;
            level.tick();
        }
        if (done.getAsBoolean()) return max;
        throw new AssertionError("not within " + max + " ticks: " + what);
    }

    static <T> List<T> all(ServerLevel level, Class<T> type) {
        return level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static long sounds(ServerLevel level, SoundEvent sound) {
        return level.playedSounds().stream().filter(s -> s.sound() == sound).count();
    }

    static boolean granted(ServerPlayer p, String path) {
        Advancement adv = p.f_8924_.m_129889_().m_136041_(new ResourceLocation("peldadex", path));
        return adv != null && p.m_8960_().isDone(adv);
    }

    static String lastKey(Player p) {
        List<?> m = p.messages();
        return m.isEmpty() ? null : ((MutableComponent) m.get(m.size() - 1)).key();
    }
}
