/*
 * Exercises the sentry turret block and its block entity through right-clicks by an owner and by a
 * second fake player, through redstone signals and through server ticks. It reads back the owner,
 * energy, active and overheated state, comparator output and the last message key. Each ammo cell
 * adds 36 energy, up to 216, and that six-cell load is what the loops here fill. The combat tests
 * put hostiles on a radius-20 floor and count a shot on each tick where energy falls. They check
 * which target is chosen past a wall, the burst timing and overheating.
 */
package dev.peldadex.block;

import static dev.peldadex.block.World.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.block.entity.SentryTurretBlockEntity;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MutantEntity;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 2: the sentry turret as its owner and other players use it, and as it guards on its own. */
class SentryTurretTest {
    private static final BlockPos AT = new BlockPos(0, 1, 0);

    /**
     * Casts whatever block entity is at AT, so it holds only while a turret stands there.
     */
    private static SentryTurretBlockEntity turret(ServerLevel level) {
        return (SentryTurretBlockEntity) level.m_7702_(AT);
    }

    /**
     * Sets both the main-hand stack and sneaking, because use() acts with what the player holds
     * and whether the player sneaks.
     */
    private static void hold(Player p, ItemStack stack, boolean sneaking) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.setSneaking(sneaking);
    }

    @Test
    void placerClaimsItCellsChargeItTo216ACompartorReadsItAndBrokenItDropsWholeCells() {
        ServerLevel level = floor(4);
        // The owner stands at z 3.5, south of the turret, which placement turns to face.
        FakePlayer owner = player(level, null, 0.5, 3.5, 180);
        place(owner, ModItems.SENTRY_TURRET.get(), AT);
        assertEquals(Direction.SOUTH, level.m_8055_(AT).m_61143_(SentryTurretBlock.FACING), "faces the placer");
        assertEquals(owner.m_20148_(), turret(level).getOwner());
        assertEquals(0, level.comparatorSignal(AT));

        ItemStack cells = new ItemStack(ModItems.AMMO_CELL.get(), 7);
        hold(owner, cells, false);
        // Six uses load one cell each: 6 × 36 = 216, the full charge.
        for (int i = 0; i < 6; i++) use(owner, AT);
        assertEquals("message.peldadex.turret.loaded", lastKey(owner));
        assertEquals(216, turret(level).getEnergy());
        // The seventh use is refused as full, so the last of the seven cells stays in the stack.
        use(owner, AT);
        assertEquals("message.peldadex.turret.full", lastKey(owner));
        assertEquals(1, cells.m_41613_());
        // A full 216 reads 15, the top comparator level, against 0 when empty.
        assertEquals(15, level.comparatorSignal(AT));

        // The counts of the item entities in the level add up to 6, one for each cell loaded (216
        // / 36).
        level.destroyBlock(owner, AT);
        assertEquals(6, all(level, ItemEntity.class).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
    }

    @Test
    void othersMayLoadAnOwnedTurretOnlyInCreativeAndAWildOneIsClaimedWithACell() {
        ServerLevel level = floor(4);
        FakePlayer owner = player(level, null, 0.5, 3.5, 180);
        // A named player gets its own profile with a UUID built from the name, so it is a
        // different player from the owner.
        FakePlayer other = player(level, "Other", 3.5, 0.5, 90);
        place(owner, ModItems.SENTRY_TURRET.get(), AT);
        ItemStack cell = new ItemStack(ModItems.AMMO_CELL.get());
        hold(other, cell, false);
        use(other, AT);
        assertEquals("message.peldadex.turret.not_yours", lastKey(other));
        assertEquals(0, turret(level).getEnergy());
        other.setCreative(true);
        use(other, AT);
        // Creative loads one cell's 36 energy without taking the cell.
        assertEquals(36, turret(level).getEnergy());
        assertEquals(1, cell.m_41613_(), "creative keeps the cell");
        other.setCreative(false);

        // After this the turret shows as abandoned, and the claim's 76 is 40 plus one cell's 36,
        // so the energy left here is the 40 given.
        turret(level).setAbandoned(40);
        hold(other, ItemStack.f_41583_, false);
        use(other, AT);
        assertEquals("message.peldadex.turret.status", lastKey(other));
        // The fourth argument of the status message is itself a translatable component, and for
        // this turret its key is the abandoned one.
        MutableComponent who = (MutableComponent) ((MutableComponent) other.messages().get(other.messages().size() - 1)).args().get(3);
        assertEquals("message.peldadex.turret.abandoned", who.key());
        hold(other, cell, false);
        use(other, AT);
        assertEquals("message.peldadex.turret.claimed", lastKey(other));
        assertEquals(other.m_20148_(), turret(level).getOwner());
        assertEquals(76, turret(level).getEnergy());
    }

    @Test
    void repairKitClearsWearAndOnlyTheOwnersSneakingEmptyHandSwitchesItOff() {
        ServerLevel level = floor(4);
        FakePlayer owner = player(level, null, 0.5, 3.5, 180);
        FakePlayer other = player(level, "Other", 3.5, 0.5, 90);
        place(owner, ModItems.SENTRY_TURRET.get(), AT);
        // 36 here plus the cell loaded next makes the 72 that the parked turret must keep.
        turret(level).setAbandoned(36);
        hold(owner, new ItemStack(ModItems.AMMO_CELL.get()), false);
        use(owner, AT);
        ItemStack kits = new ItemStack(ModItems.REPAIR_KIT.get(), 2);
        hold(owner, kits, false);
        // The first kit repairs the wear and is used up; the second use finds the turret intact
        // and takes nothing, leaving 1.
        use(owner, AT);
        assertEquals("message.peldadex.turret.repaired", lastKey(owner));
        use(owner, AT);
        assertEquals("message.peldadex.turret.intact", lastKey(owner));
        assertEquals(1, kits.m_41613_());

        // A sneaking, empty-handed non-owner leaves the turret active.
        hold(other, ItemStack.f_41583_, true);
        use(other, AT);
        assertTrue(turret(level).isActive(), "only the owner switches it");
        hold(owner, ItemStack.f_41583_, true);
        use(owner, AT);
        assertEquals("message.peldadex.turret.off", lastKey(owner));
        // POWERED is read only after a tick, so the block state is expected to follow the switch
        // on the next tick.
        level.tick();
        assertFalse(level.m_8055_(AT).m_61143_(SentryTurretBlock.POWERED));
        assertEquals(72, turret(level).getEnergy(), "a parked turret keeps its charge");
        use(owner, AT);
        assertEquals("message.peldadex.turret.on", lastKey(owner));
        level.tick();
        assertTrue(level.m_8055_(AT).m_61143_(SentryTurretBlock.POWERED));
    }

    @Test
    void aRedstoneSignalHoldsItsFireAlsoWhenPresentBeforePlacingAndOneCellWarnsOfLowAmmo() {
        ServerLevel level = floor(4);
        FakePlayer owner = player(level, null, 0.5, 3.5, 180);
        // The signal of 15 is in place before placement, so the turret has to see it when placed
        // and not only when the signal changes.
        level.setRedstoneSignal(AT.m_121945_(Direction.NORTH), 15);
        place(owner, ModItems.SENTRY_TURRET.get(), AT);
        hold(owner, new ItemStack(ModItems.AMMO_CELL.get()), false);
        use(owner, AT);
        assertFalse(turret(level).canFire());
        level.setRedstoneSignal(AT.m_121945_(Direction.NORTH), 0);
        assertTrue(turret(level).canFire());
        // A weaker signal of 7 from another side, the east, also holds fire, and this plays the
        // shutdown sound.
        level.setRedstoneSignal(AT.m_121945_(Direction.EAST), 7);
        assertFalse(turret(level).canFire());
        assertEquals(ModSounds.TURRET_SHUTDOWN.get(), lastSound(level));
        // With only one cell (36 energy) loaded, a low-ammo sound must play within 100 ticks.
        tick(level, 100);
        assertTrue(level.playedSounds().stream().anyMatch(s -> s.sound() == ModSounds.TURRET_LOW_AMMO.get()), "one cell left warns of low ammo");
    }

    /**
     * Builds a mob from the type, puts it at (x, 1, z) and adds it to the level.
     */
    private static <T extends Mob> T spawn(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level);
        mob.m_7678_(x, 1, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Reads the int stored under Target in the tag the turret entity returns; the test compares it
     * with an entity id.
     */
    private static int target(ServerLevel level) {
        return turret(level).m_5995_().m_128451_("Target");
    }

    @Test
    void itTargetsTheMostThreateningVisibleHostileFiresBurstsOfThreeAndAlertsItsOwner() {
        ServerLevel level = floor(20);
        FakePlayer owner = player(level, null, -12.5, -12.5, 0);
        place(owner, ModItems.SENTRY_TURRET.get(), AT);
        hold(owner, new ItemStack(ModItems.AMMO_CELL.get(), 6), false);
        for (int i = 0; i < 6; i++) use(owner, AT);
        // A stone wall at x -4, y 1 to 4, z -2 to 2 stands between the turret and the kamikaze at
        // x -7.5.
        for (int y = 1; y <= 4; y++) {
            for (int z = -2; z <= 2; z++) level.m_7731_(new BlockPos(-4, y, z), Blocks.f_50069_.m_49966_(), 3);
        }
        MutantEntity mutant = spawn(level, ModEntities.MUTANT.get(), 10.5, 0.5);
        KamikazeZombieEntity hidden = spawn(level, ModEntities.KAMIKAZE_ZOMBIE.get(), -7.5, 0.5);
        int[] shotTicks = new int[4];
        int shots = 0;
        // Runs at most 120 ticks and stops at the fourth shot, storing the tick index of each tick
        // whose energy fell.
        for (int t = 0; t < 120 && shots < 4; t++) {
            int before = turret(level).getEnergy();
            level.tick();
            if (turret(level).getEnergy() < before) shotTicks[shots++] = t;
        }
        assertEquals(mutant.m_19879_(), target(level), "the kamikaze behind the wall is not seen");
        assertEquals(4, shots);
        // Within a burst shots come 6 ticks apart, and then 32 ticks pass before the next burst:
        // ticks t, t+6, t+12, then t+44.
        assertEquals(6, shotTicks[1] - shotTicks[0]);
        assertEquals(6, shotTicks[2] - shotTicks[1]);
        assertEquals(32, shotTicks[3] - shotTicks[2], "a pause after a burst of 3");
        assertEquals("message.peldadex.turret.engaging", lastKey(owner));
        assertFalse(hidden.m_213877_());
    }

    @Test
    void fifteenShotsWithoutRestOverheatIt() {
        ServerLevel level = floor(20);
        FakePlayer owner = player(level, null, -4.5, 0.5, 0);
        place(owner, ModItems.SENTRY_TURRET.get(), AT);
        hold(owner, new ItemStack(ModItems.AMMO_CELL.get(), 6), false);
        for (int i = 0; i < 6; i++) use(owner, AT);
        spawn(level, ModEntities.BIOSPIDER.get(), 8.5, 0.5);
        // Ticks until overheated, for at most 400 ticks; 15 shots cost at least 15 energy, so at
        // most 201 of the 216 remain.
        for (int t = 0; t < 400 && !turret(level).isOverheated(); t++) level.tick();
        assertTrue(turret(level).isOverheated());
        assertTrue(turret(level).getEnergy() <= 216 - 15);
        assertTrue(level.playedSounds().stream().anyMatch(s -> s.sound() == ModSounds.TURRET_OVERHEAT.get()));
    }
}
