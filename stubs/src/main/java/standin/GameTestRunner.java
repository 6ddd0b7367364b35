package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;

/**
 * The stand-in's game-test runner: runs every @GameTest of the mod's @GameTestHolder classes, one after
 * another, each in its own area on a stone floor at relative y 0, ticking the level until the test
 * succeeds, fails or runs past its timeout. Template names are taken as given: no structure files.
 */
public final class GameTestRunner {
    private static final int SPACING = 512;
    private static final int FLOOR = 24;

    /** One test's outcome. */
    public record Result(String name, boolean passed, String message) {}

    private GameTestRunner() {}

    /** The mod's game test methods, by class and method name. */
    public static List<Method> collect(Loader loader) {
        List<Method> tests = new ArrayList<>();
        for (Class<?> c : loader.classes()) {
            GameTestHolder holder = c.getAnnotation(GameTestHolder.class);
            if (holder == null || !holder.value().equals(loader.modId())) continue;
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())) tests.add(m);
            }
        }
        tests.sort(Comparator.comparing((Method m) -> m.getDeclaringClass().getName()).thenComparing(Method::getName));
        return tests;
    }

    /** Runs the tests in the level, area by area. */
    public static List<Result> runAll(ServerLevel level, List<Method> tests) {
        List<Result> results = new ArrayList<>();
        int index = 0;
        for (Method test : tests) {
            results.add(run(level, test, new BlockPos(++index * SPACING, 64, 0)));
        }
        return results;
    }

    /** Runs one test in the area at the origin. */
    public static Result run(ServerLevel level, Method test, BlockPos origin) {
        String name = test.getDeclaringClass().getSimpleName().toLowerCase() + "." + test.getName();
        for (int x = -4; x < FLOOR; x++) {
            for (int z = -4; z < FLOOR; z++) {
                level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        GameTestHelper helper = new GameTestHelper(level, origin);
        int timeout = test.getAnnotation(GameTest.class).m_177042_();
        try {
            test.setAccessible(true);
            test.invoke(null, helper);
            for (int t = 0; !helper.succeeded() && t < timeout; t++) {
                level.tick();
                helper.tick();
            }
        } catch (InvocationTargetException e) {
            return new Result(name, false, describe(e.getCause()));
        } catch (RuntimeException | Error | IllegalAccessException e) {
            return new Result(name, false, describe(e));
        }
        if (helper.succeeded()) return new Result(name, true, "");
        RuntimeException retry = helper.lastRetry();
        return new Result(name, false, "timed out after " + timeout + " ticks" + (retry == null ? "" : ": " + retry.getMessage()));
    }

    private static String describe(Throwable t) {
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
