package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge's ModLoadingContext: only what Peldadex calls. */
public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModLoadingContext(String modId) {
        this.modId = modId;
    }

    /** The context of the mod being loaded. */
    public static ModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is loading");
        return current;
    }

    /** Makes this the context of the mod being loaded (stand-in: the loader). */
    public static void set(ModLoadingContext context) {
        current = context;
    }

    /** Registers a config of the mod; the loader loads it after registration. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** The configs the mod registered (stand-in: the loader). */
    public List<ModConfig> configs() {
        return configs;
    }
}
