package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's ClipContext: only what Peldadex calls. A ray from one point to another and what stops it. */
public class ClipContext {
    final Vec3 from;
    final Vec3 to;
    final Block block;
    final Fluid fluid;
    @Nullable
    final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** Stand-in for Minecraft's ClipContext.Block: which block shape stops the ray. */
    public enum Block {
        COLLIDER
    }

    /** Stand-in for Minecraft's ClipContext.Fluid: which fluids stop the ray. */
    public enum Fluid {
        NONE
    }
}
