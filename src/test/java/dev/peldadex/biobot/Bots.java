package dev.peldadex.biobot;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import dev.peldadex.TestHost;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.registry.ModEntities;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/** A level with a stone floor under y 0, bots, players and other mobs in it, and a player's clicks on a bot. */
public final class Bots {
    private Bots() {}

    /** Vanilla mobs the stand-in has no type for: livestock, a villager and an iron golem. */
    static final class Cow extends Animal { Cow(EntityType<Cow> t, Level l) { super(t, l); } }
    public static final class Villager extends AbstractVillager { Villager(EntityType<Villager> t, Level l) { super(t, l); } }
    static final EntityType<Cow> COW = type(Cow::new, "cow");
    public static final EntityType<Villager> VILLAGER = type(Villager::new, "villager");
    public static final EntityType<IronGolem> GOLEM = type(IronGolem::new, "iron_golem");

    private static <T extends Mob> EntityType<T> type(EntityType.EntityFactory<T> factory, String id) {
        EntityType<T> type = EntityType.Builder.m_20704_(factory, MobCategory.CREATURE).m_20699_(0.9F, 1.9F).m_20712_(id);
        DefaultAttributes.put(type, Mob.m_21552_().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        return type;
    }

    static ServerLevel level() {
        ServerLevel level = TestHost.newLevel();
        TestHost.floor(level, 0, 24);
        return level;
    }

    static <T extends Mob> T mob(ServerLevel level, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level);
        mob.m_6034_(x + 0.5, 0, z + 0.5);
        level.m_7967_(mob);
        return mob;
    }

    static BiobotEntity bot(ServerLevel level, double x, double z) {
        return mob(level, ModEntities.BIOBOT.get(), x, z);
    }

    /** A zombie without AI, so it stands where it is put. */
    static Zombie zombie(ServerLevel level, double x, double z) {
        Zombie zombie = mob(level, EntityType.f_20501_, x, z);
        zombie.m_21557_(true);
        return zombie;
    }

    /** The level's survival player of that name, standing at x, z. */
    static FakePlayer player(ServerLevel level, String name, double x, double z) {
        FakePlayer p = FakePlayerFactory.get(level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        p.m_6034_(x + 0.5, 0, z + 0.5);
        level.m_7967_(p);
        return p;
    }

    /** The player right-clicks the bot holding the stack in the main hand. */
    static InteractionResult click(Player player, BiobotEntity bot, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return bot.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    /** A blow from the attacker. */
    static boolean hit(LivingEntity victim, LivingEntity attacker, float damage) {
        return victim.m_6469_(victim.m_269291_().m_269333_(attacker), damage);
    }

    /** The last action-bar message as the player reads it. */
    static String last(Player player) {
        List<Component> m = player.actionBar();
        return m.isEmpty() ? null : m.get(m.size() - 1).getString();
    }

    static List<String> shown(Player player) {
        return player.actionBar().stream().map(Component::getString).toList();
    }

    static boolean advanced(ServerPlayer player, String path) {
        return player.m_8960_().isDone(player.f_8924_.m_129889_().m_136041_(new ResourceLocation("peldadex", path)));
    }

    static void ticks(ServerLevel level, int n) {
        TestHost.ticks(level, n);
    }
}
