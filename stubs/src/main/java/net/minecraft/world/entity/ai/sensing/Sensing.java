package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Sensing: what a mob can see, worked out once per entity per tick. */
public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** Stand-in: forgets what was seen, at the start of the mob's AI tick. */
    public void tick() {
        seen.clear();
    }

    /** Whether nothing solid lies between the mob's eyes and the entity's, within 128 blocks. */
    public boolean m_148306_(Entity entity) {
        return seen.computeIfAbsent(entity, this::lineOfSight);
    }

    private boolean lineOfSight(Entity entity) {
        if (entity.m_9236_() != mob.m_9236_()) return false;
        Vec3 from = mob.m_146892_(), to = entity.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return mob.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob))
                .m_6662_() == HitResult.Type.MISS;
    }
}
