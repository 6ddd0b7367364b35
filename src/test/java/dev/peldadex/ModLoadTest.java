/*
 * Loads the mod through TestHost and checks the mod instance and event subscribers the loader
 * records. It also checks how many entries each Forge registry holds under "peldadex", the ids of
 * sample entries, and whether a RegistryObject resolves to the registry's own instance. Further
 * tests cover the pairing of block entity types with blocks, the order of the creative tab, and a
 * register that is never filled.
 */
package dev.peldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import dev.peldadex.event.CommonModEvents;
import dev.peldadex.event.PatrolSpawnEvents;
import dev.peldadex.event.SpawnEvents;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import dev.peldadex.registry.ModTabs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Job: the mod loads as Forge loads it, and its seven registers fill under peldadex:<name>. */
class ModLoadTest {

    /**
     * Counts only the keys whose m_135827_() equals "peldadex", so vanilla entries in the same
     * registry are left out of every total below.
     */
    private static long own(Object registry) {
        return ((ForgeRegistry<?>) registry).entries().keySet().stream()
                .filter(name -> name.m_135827_().equals("peldadex")).count();
    }

    @Test
    void everyRegisterFillsUnderTheModsNames() {
        var loader = TestHost.loader();
        assertTrue(loader.mod() instanceof PeldadexMod);
        assertTrue(loader.subscribers().containsAll(List.of(CommonModEvents.class, SpawnEvents.class, PatrolSpawnEvents.class)));
        // These totals are fixed, so adding or removing a registration means updating the matching
        // number here.
        assertEquals(10, own(ForgeRegistries.ENTITY_TYPES));
        assertEquals(8, own(ForgeRegistries.BLOCKS));
        assertEquals(3, own(ForgeRegistries.BLOCK_ENTITY_TYPES));
        // Every entry of ModItems.ITEMS must reach the registry, and the next line pins that count
        // to 32.
        assertEquals(ModItems.ITEMS.getEntries().size(), own(ForgeRegistries.ITEMS));
        assertEquals(32, own(ForgeRegistries.ITEMS));
        assertEquals(67, own(ForgeRegistries.SOUND_EVENTS));
        assertEquals(1, own(ForgeRegistries.MOB_EFFECTS));
        assertEquals(new ResourceLocation("peldadex", "biospider"), ForgeRegistries.ENTITY_TYPES.getKey(ModEntities.BIOSPIDER.get()));
        assertEquals(new ResourceLocation("peldadex", "field_rifle"), ForgeRegistries.ITEMS.getKey(ModItems.FIELD_RIFLE.get()));
        assertEquals(new ResourceLocation("peldadex", "infection"), ForgeRegistries.MOB_EFFECTS.getKey(ModEffects.INFECTION.get()));
        // assertSame requires the first ModSounds entry to be the very object the registry returns
        // for its id, not an equal one.
        assertSame(ModSounds.SOUNDS.getEntries().iterator().next().get(),
                ((ForgeRegistry<?>) ForgeRegistries.SOUND_EVENTS).getValue(ModSounds.SOUNDS.getEntries().iterator().next().getId()));
    }

    @Test
    void eachBlockEntityTypeIsValidForItsOwnBlockOnly() {
        TestHost.loader();
        // Maps each block entity type to the one block it should accept.
        Map<BlockEntityType<?>, RegistryObject<?>> own = Map.of(
                ModBlockEntities.SEISMIC_THUMPER.get(), ModBlocks.SEISMIC_THUMPER,
                ModBlockEntities.SUPPLY_CRATE.get(), ModBlocks.SUPPLY_CRATE,
                ModBlockEntities.SENTRY_TURRET.get(), ModBlocks.SENTRY_TURRET);
        own.forEach((type, block) -> {
            for (RegistryObject<?> other : List.of(ModBlocks.SEISMIC_THUMPER, ModBlocks.SUPPLY_CRATE, ModBlocks.SENTRY_TURRET)) {
                var state = ((net.minecraft.world.level.block.Block) other.get()).m_49966_();
                // Each type is checked against all three blocks: 3 × 3 = 9 checks, of which only
                // the 3 with a matching block may return true.
                assertEquals(other == block, type.isValid(state), type + " for " + other.getId());
            }
        });
    }

    @Test
    void theCreativeTabHoldsItsItemsInOrder() {
        TestHost.loader();
        List<Item> shown = ModTabs.PELDADEX.get().displayItems().stream().map(ItemStack::m_41720_).collect(Collectors.toList());
        // The tab shows 31 stacks although 32 items are registered, so one registered item is not
        // shown.
        assertEquals(31, shown.size());
        // Three positions fix the order: the spawn egg first, the field rifle at index 10, the
        // music disc last at index 30.
        assertSame(ModItems.BIOBOT_SPAWN_EGG.get(), shown.get(0));
        assertSame(ModItems.FIELD_RIFLE.get(), shown.get(10));
        assertSame(ModItems.MUSIC_DISC_COLONIST.get(), shown.get(30));
    }

    @Test
    void anEntryIsEmptyBeforeItsRegistryFills() {
        // This register is not added to any event bus here, so its entry is never filled and get()
        // throws.
        DeferredRegister<Item> unattached = DeferredRegister.create(ForgeRegistries.ITEMS, "peldadex");
        RegistryObject<Item> item = unattached.register("never_filled", () -> new Item(new Item.Properties()));
        assertThrows(RuntimeException.class, item::get);
    }
}
