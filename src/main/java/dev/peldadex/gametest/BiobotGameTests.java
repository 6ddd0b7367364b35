/*
 * Game tests that build a closed stone room, place Biobots, zombies and pulse bolts in it, and
 * then check combat, save data, supply and allegiance rules. The room, at and bot helpers give
 * each test a shared layout in relative coordinates. Tests with no delay assert at once. Tests
 * with a delay schedule their checks that number of ticks later, and each one succeeds only if
 * every assertion before the success call holds.
 */
package dev.peldadex.gametest;

import com.mojang.authlib.GameProfile;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Biobot game tests. Entities are exercised directly so physical line of fire, ownership, NBT,
 * peaceful persistence, and reload accounting cannot pass by accident.
 */
@GameTestHolder("peldadex")
@PrefixGameTestTemplate(false)
public final class BiobotGameTests {

    /**
     * Builds a 12 by 8 stone floor at y=0 and a ceiling at y=4, with perimeter walls filling y=1
     * to 3. This leaves an open interior of x 1 to 10 and z 1 to 6.
     */
    private static void room(GameTestHelper h) {
        for (int x = 0; x < 12; x++) for (int z = 0; z < 8; z++) {
            h.m_177245_(new BlockPos(x, 0, z), Blocks.f_50069_);
            h.m_177245_(new BlockPos(x, 4, z), Blocks.f_50069_);
            if (x == 0 || x == 11 || z == 0 || z == 7) {
                for (int y = 1; y <= 3; y++) h.m_177245_(new BlockPos(x, y, z), Blocks.f_50069_);
            }
        }
    }

    /**
     * Turns a position relative to the test structure into absolute world coordinates as a Vec3.
     */
    private static Vec3 at(GameTestHelper h, int x, int y, int z) {
        return Vec3.m_82539_(h.m_177449_(new BlockPos(x, y, z)));
    }

    /**
     * Places the bot at y=1, standing on the floor. noAi decides whether it will act during the
     * test ticks.
     */
    private static BiobotEntity bot(GameTestHelper h, int x, int z, boolean noAi) {
        var world = h.m_177100_();
        BiobotEntity b = ModEntities.BIOBOT.get().m_20615_(world);
        h.m_246336_(b != null, "Biobot entity factory failed");
        b.m_146884_(at(h, x, 1, z));
        b.m_21557_(noAi);
        world.m_7967_(b);
        return b;
    }

    /**
     * The zombie always has its AI disabled, so it stays still as a fixed target.
     */
    private static Zombie zombie(GameTestHelper h, int x, int z) {
        var world = h.m_177100_();
        Zombie zombie = EntityType.f_20501_.m_20615_(world);
        h.m_246336_(zombie != null, "Zombie entity factory failed");
        zombie.m_146884_(at(h, x, 1, z));
        zombie.m_21557_(true);
        world.m_7967_(zombie);
        return zombie;
    }

    /** A projectile fast enough to cross several blocks per tick must still stop at a wall. */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void wall_stops_fast_bullet(GameTestHelper h) {
        room(h);
        Zombie target = zombie(h, 9, 3);
        // The wall at x=6 fills y 1 to 3 and z 2 to 4, across the line from x=2 to the zombie at
        // x=9, z=3.
        for (int y = 1; y <= 3; y++) for (int z = 2; z <= 4; z++) {
            h.m_177245_(new BlockPos(6, y, z), Blocks.f_50069_);
        }
        PulseBoltEntity bolt = ModEntities.PULSE_BOLT.get().m_20615_(h.m_177100_());
        h.m_246336_(bolt != null, "Pulse bolt entity factory failed");
        bolt.m_146884_(at(h, 2, 1, 3).m_82520_(0, 1.1, 0));
        bolt.setDamage(12.0);
        // At 3.2 blocks per tick the bolt covers the 4 blocks to the wall in under two ticks. Over
        // the 5 ticks checked it would travel about 16 blocks, well past the target, if it did not
        // stop.
        bolt.m_20256_(new Vec3(3.2, 0, 0));
        h.m_177100_().m_7967_(bolt);

        h.m_177127_(5, () -> {
            h.m_246336_(bolt.m_213877_(), "A fast bullet did not stop at the wall");
            h.m_246336_(target.m_21223_() == target.m_21233_(),
                "A bullet damaged an enemy behind a solid wall");
            h.m_177412_();
        });
    }

