package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Stand-in for Minecraft's BlockTags: only what Peldadex calls. */
public class BlockTags {
    private static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.createRegistryKey(new ResourceLocation("block"));

    public static final TagKey<Block> f_13029_ = vanilla("f_13029_");
    public static final TagKey<Block> f_13061_ = vanilla("f_13061_");
    public static final TagKey<Block> f_13076_ = vanilla("f_13076_");
    public static final TagKey<Block> f_144274_ = vanilla("f_144274_");
    public static final TagKey<Block> f_144282_ = vanilla("f_144282_");

    static {
        // The members the game's tag data gives these tags, among the stand-in's blocks.
        for (Block stone : new Block[] {Blocks.f_50069_, Blocks.f_152550_, Blocks.f_152496_}) {
            f_13061_.add(stone);
            f_144282_.add(stone);
        }
        for (Block dirt : new Block[] {Blocks.f_50440_, Blocks.f_50546_, Blocks.f_152549_}) f_144274_.add(dirt);
        f_13076_.add(Blocks.FIRE);
    }

    private BlockTags() {
    }

    /** Vanilla tags are named after their field. */
    private static TagKey<Block> vanilla(String name) {
        return new TagKey<>(BLOCK, new ResourceLocation(name));
    }
}
