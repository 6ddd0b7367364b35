package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleTypes: only what Peldadex calls. */
public class ParticleTypes {
    /**
     * Each type here is only a named object with no registry entry or codec, unlike Minecraft,
     * where each particle type is registered under its id.
     */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("f_123748_");
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>("f_123752_");
    public static final SimpleParticleType f_123753_ = new SimpleParticleType("f_123753_");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");
    public static final SimpleParticleType f_123763_ = new SimpleParticleType("f_123763_");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("f_123765_");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("f_123777_");
    public static final SimpleParticleType f_123779_ = new SimpleParticleType("f_123779_");
    public static final SimpleParticleType f_123790_ = new SimpleParticleType("f_123790_");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("f_123794_");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    public static final SimpleParticleType f_123803_ = new SimpleParticleType("f_123803_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");
    public static final ParticleType<BlockParticleOption> f_123814_ = new ParticleType<>("f_123814_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("f_175830_");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("f_235902_");

    private ParticleTypes() {
    }
}