    /** An allied Biobot caught between shooter and target cannot be hit. */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void companions_block_friendly_fire(GameTestHelper h) {
        room(h);
        // Shooter, friend and target all stand on row z=3 at x 2, 5 and 9, so the ally sits
        // directly in the bolt's path.
        BiobotEntity shooter = bot(h, 2, 3, true);
        BiobotEntity friend = bot(h, 5, 3, true);
        Zombie target = zombie(h, 9, 3);
        FakePlayer owner = FakePlayerFactory.getMinecraft(h.m_177100_());
        shooter.bindTo(owner);
        friend.bindTo(owner);
        h.m_246336_(shooter.isFriendlyTo(owner), "The bound owner was not marked friendly");

        // The bolt is built with the shooter as its source, which links it to the shooter's owner.
        PulseBoltEntity bolt = new PulseBoltEntity(h.m_177100_(), shooter);
        bolt.m_146884_(at(h, 2, 1, 3).m_82520_(0, 1.1, 0));
        bolt.m_20256_(new Vec3(3.2, 0, 0));
        h.m_177100_().m_7967_(bolt);

        h.m_177127_(5, () -> {
            h.m_246336_(friend.m_21223_() == friend.m_21233_(),
                "An allied Biobot took friendly projectile damage");
            // The target must still take damage. This means the bolt has to get past the bound
            // ally rather than just stopping there.
            h.m_246336_(target.m_21223_() < target.m_21233_(),
                "The projectile did not damage its hostile target");
            h.m_177412_();
        });
    }

    /** Save/load and offline periods must preserve identity, duty, protection, and ammunition. */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void ownership_and_reload_survive_save(GameTestHelper h) {
        room(h);
        ServerLevel world = h.m_177100_();
        BiobotEntity source = bot(h, 3, 3, true);
        FakePlayer owner = FakePlayerFactory.get(world,
            new GameProfile(UUID.fromString("29a2c03c-f5a6-4b21-8315-cf07d5ed7b6a"), "NBTTestOwner"));
        source.bindTo(owner);
        source.setCommand(BiobotEntity.Command.PATROL);

        CompoundTag nbt = new CompoundTag();
        // The save is written first and its ammo fields are overwritten afterwards. This means the
        // loaded state comes from these values and not from the source bot's live state.
        source.m_7380_(nbt);
        // Add an interrupted, non-empty reload after the normal save contract. Reloading must not
        // forget how much work it had already banked.
        nbt.m_128405_("BiobotAmmo", 7);
        nbt.m_128405_("BiobotReserve", 65);
        nbt.m_128405_("BiobotReload", 32);

        BiobotEntity loaded = ModEntities.BIOBOT.get().m_20615_(world);
        h.m_246336_(loaded != null, "Reloaded Biobot entity factory failed");
        // Loading happens before the entity is positioned and added to the level. The ownership
        // checks therefore rest only on the saved data, with the owner not present in the world.
        loaded.m_7378_(nbt);
        loaded.m_146884_(at(h, 7, 1, 3));
        loaded.m_21557_(true);
        world.m_7967_(loaded);

        h.m_246336_(owner.m_20148_().equals(loaded.m_21805_()), "Ownership was lost after NBT load");
        h.m_246336_(loaded.isBound() && loaded.isFriendlyTo(owner),
            "An offline owner lost companion protection");
        h.m_246336_(loaded.getCommand() == BiobotEntity.Command.PATROL,
            "The saved patrol command was lost");
        h.m_246336_(loaded.getAmmo() == 7 && loaded.getReserveAmmo() == 65,
            "A save duplicated or lost ammunition");
        h.m_246336_(loaded.isReloading() && loaded.getReloadProgress(1) > 0,
            "Interrupted reload was not restored");

        // Ammo cells must come from the offhand. An empty main hand cannot swallow the interaction.
        owner.m_150109_().m_6211_();
        owner.m_150110_().f_35937_ = false;
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ItemStack cell = new ItemStack(ModItems.AMMO_CELL.get());
        owner.m_21008_(InteractionHand.OFF_HAND, cell);
        // With the cell only in the offhand, a main-hand interaction must return PASS. This lets
        // the offhand interaction take place.
        h.m_246336_(loaded.m_6096_(owner, InteractionHand.MAIN_HAND) == InteractionResult.PASS,
            "An empty main hand swallowed offhand supply interaction");
        loaded.m_6096_(owner, InteractionHand.OFF_HAND);
        // One cell adds 36 rounds, so the reserve goes from 65 to 101 and the single cell is used
        // up.
        h.m_246336_(cell.m_41619_() && loaded.getReserveAmmo() == 101,
            "Offhand ammo did not transfer exactly one 36-round cell");

        // A hostile-difficulty wipe must not delete a friendly CREATURE-category entity.
        var server = world.m_7654_();
        var originalDifficulty = world.m_46791_();
        try {
            // The finally block restores the previous difficulty so that later tests do not run in
            // peaceful mode.
            server.m_129827_(Difficulty.PEACEFUL, true);
            // This is the despawn check run directly while in peaceful mode.
            loaded.m_6043_();
            h.m_246336_(!loaded.m_213877_(), "The friendly CREATURE despawned in peaceful mode");
        } finally {
            server.m_129827_(originalDifficulty, true);
        }

        // The companion must stay alive while its owner is offline.
        h.m_177127_(4, () -> {
            h.m_246336_(loaded.m_6084_(), "A loaded companion failed while its owner was offline");
            h.m_177412_();
        });
    }

