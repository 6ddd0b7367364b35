package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's Path: only what Peldadex calls. */
public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;

    /** A path through the given blocks toward the target; reached tells whether it ends there. */
    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    /** Whether the path ends at its target. */
    public boolean m_77403_() {
        return reached;
    }
}
