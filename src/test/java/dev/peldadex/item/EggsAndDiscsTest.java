/*
 * Checks two item families through their registry objects. Each spawn egg is used on a block by a
 * fake player, and the single entity that appears is inspected. Each music disc is cast to
 * RecordItem and compared against a table for its sound, signal and length.
 */
package dev.peldadex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Jobs 6 and 7: each spawn egg spawns its mob where it is used; each disc is a record of its own sound. */
class EggsAndDiscsTest {

    @Test
    void eachSpawnEggUsedOnTheTopOfABlockSpawnsItsMobAboveIt() {
        // Map.of gives no fixed iteration order, which does not matter here because each pair gets
        // its own player and level.
        Map<RegistryObject<Item>, RegistryObject<? extends EntityType<?>>> eggs = Map.of(
                ModItems.BIOBOT_SPAWN_EGG, ModEntities.BIOBOT,
                ModItems.INFECTED_ZOMBIE_SPAWN_EGG, ModEntities.INFECTED_ZOMBIE,
                ModItems.KAMIKAZE_ZOMBIE_SPAWN_EGG, ModEntities.KAMIKAZE_ZOMBIE,
                ModItems.MUTANT_SPAWN_EGG, ModEntities.MUTANT,
                ModItems.BIOSPIDER_SPAWN_EGG, ModEntities.BIOSPIDER,
                ModItems.MINER_BOT_SPAWN_EGG, ModEntities.MINER_BOT,
                ModItems.BROODLING_SPAWN_EGG, ModEntities.BROODLING);
        eggs.forEach((egg, type) -> {
            // A fresh player means a fresh level, so the entity list holds only this pass's spawn.
            FakePlayer player = Players.player();
            // A stack of two lets the test see exactly one egg taken, ending at one.
            ItemStack stack = new ItemStack(egg.get(), 2);
            player.m_21008_(InteractionHand.MAIN_HAND, stack);
            BlockPos pos = new BlockPos(6, 0, -3);
            // The hit below targets the UP face at (6,0,-3), where the plating state is given to
            // the level first.
            player.m_9236_().m_46597_(pos, ModBlocks.INDUSTRIAL_PLATING.get().m_49966_());
            player.m_9236_().useItemOn(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
            List<Entity> spawned = player.m_9236_().getEntities();
            assertEquals(1, spawned.size(), egg.getId().toString());
            assertSame(type.get(), spawned.get(0).m_6095_());
            // The block's x 6 and z -3 become 6.5 and -2.5, and y is one above the block's y of 0.
            assertEquals(new Vec3(6.5, 1, -2.5), spawned.get(0).m_20182_());
            // The fake player is not in creative here, so one of the two eggs is used up.
            assertEquals(1, stack.m_41613_());
        });
    }

    @Test
    void eachDiscIsARecordOfItsOwnSoundSignalAndLength() {
        // Each row pairs a disc with its expected sound, signal and length in ticks; at 20 ticks a
        // second, 2400 is two minutes and 3600 is three.
        record Disc(RegistryObject<Item> item, RegistryObject<?> sound, int signal, int ticks) {}
        for (Disc disc : List.of(new Disc(ModItems.MUSIC_DISC_PELDADEX, ModSounds.DISC_PELDADEX, 15, 3000),
                new Disc(ModItems.MUSIC_DISC_OUTPOST, ModSounds.DISC_OUTPOST, 7, 3600),
                new Disc(ModItems.MUSIC_DISC_UPRISING, ModSounds.DISC_UPRISING, 13, 2400),
                new Disc(ModItems.MUSIC_DISC_SENTRY, ModSounds.DISC_SENTRY, 11, 2400),
                new Disc(ModItems.MUSIC_DISC_COLONIST, ModSounds.DISC_COLONIST, 3, 2400))) {
            // The cast throws ClassCastException if a disc item is not a RecordItem.
            RecordItem record = (RecordItem) disc.item().get();
            assertSame(disc.sound().get(), record.getSound());
            assertEquals(disc.signal(), record.getAnalogOutput());
            assertEquals(disc.ticks(), record.getLengthInTicks());
            // A new stack of the disc must report 1 from m_41741_.
            assertEquals(1, new ItemStack(record).m_41741_());
        }
    }
}
