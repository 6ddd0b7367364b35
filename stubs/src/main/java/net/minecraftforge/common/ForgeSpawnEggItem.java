package net.minecraftforge.common;

/** Stand-in for Forge's ForgeSpawnEggItem: only what Peldadex calls. */
public class ForgeSpawnEggItem extends net.minecraft.world.item.Item {
}
