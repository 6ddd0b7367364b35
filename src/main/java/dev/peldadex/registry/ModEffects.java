/*
 * Registers the single infection effect under the peldadex namespace; InjectorItem reads it
 * through INFECTION.get() to test for it and to remove it.
 */
package dev.peldadex.registry;

import dev.peldadex.effect.InfectionEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "peldadex");

    public static final RegistryObject<MobEffect> INFECTION =
            EFFECTS.register("infection", InfectionEffect::new);

    private ModEffects() {
    }
}
