package dev.peldadex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import standin.Loader;

/** Loads the mod once for all tests, through the stand-in loader, as a client does, in a fresh run folder. */
public final class TestHost {
    public static final Path RUN_DIR = Path.of("target", "test-run").toAbsolutePath();
    private static Loader loader;

    private TestHost() {}

    public static synchronized Loader loader() {
        if (loader == null) {
            deleteTree(RUN_DIR);
            loader = Loader.load(Dist.CLIENT, RUN_DIR);
        }
        return loader;
    }

    /** A new Overworld on a new server, with the mod loaded. */
    public static ServerLevel newLevel() {
        loader();
        return new MinecraftServer().overworld();
    }

    /** Runs the level for a number of game ticks. */
    public static void ticks(ServerLevel level, int count) {
        for (int i = 0; i < count; i++) level.tick();
    }

    /** A stone floor at y - 1 under the square of the radius around x 0, z 0. */
    public static void floor(ServerLevel level, int y, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.m_7731_(new BlockPos(x, y - 1, z), Blocks.f_50069_.m_49966_(), 2);
            }
        }
    }

    static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
