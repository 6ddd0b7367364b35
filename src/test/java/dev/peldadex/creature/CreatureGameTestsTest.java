/*
 * Collects the registered game tests, keeps those declared in CreatureGameTests, checks there are
 * five, and runs them together in one new level.
 */
package dev.peldadex.creature;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;

import dev.peldadex.TestHost;
import dev.peldadex.gametest.CreatureGameTests;
import org.junit.jupiter.api.Test;
import standin.GameTestRunner;

/** Job 12: every game test of CreatureGameTests passes inside the suite. */
class CreatureGameTestsTest {

    @Test
    void everyCreatureGameTestPasses() {
        List<Method> tests = GameTestRunner.collect(TestHost.loader()).stream()
                .filter(m -> m.getDeclaringClass() == CreatureGameTests.class).toList();
        assertEquals(5, tests.size());
        List<GameTestRunner.Result> results = GameTestRunner.runAll(TestHost.newLevel(), tests);
        // assertAll reports every failing test with its name and message, not just the first.
        assertAll(results.stream().map(r -> () -> assertTrue(r.passed(), r.name() + ": " + r.message())));
    }
}
