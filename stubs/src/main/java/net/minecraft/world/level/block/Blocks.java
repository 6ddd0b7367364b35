package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** Stand-in for Minecraft's Blocks: only what Peldadex calls. Each is a plain block with default settings. */
public final class Blocks {
    /** Empty space: what every position holds until something is placed. */
    public static final Block AIR = new Block(Properties.air());
    /** Stand-in: still water. */
    public static final Block WATER = new Block(Properties.water());
    /** Stand-in: a fire, the member of BlockTags.f_13076_. */
    public static final Block FIRE = new Block(Properties.m_284310_().m_60910_());
    /** Stand-in: an ore, the member of Forge's ores tag. */
    public static final Block ORE = plain();
    public static final Block f_49994_ = plain();
    public static final Block f_50033_ = plain();
    public static final Block f_50069_ = plain();
    public static final Block f_50440_ = plain();
    public static final Block f_50450_ = plain();
    public static final Block f_50546_ = plain();
    public static final Block f_50683_ = plain();
    public static final Block f_50684_ = plain();
    public static final Block f_152496_ = plain();
    public static final Block f_152549_ = plain();
    public static final Block f_152550_ = plain();

    private Blocks() {
    }

    private static Block plain() {
        return new Block(Properties.m_284310_());
    }
}
