/*
 * Resolves peldadex:<path> through the player's server advancement list and awards its criterion
 * named code; an unknown path is silently ignored.
 */
package dev.peldadex.item;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants a peldadex advancement to a player from code.
 */
public final class AdvancementHooks {
    private AdvancementHooks() {}

    public static void grant(ServerPlayer player, String path) {
        Advancement adv = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("peldadex", path));
        if (adv != null)
            player.m_8960_().m_135988_(adv, "code");
    }
}
