/*
 * Loads the mod for one side. Only the first call loads; later calls for the same side return that
 * load. The loader scans the classes beside mods.toml without initialising them, builds the @Mod
 * object while the loading contexts are set, attaches matching subscribers, and posts one
 * RegisterEvent per registry. It then loads the configs, posts the attribute and spawn events, and
 * clears the contexts.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The stand-in's mod loader: loads the mod the way Forge does, once per run. It finds the mod through
 * META-INF/mods.toml, constructs its @Mod class, attaches its event subscribers, fills the registries,
 * loads the config and fires the attribute and spawn-placement events.
 */
public final class Loader {
    private static Loader loaded;

    private final Dist dist;
    private final Path runDir;
    private final String modId;
    private final List<Class<?>> classes;
    private final EventBus modBus = new EventBus();
    private final EventBus forgeBus = new EventBus();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private Object mod;

    private Loader(Dist dist, Path runDir, String modId, List<Class<?>> classes) {
        this.dist = dist;
        this.runDir = runDir;
        this.modId = modId;
        this.classes = classes;
    }

    /** Loads the mod for a side with its run folder; later calls hand back the same load. */
    public static synchronized Loader load(Dist dist, Path runDir) {
        if (loaded != null) {
            if (loaded.dist != dist) throw new IllegalStateException("Already loaded as " + loaded.dist);
            return loaded;
        }
        URL toml = Loader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        Config config;
        try (InputStream in = toml.openStream()) {
            config = new TomlParser().parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the first [[mods]] entry is used, whereas Forge loads every mod the file lists.
        List<Config> mods = config.get("mods");
        String modId = mods.get(0).get("modId");
        Loader loader = new Loader(dist, runDir, modId, scan(toml));
        loaded = loader;
        loader.run();
        return loader;
    }

    private void run() {
        MinecraftForge.EVENT_BUS = forgeBus;
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        ModLoadingContext context = new ModLoadingContext(modId);
        ModLoadingContext.set(context);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod constructor failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
            subscribers.add(c);
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        // Every config is read from the run folder's config directory, server configs included,
        // whereas Forge reads server configs from each world's serverconfig folder.
        for (ModConfig config : context.configs()) {
            config.getSpec().load(runDir.resolve("config").resolve(config.getFileName()));
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        modBus.post(new SpawnPlacementRegisterEvent());
        if (dist == Dist.CLIENT) Client.register(modBus);
        ModLoadingContext.set(null);
        FMLJavaModLoadingContext.set(null);
    }

    /** Every class beside mods.toml, loaded without running its static setup. */
    private static List<Class<?>> scan(URL toml) {
        try {
            URI uri = toml.toURI();
            Path root;
            FileSystem jar = null;
            if (uri.getScheme().equals("jar")) {
                jar = FileSystems.newFileSystem(uri, Map.of());
                root = jar.getPath("/");
            } else {
                root = Path.of(uri).getParent().getParent();
            }
            List<Class<?>> found = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString().replace('\\', '/');
                    if (!name.endsWith(".class") || name.endsWith("module-info.class")) continue;
                    String className = name.substring(0, name.length() - 6).replace('/', '.');
                    found.add(Class.forName(className, false, Loader.class.getClassLoader()));
                }
            } finally {
                if (jar != null) jar.close();
            }
            return found;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Dist dist() {
        return dist;
    }

    public String modId() {
        return modId;
    }

    public Path runDir() {
        return runDir;
    }

    /** The constructed @Mod object. */
    public Object mod() {
        return mod;
    }

    public EventBus modBus() {
        return modBus;
    }

    /** The classes attached to a bus for this side. */
    public List<Class<?>> subscribers() {
        return Collections.unmodifiableList(subscribers);
    }

    /** Every class of the mod's file. */
    public List<Class<?>> classes() {
        return Collections.unmodifiableList(classes);
    }
}
