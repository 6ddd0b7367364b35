package net.minecraftforge.common.util;

/** Stand-in for Forge's FakePlayerFactory: only what Peldadex calls. */
public class FakePlayerFactory {
}
