package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipes;

/** Stand-in for Minecraft's ServerPlayer: only what Peldadex calls. */
public class ServerPlayer extends Player {
    /** The server this player is on. */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** The player's advancement progress. */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** The player's unlocked recipes. */
    public ServerRecipeBook m_8952_() {
        return recipeBook;
    }

    /** Unlocks the recipes among these ids that exist; ids of no recipe are skipped. */
    public void m_7902_(ResourceLocation[] recipes) {
        for (ResourceLocation recipe : recipes) {
            if (Recipes.exists(recipe)) recipeBook.add(recipe);
        }
    }
}
