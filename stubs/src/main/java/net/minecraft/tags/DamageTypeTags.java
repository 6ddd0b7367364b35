/*
 * Makes damage-type tag keys named after their fields, unlike the game's own tag names.
 */
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Stand-in for Minecraft's DamageTypeTags: only what Peldadex calls. */
public class DamageTypeTags {
    private static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE =
            ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));

    public static final TagKey<DamageType> f_268415_ = vanilla("f_268415_");
    public static final TagKey<DamageType> f_268524_ = vanilla("f_268524_");
    public static final TagKey<DamageType> f_268738_ = vanilla("f_268738_");

    private DamageTypeTags() {
    }

    /** Vanilla tags are named after their field. */
    private static TagKey<DamageType> vanilla(String name) {
        return new TagKey<>(DAMAGE_TYPE, new ResourceLocation(name));
    }
}
