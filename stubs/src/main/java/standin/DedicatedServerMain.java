package standin;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;

/**
 * The stand-in's dedicated server start: loads the mod as a dedicated server, creates the Overworld,
 * runs every game test of the mod and prints the summary. The run folder is the working directory,
 * or the first argument.
 */
public final class DedicatedServerMain {
    private DedicatedServerMain() {}

    public static void main(String[] args) {
        Path runDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        Loader loader = Loader.load(Dist.DEDICATED_SERVER, runDir);
        System.out.println("Loaded " + loader.modId() + " in " + runDir);
        System.out.println("Event subscribers: " + loader.subscribers().stream().map(Class::getSimpleName).sorted().toList());
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.overworld();
        List<Method> tests = GameTestRunner.collect(loader);
        System.out.println("Running " + tests.size() + " game tests");
        int passed = 0;
        int failed = 0;
        for (GameTestRunner.Result result : GameTestRunner.runAll(overworld, tests)) {
            if (result.passed()) {
                passed++;
                System.out.println("PASS " + result.name());
            } else {
                failed++;
                System.out.println("FAIL " + result.name() + " - " + result.message());
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
    }
}
