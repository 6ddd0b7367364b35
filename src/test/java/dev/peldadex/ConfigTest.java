/*
 * Checks that loading the mod writes the common TOML config with its defaults, and that edited
 * values are read back on the next load. An out-of-range value or a value of the wrong type falls
 * back to its default. The test uses the single host that TestHost loads and rewrites the shared
 * config file. It therefore puts the original text back and reloads it in a finally block, so
 * later tests that read the same values see the defaults.
 */
package dev.peldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import dev.peldadex.config.PeldadexConfig;
import org.junit.jupiter.api.Test;

/** Job: config/peldadex-common.toml is written with the defaults, and edits are read back on the next load. */
class ConfigTest {

    @Test
    void theFileIsWrittenWithDefaultsAndUserEditsAreReadBack() throws Exception {
        TestHost.loader();
        Path file = TestHost.RUN_DIR.resolve("config/peldadex-common.toml");
        String written = Files.readString(file);
        // The [biobot] section must appear before [equipment] in the written text; passing the
        // whole file as the message prints it when this fails.
        assertTrue(written.indexOf("[biobot]") < written.indexOf("[equipment]"), written);
        assertTrue(written.contains("#Ticks between rare patrol spawn checks. 2400 ticks = 2 minutes."), written);
        assertTrue(written.contains("patrolCheckInterval = 2400"), written);
        assertTrue(written.contains("fieldRifleDamage = 8.0"), written);
        assertEquals(3, PeldadexConfig.PATROL_SIZE.get());
        try {
            // Four edits: 3 to 5 and 8.0 to 12.5 are valid, 2400 to 10 is out of range, and the
            // boolean becomes the string "yes".
            Files.writeString(file, written.replace("patrolSize = 3", "patrolSize = 5")
                    .replace("fieldRifleDamage = 8.0", "fieldRifleDamage = 12.5")
                    .replace("patrolCheckInterval = 2400", "patrolCheckInterval = 10")
                    .replace("purgeAnimals = false", "purgeAnimals = \"yes\""));
            PeldadexConfig.SPEC.load(file);
            assertEquals(5, PeldadexConfig.PATROL_SIZE.get());
            assertEquals(12.5, PeldadexConfig.RIFLE_DAMAGE.get());
            assertEquals(2400, PeldadexConfig.PATROL_INTERVAL.get(), "out of range falls back to the default");
            assertEquals(false, PeldadexConfig.PURGE_ANIMALS.get(), "a wrong type falls back to the default");
            // The load writes the corrected value back into the file, so the default text
            // reappears in it.
            assertTrue(Files.readString(file).contains("patrolCheckInterval = 2400"));
        } finally {
            // Restoring here matters because CombatTest also reads purgeAnimals from this file and
            // expects the default false.
            Files.writeString(file, written);
            PeldadexConfig.SPEC.load(file);
        }
    }
}
