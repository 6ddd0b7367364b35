package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for Minecraft's SoundType: only what Peldadex calls. */
public class SoundType {
    public static final SoundType f_56725_ = new SoundType("metal");
    public static final SoundType f_56743_ = new SoundType("wood");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56745_ = new SoundType("wool");
    public static final SoundType f_56750_ = new SoundType("slime");
    /** The sounds a block gets when its properties name none. */
    public static final SoundType STONE = new SoundType("stone");

    private final String name;
    private SoundEvent hitSound;

    private SoundType(String name) {
        this.name = name;
    }

    /** The sound of hitting a block of this type. */
    public SoundEvent m_56778_() {
        if (hitSound == null) hitSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".hit"));
        return hitSound;
    }
}
