package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's Path: only what Peldadex calls. */
public class Path {
    private final List<BlockPos> nodes;
    private final boolean reached;
    private int next;

    /** A path through the given blocks (feet positions, start excluded); reached tells whether it ends at its target. */
    public Path(List<BlockPos> nodes, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.reached = reached;
    }

    /** Whether the path ends at its target. */
    public boolean m_77403_() {
        return reached;
    }

    /** Stand-in: how many nodes the path has. */
    public int size() {
        return nodes.size();
    }

    /** Stand-in: the node at an index. */
    public BlockPos node(int index) {
        return nodes.get(index);
    }

    /** Stand-in: index of the next node to walk to. */
    public int nextIndex() {
        return next;
    }

    /** Stand-in: marks the nodes before the index as walked. */
    public void advanceTo(int index) {
        next = Math.max(next, Math.min(index, nodes.size()));
    }

    /** Stand-in: whether every node has been walked. */
    public boolean isDone() {
        return next >= nodes.size();
    }
}