    /** Reloads draw from a finite reserve, and an empty reserve never starts a reload. */
    @GameTest(m_177046_ = "empty", m_177042_ = 80)
    public static void reload_uses_finite_reserve(GameTestHelper h) {
        room(h);
        // This bot has AI enabled, so it ticks and can finish the reload during the test.
        BiobotEntity b = bot(h, 5, 4, false);
        CompoundTag tag = new CompoundTag();
        b.m_7380_(tag);
        // The magazine is empty, the reserve holds 5 rounds and the reload is 18 ticks in, under
        // the HOLD command.
        tag.m_128405_("BiobotAmmo", 0);
        tag.m_128405_("BiobotReserve", 5);
        tag.m_128405_("BiobotReload", 18);
        tag.m_128405_("BiobotCommand", BiobotEntity.Command.HOLD.ordinal());
        b.m_7378_(tag);

        h.m_177127_(24, () -> {
            // After 24 ticks the reload must have moved exactly the 5 reserve rounds into the
            // magazine and finished.
            h.m_246336_(b.getAmmo() == 5, "Reload conjured a full magazine instead of using five reserve rounds");
            h.m_246336_(b.getReserveAmmo() == 0 && !b.isReloading(), "Reserve was not consumed exactly once");
            // This reloads the bot with magazine, reserve and reload progress all at zero. The
            // check 40 ticks later then confirms that no reload starts from an empty reserve.
            CompoundTag empty = new CompoundTag();
            b.m_7380_(empty);
            empty.m_128405_("BiobotAmmo", 0);
            empty.m_128405_("BiobotReserve", 0);
            empty.m_128405_("BiobotReload", 0);
            b.m_7378_(empty);
        });
        h.m_177127_(64, () -> {
            h.m_246336_(b.getAmmo() == 0 && b.getReserveAmmo() == 0,
                "An exhausted companion regenerated ammunition");
            h.m_246336_(!b.isReloading(), "A zero-reserve companion started an endless reload");
            h.m_177412_();
        });
    }

    /** Ferals share one network and treat outsiders as targets; core-flashed units side with their owner. */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void scavenger_purge_program(GameTestHelper h) {
        room(h);
        // feral and crew are left unbound. Only flashed is bound to the fake player, which is the
        // state these allegiance checks compare.
        BiobotEntity feral = bot(h, 2, 3, true);
        BiobotEntity crew = bot(h, 4, 3, true);
        BiobotEntity flashed = bot(h, 6, 3, true);
        FakePlayer owner = FakePlayerFactory.getMinecraft(h.m_177100_());
        flashed.bindTo(owner);

        h.m_246336_(feral.isFeral() && feral.isFriendlyTo(crew),
            "Feral scavengers must share one network");
        h.m_246336_(!feral.isFriendlyTo(owner),
            "A feral scavenger must treat outsiders as purge targets");
        h.m_246336_(!feral.isFriendlyTo(flashed),
            "A core-flashed unit must be an outsider to the feral network");
        h.m_246336_(flashed.isFriendlyTo(owner) && !flashed.isFriendlyTo(feral),
            "A flashed unit must defend its owner against ferals");
        // isSalvage is checked as a static rule on item stacks, apart from any entity.
        h.m_246336_(BiobotEntity.isSalvage(new ItemStack(Items.f_42416_)),
            "Iron must count as salvage");
        h.m_246336_(!BiobotEntity.isSalvage(new ItemStack(Items.f_42405_)),
            "Wheat is not salvage");
        h.m_177412_();
    }

    private BiobotGameTests() {}
}
