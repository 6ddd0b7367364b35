/*
 * Collects the game test methods the loader finds and keeps those declared in BiobotGameTests or
 * PeldadexGameTests, which must number seven. It runs them on one new level, and assertAll reports
 * every failing test by name and message instead of stopping at the first.
 */
package dev.peldadex.biobot;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;

import dev.peldadex.TestHost;
import dev.peldadex.gametest.BiobotGameTests;
import dev.peldadex.gametest.PeldadexGameTests;
import org.junit.jupiter.api.Test;
import standin.GameTestRunner;

/** Job 9: every game test of BiobotGameTests and PeldadexGameTests passes in the suite. */
class GameTestsTest {

    @Test
    void everyBiobotAndPeldadexGameTestPasses() {
        List<Method> tests = GameTestRunner.collect(TestHost.loader()).stream()
                .filter(m -> m.getDeclaringClass() == BiobotGameTests.class || m.getDeclaringClass() == PeldadexGameTests.class).toList();
        assertEquals(7, tests.size());
        List<GameTestRunner.Result> results = GameTestRunner.runAll(TestHost.newLevel(), tests);
        assertAll(results.stream().map(r -> () -> assertTrue(r.passed(), r.name() + ": " + r.message())));
    }
}
