package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's OverlayTexture: only what Peldadex calls. */
public class OverlayTexture {
    /** Packed overlay (u in the low 16 bits, v in the high 16) for no white flash and no hurt tint. */
    public static final int f_118083_ = 10 << 16;
}
