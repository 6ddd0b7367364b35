package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffects: only what Peldadex calls. */
public class MobEffects {
    public static final MobEffect f_19597_ = harmful();
    public static final MobEffect f_19604_ = harmful();
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0);
    public static final MobEffect f_19612_ = harmful();
    public static final MobEffect f_19613_ = harmful();
    public static final MobEffect f_19614_ = harmful();
    public static final MobEffect f_19615_ = harmful();
    public static final MobEffect f_216964_ = harmful();

    private MobEffects() {
    }

    /** The mod applies these to its victims; their colours are not known here. */
    private static MobEffect harmful() {
        return new MobEffect(MobEffectCategory.HARMFUL, 0);
    }
}
