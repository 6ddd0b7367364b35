package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Projectile: only what Peldadex calls. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** Sets who fired this projectile. */
    public void m_5602_(Entity owner) {
        this.owner = owner;
    }

    /** Who fired this projectile, or null. */
    public Entity m_19749_() {
        return owner;
    }

    /** Whether the projectile may hit the entity: a live, pickable non-spectator other than its owner. */
    protected boolean m_5603_(Entity target) {
        return target != owner && !target.m_5833_() && target.m_6084_() && target.m_6087_();
    }

    /** Handles a hit by passing it on to the entity or block handler. */
    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            m_5790_(entityHit);
        } else if (hit instanceof BlockHitResult blockHit) {
            m_8060_(blockHit);
        }
    }

    /** Called when the projectile hits an entity. */
    protected void m_5790_(EntityHitResult hit) {
    }

    /** Called when the projectile hits a block. */
    protected void m_8060_(BlockHitResult hit) {
    }

    /**
     * Stand-in: what the projectile meets first on its way from start to end: the nearest entity it may
     * hit whose box (grown by 0.3) the path crosses, unless a block's collision shape comes first.
     */
    protected HitResult sweep(Vec3 start, Vec3 end) {
        BlockHitResult block = m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 limit = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
        double nearest = start.m_82557_(limit);
        HitResult hit = block;
        AABB area = m_20191_().m_82369_(limit.m_82546_(start)).m_82400_(1.0);
        for (Entity candidate : m_9236_().m_6249_(this, area, this::m_5603_)) {
            AABB box = candidate.m_20191_().m_82400_(0.3);
            Vec3 at = box.m_82390_(start) ? start : box.m_82371_(start, limit).orElse(null);
            if (at != null && start.m_82557_(at) < nearest) {
                nearest = start.m_82557_(at);
                hit = new EntityHitResult(candidate, at);
            }
        }
        return hit;
    }

    /** Turns the projectile to face along its motion. */
    protected void m_37283_() {
        Vec3 motion = m_20184_();
        double flat = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        if (flat > 1.0E-7) m_146922_((float) Math.toDegrees(Math.atan2(-motion.f_82479_, motion.f_82481_)));
        setPitch((float) Math.toDegrees(Math.atan2(-motion.f_82480_, flat)));
    }

    /** Sends the projectile along (x, y, z) at the given speed, spread by the inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.01 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82520_(
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread).m_82490_(velocity);
        m_20256_(motion);
        m_37283_();
    }

    /** Fires the projectile the way the shooter faces (pitch, yaw and a pitch offset), adding the shooter's motion. */
    public void m_37251_(Entity shooter, float pitch, float yaw, float pitchOffset, float velocity, float inaccuracy) {
        float rad = (float) Math.PI / 180.0F;
        float x = -Mth.m_14031_(yaw * rad) * Mth.m_14089_(pitch * rad);
        float y = -Mth.m_14031_((pitch + pitchOffset) * rad);
        float z = Mth.m_14089_(yaw * rad) * Mth.m_14089_(pitch * rad);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 carried = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(carried.f_82479_, shooter.m_20096_() ? 0.0 : carried.f_82480_, carried.f_82481_));
    }
}
