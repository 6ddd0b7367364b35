package net.minecraft.world.level.material;

/** Stand-in for Minecraft's FluidState: only what Peldadex calls. Either no fluid or still water. */
public final class FluidState {
    /** The state of a block holding no fluid. */
    public static final FluidState EMPTY = new FluidState();

    /** Stand-in: the state of a block of still water. */
    public static final FluidState WATER = new FluidState();

    private FluidState() {
    }

    /** Whether there is no fluid. */
    public boolean m_76178_() {
        return this == EMPTY;
    }
}
