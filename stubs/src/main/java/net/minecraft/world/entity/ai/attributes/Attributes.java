package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attributes: only what Peldadex calls. */
public class Attributes {
    /** Maximum health. */
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20, 1, 1024);
    /** Range in which a mob notices and follows targets. */
    public static final Attribute f_22277_ = new Attribute("generic.follow_range", 32, 0, 2048);
    /** Share of knockback ignored, 0 to 1. */
    public static final Attribute f_22278_ = new Attribute("generic.knockback_resistance", 0, 0, 1);
    /** Walking speed. */
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7, 0, 1024);
    /** Melee damage. */
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2, 0, 2048);
    /** Extra knockback dealt by melee hits. */
    public static final Attribute f_22282_ = new Attribute("generic.attack_knockback", 0, 0, 5);
    /** Armour points. */
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0, 0, 30);
    /** Armour toughness. */
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0, 0, 20);
}
