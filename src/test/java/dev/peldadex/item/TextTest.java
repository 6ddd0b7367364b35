/*
 * Checks player-facing text. Tooltips are gathered by calling each item's m_7373_ with a plain
 * TooltipFlag and a null level, then read as strings. The key test uses a regex to collect the
 * quoted keys in the main sources and drops prefixes that the code completes at run time. It then
 * adds the full forms of those keys and the ones implied by registry entries, and fails on any key
 * whose English form equals the key itself.
 */
package dev.peldadex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import dev.peldadex.TestHost;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModTabs;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Jobs 8 and 9: tooltips show what each item class writes, and every key the code uses reads as English. */
class TextTest {
    /**
     * An anonymous TooltipFlag that relies only on the interface defaults.
     */
    private static final TooltipFlag FLAG = new TooltipFlag() {};

    private static List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // null is passed for the level argument.
        item.m_7373_(new ItemStack(item), null, lines, FLAG);
        return lines.stream().map(Component::getString).toList();
    }

    private static String english(String key) {
        // A key with no English entry comes back unchanged, which the last assertion of the key
        // test confirms.
        return Component.m_237115_(key).getString();
    }

    @Test
    void eachItemShowsTheLinesItsClassWrites() {
        // The loader is set up before any text is read.
        TestHost.loader();
        // A rifle with no stored values shows 0/12 with 0 in reserve.
        assertEquals(List.of("Use to fire; sneak and use to reload", "Ammo: 0/12 (0 in reserve)", "Reloads with ammo cells"),
                tooltip(ModItems.FIELD_RIFLE.get()));
        assertEquals(List.of("Notes on the brood", "Use to read"), tooltip(ModItems.BROOD_NOTE.get()));
        assertEquals(List.of("Shoots hostiles; load it with ammo cells"), tooltip(ModItems.SENTRY_TURRET.get()));
        assertEquals(List.of("Cures infection and nausea"), tooltip(ModItems.INJECTOR.get()));
        // The supply crate writes no tooltip lines.
        assertEquals(List.of(), tooltip(ModItems.SUPPLY_CRATE.get()));
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
            // No tooltip line of any registered item may show the namespace.
            for (String line : tooltip(item.get())) assertTrue(!line.contains("peldadex"), item.getId() + ": " + line);
        }
    }

    @Test
    void everyKeyTheCodeUsesResolvesToEnglish() throws IOException {
        TestHost.loader();
        TreeSet<String> keys = new TreeSet<>();
        // Matches quoted strings made of a word, then .peldadex, then any dot-separated lowercase
        // segments, such as "message.peldadex.thumper.drumming".
        Pattern literal = Pattern.compile("\"([a-zA-Z]+\\.peldadex(?:\\.[a-z0-9_]+)*)\"");
        // The path is relative, so the test resolves it against the working directory and must run
        // from the project root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = literal.matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        // Prefixes that the code completes are checked below in full.
        keys.removeIf(key -> key.endsWith("_") || key.startsWith("note.peldadex."));
        // At least 61 keys must be found, so a wrong source path fails here instead of passing
        // with little to check.
        assertTrue(keys.size() > 60, "found " + keys.size());
        // Infected counts 0 to 2 give three keys.
        for (int i = 0; i <= 2; i++) keys.add("message.peldadex.infected." + i);
        for (String dir : List.of("s", "sw", "w", "nw", "n", "ne", "e", "se")) keys.add("message.peldadex.dir." + dir);
        // Each enum constant gives one key, built from its lowercased name.
        for (BiobotEntity.Command c : BiobotEntity.Command.values()) keys.add("command.peldadex." + c.name().toLowerCase());
        for (int i = 1; i <= 20; i++) keys.add("terminal.peldadex.entry_" + i);
        // Reprogram has 5 lines and brood and colonist 6 each, and each note also has title and
        // tooltip keys.
        Map.of("reprogram", 5, "brood", 6, "colonist", 6).forEach((note, lines) -> {
            keys.add("note.peldadex." + note + ".title");
            keys.add("note.peldadex." + note + ".tooltip");
            for (int i = 1; i <= lines; i++) keys.add("note.peldadex." + note + ".line_" + i);
        });
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
            // Block items take the block. prefix and all other items take item., followed by the
            // registry path.
            keys.add((item.get() instanceof BlockItem ? "block." : "item.") + "peldadex." + item.getId().m_135815_());
        }
        keys.add("effect.peldadex." + ForgeRegistries.MOB_EFFECTS.getKey(ModEffects.INFECTION.get()).m_135815_());
        // A key whose English form equals the key itself has no translation.
        for (String key : keys) assertNotEquals(key, english(key), "no English text for " + key);

        assertEquals("Peldadex", ModTabs.PELDADEX.get().getDisplayName().getString());
        assertEquals("Broodling", ModEntities.BROODLING.get().description().getString());
        // Formatted keys fill their placeholders, so 40 gives 40%.
        assertEquals("Thumper drumming: 40%", Component.m_237110_("message.peldadex.thumper.drumming", 40).getString());
        assertEquals("Biobot: holding, ammo 5 (36 in reserve), health 30", Component.m_237110_("message.peldadex.biobot.status",
                Component.m_237115_("command.peldadex.hold"), 5, 36, 30).getString());
        // An unknown key comes back as itself, which is the behaviour the check above relies on.
        assertEquals("no.such.key", english("no.such.key"));
    }
}
