/*
 * Each event's id is its field name in the minecraft namespace rather than the game's own sound
 * id, and none is put in a registry.
 */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's SoundEvents: only what Peldadex calls. */
public class SoundEvents {
    public static final SoundEvent f_11665_ = vanilla("f_11665_");
    public static final SoundEvent f_11669_ = vanilla("f_11669_");
    public static final SoundEvent f_11671_ = vanilla("f_11671_");
    public static final SoundEvent f_11677_ = vanilla("f_11677_");
    public static final SoundEvent f_11713_ = vanilla("f_11713_");
    public static final SoundEvent f_11736_ = vanilla("f_11736_");
    public static final SoundEvent f_11738_ = vanilla("f_11738_");
    public static final SoundEvent f_11745_ = vanilla("f_11745_");
    public static final SoundEvent f_11746_ = vanilla("f_11746_");
    public static final SoundEvent f_11794_ = vanilla("f_11794_");
    public static final SoundEvent f_11913_ = vanilla("f_11913_");
    public static final SoundEvent f_11937_ = vanilla("f_11937_");
    public static final SoundEvent f_11942_ = vanilla("f_11942_");
    public static final SoundEvent f_12009_ = vanilla("f_12009_");
    public static final SoundEvent f_12010_ = vanilla("f_12010_");
    public static final SoundEvent f_12011_ = vanilla("f_12011_");
    public static final SoundEvent f_12012_ = vanilla("f_12012_");
    public static final SoundEvent f_12019_ = vanilla("f_12019_");
    /**
     * Minecraft holds these as registry references; here they are direct holders, tied to no
     * registered entry.
     */
    public static final Holder<SoundEvent> f_12170_ = Holder.direct(vanilla("f_12170_"));
    public static final SoundEvent f_12199_ = vanilla("f_12199_");
    public static final Holder<SoundEvent> f_12209_ = Holder.direct(vanilla("f_12209_"));
    public static final Holder<SoundEvent> f_12211_ = Holder.direct(vanilla("f_12211_"));
    public static final Holder<SoundEvent> f_12215_ = Holder.direct(vanilla("f_12215_"));
    public static final Holder<SoundEvent> f_12216_ = Holder.direct(vanilla("f_12216_"));
    public static final SoundEvent f_12312_ = vanilla("f_12312_");
    public static final SoundEvent f_12314_ = vanilla("f_12314_");
    public static final SoundEvent f_12357_ = vanilla("f_12357_");
    public static final SoundEvent f_12388_ = vanilla("f_12388_");
    public static final SoundEvent f_12389_ = vanilla("f_12389_");
    public static final SoundEvent f_12432_ = vanilla("f_12432_");
    public static final SoundEvent f_12435_ = vanilla("f_12435_");
    public static final SoundEvent f_12442_ = vanilla("f_12442_");
    public static final SoundEvent f_12446_ = vanilla("f_12446_");
    public static final SoundEvent f_215780_ = vanilla("f_215780_");

    private SoundEvents() {
    }

    /** Vanilla events are named after their field. */
    private static SoundEvent vanilla(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }
}
