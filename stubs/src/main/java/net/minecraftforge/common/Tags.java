package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for Forge's Tags: only what Peldadex calls. */
public class Tags {
    private Tags() {
    }

    /** Forge's block tags. */
    public static class Blocks {
        private static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> BLOCK =
                ResourceKey.createRegistryKey(new ResourceLocation("block"));

        public static final TagKey<net.minecraft.world.level.block.Block> ORES =
                new TagKey<>(BLOCK, new ResourceLocation("forge", "ores"));

        static {
            // The ores tag is filled here with one fixed block, whereas in Forge a tag's members
            // come from data pack tag files when they load.
            ORES.add(net.minecraft.world.level.block.Blocks.ORE);
        }

        private Blocks() {
        }
    }
}
