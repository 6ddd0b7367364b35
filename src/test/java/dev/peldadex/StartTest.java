/*
 * Runs DedicatedServerMain in a separate JVM with this test's class path and a new run folder,
 * then reads the process's combined output. It checks that the process ends within five minutes
 * with exit code 0, lists four event subscribers, reports 12 game tests and ends on a summary
 * line. It also checks that the config file was written.
 */
package dev.peldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Job: the start loads the mod on a dedicated server, runs every game test and prints the summary. */
class StartTest {

    @Test
    void theStartRunsToItsEndAndPrintsTheSummary() throws Exception {
        Path runDir = Path.of("target", "start-run").toAbsolutePath();
        // Deleting the folder first means the config file found at the end must have been written
        // by this run.
        TestHost.deleteTree(runDir);
        Path out = Files.createTempFile("start", ".log");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.DedicatedServerMain", runDir.toString())
                .redirectErrorStream(true).redirectOutput(out.toFile()).start();
        // If the process is still running, this assert fails before exitValue is called, which
        // would otherwise throw.
        assertTrue(p.waitFor(5, TimeUnit.MINUTES), "the start did not end");
        List<String> lines = Files.readAllLines(out);
        assertEquals(0, p.exitValue(), String.join("\n", lines));
        assertTrue(lines.contains("Event subscribers: [CommonModEvents, InfectionEvents, PatrolSpawnEvents, SpawnEvents]"), String.join("\n", lines));
        assertTrue(lines.contains("Running 12 game tests"), String.join("\n", lines));
        // Only the form of the last line is checked, so failed game tests do not fail this test;
        // GameTestsTest checks their results.
        assertTrue(lines.get(lines.size() - 1).matches("\\d+ passed, \\d+ failed"), String.join("\n", lines));
        assertTrue(Files.exists(runDir.resolve("config/peldadex-common.toml")));
    }
}
