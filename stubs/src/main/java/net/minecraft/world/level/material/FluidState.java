package net.minecraft.world.level.material;

/** Stand-in for Minecraft's FluidState: only what Peldadex calls. The stand-in has no fluids, so every block holds the empty one. */
public final class FluidState {
    /** The state of a block holding no fluid. */
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    /** Whether there is no fluid. */
    public boolean m_76178_() {
        return this == EMPTY;
    }
}
