package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Entity: only what Peldadex calls. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final double EPS = 1.0E-7;

    /** This entity's random source. */
    public final RandomSource f_19796_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());
    /** Ticks lived. */
    public int f_19797_;
    /** Synced data entries. */
    public final SynchedEntityData f_19804_;
    /** Set when motion was changed from outside and must be sent. */
    public boolean f_19812_;
    /** Position at the start of the current tick. */
    public double f_19854_, f_19855_, f_19856_;
    /** Pitch at the start of the current tick. */
    public float f_19860_;
    /** Whether the last move hit something sideways. */
    public boolean f_19862_;
    /** Set when a hit changed the motion. */
    public boolean f_19864_;
    /** Distance fallen since last on the ground. */
    public float f_19789_;

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 motion;
    private AABB box;
    private float yRot, xRot;
    private boolean onGround, noGravity, invisible;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private float maxUpStep;
    private Component customName;
    private RemovalReason removalReason;
    private Vec3 stuckSpeedMultiplier;
    private int fireTicks;
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.motion = new Vec3(0, 0, 0);
        this.dimensions = type.dimensions();
        this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
        m_6034_(0, 0, 0);
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    /** Defines the synced data entries; a plain entity has none. */
    protected void m_8097_() {
    }

    /** Called after a synced entry changed. */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** Reads the subclass's own save keys; a plain entity has none. */
    protected void m_7378_(CompoundTag tag) {
    }

    /** Writes the subclass's own save keys; a plain entity has none. */
    protected void m_7380_(CompoundTag tag) {
    }

    /** Stand-in: writes the base keys (position, motion, rotation, id, name, flags), then the subclass's own. */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128365_("Pos", triple(x, y, z));
        tag.m_128365_("Motion", triple(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invisible", invisible);
        m_7380_(tag);
        return tag;
    }

    /** Stand-in: reads what {@link #save} wrote; without a position or motion the current one stays. */
    public void load(CompoundTag tag) {
        if (tag.get("Pos") instanceof CompoundTag pos) {
            Vec3 p = triple(pos);
            m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        }
        if (tag.get("Motion") instanceof CompoundTag m) motion = triple(m);
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        invisible = tag.m_128471_("Invisible");
        m_7378_(tag);
    }

    private static CompoundTag triple(double a, double b, double c) {
        CompoundTag t = new CompoundTag();
        t.m_128347_("X", a);
        t.m_128347_("Y", b);
        t.m_128347_("Z", c);
        return t;
    }

    private static Vec3 triple(CompoundTag t) {
        return new Vec3(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"));
    }

    /** The level this entity lives in. */
    public Level m_9236_() {
        return level;
    }

    /** This entity's type. */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** Network id, unique per run. */
    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** Position between the last tick's and the current, at {@code partial}. */
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial,
                f_19856_ + (z - f_19856_) * partial);
    }

    /** The block position containing this entity's feet. */
    public BlockPos m_20183_() {
        return BlockPos.m_274446_(m_20182_());
    }

    /** Moves the entity to a point; the box follows. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.box = boxAt(x, y, z);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** Places the entity with a facing, resetting the previous-tick position too. */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        m_146922_(yaw);
        xRot = pitch;
        f_19860_ = pitch;
    }

    private AABB boxAt(double x, double y, double z) {
        double w = dimensions.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    public AABB m_20191_() {
        return box;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.motion = new Vec3(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        if (!Float.isFinite(yaw)) throw new IllegalArgumentException("Invalid entity rotation: " + yaw);
        this.yRot = yaw;
    }

    /** Stand-in: sets the pitch, kept within straight up and straight down. */
    public void setPitch(float pitch) {
        if (!Float.isFinite(pitch)) throw new IllegalArgumentException("Invalid entity rotation: " + pitch);
        this.xRot = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    /** Slows this entity inside a block such as a web; the multiplier applies to its next move. */
    public void m_7601_(BlockState state, Vec3 motionMultiplier) {
        f_19789_ = 0;
        stuckSpeedMultiplier = motionMultiplier;
    }

    public boolean m_20096_() {
        return onGround;
    }

    /** Whether this entity ignores gravity. */
    public boolean isNoGravity() {
        return noGravity;
    }

    /**
     * Stand-in: moves by the offset, stopped by the blocks' collision boxes. An entity on the ground
     * (or landing) that is blocked sideways steps up a ledge no higher than its step height. Blocked
     * motion components are zeroed; landing ends the fall. Then the block underfoot is stepped on
     * and the blocks it is inside act on it.
     */
    public void move(Vec3 delta) {
        if (stuckSpeedMultiplier != null) {
            delta = delta.m_82542_(stuckSpeedMultiplier.f_82479_, stuckSpeedMultiplier.f_82480_, stuckSpeedMultiplier.f_82481_);
            stuckSpeedMultiplier = null;
            motion = new Vec3(0, 0, 0);
        }
        Vec3 done = collide(box, delta.f_82479_, delta.f_82480_, delta.f_82481_);
        boolean blockedSideways = done.f_82479_ != delta.f_82479_ || done.f_82481_ != delta.f_82481_;
        boolean landing = onGround || delta.f_82480_ < 0 && done.f_82480_ != delta.f_82480_;
        if (maxUpStep > 0 && blockedSideways && landing) {
            Vec3 up = collide(box, 0, maxUpStep, 0);
            Vec3 across = collide(box.move(0, up.f_82480_, 0), delta.f_82479_, 0, delta.f_82481_);
            AABB raised = box.move(across.f_82479_, up.f_82480_, across.f_82481_);
            Vec3 down = collide(raised, 0, -up.f_82480_ + Math.min(0, delta.f_82480_), 0);
            double stepY = up.f_82480_ + down.f_82480_;
            if (horizontal(across) > horizontal(done) + EPS && stepY >= -EPS) {
                done = new Vec3(across.f_82479_, stepY, across.f_82481_);
            }
        }
        x += done.f_82479_;
        y += done.f_82480_;
        z += done.f_82481_;
        box = box.move(done.f_82479_, done.f_82480_, done.f_82481_);
        boolean hitX = Math.abs(done.f_82479_ - delta.f_82479_) > EPS, hitZ = Math.abs(done.f_82481_ - delta.f_82481_) > EPS;
        boolean hitY = Math.abs(done.f_82480_ - delta.f_82480_) > EPS;
        f_19862_ = hitX || hitZ;
        onGround = hitY && delta.f_82480_ < 0;
        if (onGround) f_19789_ = 0;
        else if (done.f_82480_ < 0) f_19789_ -= (float) done.f_82480_;
        if (hitX || hitY || hitZ) {
            motion = new Vec3(hitX ? 0 : motion.f_82479_, hitY ? 0 : motion.f_82480_, hitZ ? 0 : motion.f_82481_);
        }
        if (onGround) level.stepOnBlock(this);
        level.checkInsideBlocks(this);
    }

    private static double horizontal(Vec3 v) {
        return v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_;
    }

    /** How far the box can go by the offset: first along y, then x, then z, each stopped by the first box in the way. */
    private Vec3 collide(AABB from, double dx, double dy, double dz) {
        List<AABB> walls = level.collisionBoxes(from.m_82369_(new Vec3(dx, dy, dz)));
        if (walls.isEmpty()) return new Vec3(dx, dy, dz);
        AABB b = from;
        dy = clip(walls, b, 1, dy);
        b = b.move(0, dy, 0);
        dx = clip(walls, b, 0, dx);
        b = b.move(dx, 0, 0);
        dz = clip(walls, b, 2, dz);
        return new Vec3(dx, dy, dz);
    }

    /** Shortens a move of the box along one axis (0 x, 1 y, 2 z) so that it stops at the walls it would run into. */
    private static double clip(List<AABB> walls, AABB b, int axis, double d) {
        if (Math.abs(d) < EPS) return 0;
        for (AABB w : walls) {
            if (!overlaps(w, b, axis == 0 ? 1 : 0, axis == 2 ? 1 : 2)) continue;
            double[] wl = {w.minX, w.minY, w.minZ}, wh = {w.maxX, w.maxY, w.maxZ};
            double[] bl = {b.minX, b.minY, b.minZ}, bh = {b.maxX, b.maxY, b.maxZ};
            if (d > 0 && wl[axis] >= bh[axis] - EPS) d = Math.min(d, wl[axis] - bh[axis]);
            else if (d < 0 && wh[axis] <= bl[axis] + EPS) d = Math.max(d, wh[axis] - bl[axis]);
        }
        return d;
    }

    private static boolean overlaps(AABB w, AABB b, int a1, int a2) {
        return range(w, b, a1) && range(w, b, a2);
    }

    private static boolean range(AABB w, AABB b, int axis) {
        return switch (axis) {
            case 0 -> w.maxX > b.minX + EPS && w.minX < b.maxX - EPS;
            case 1 -> w.maxY > b.minY + EPS && w.minY < b.maxY - EPS;
            default -> w.maxZ > b.minZ + EPS && w.minZ < b.maxZ - EPS;
        };
    }

    public float m_20205_() {
        return dimensions.width;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public float m_20192_() {
        return eyeHeight;
    }

    public double m_20188_() {
        return y + eyeHeight;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** Size for a pose; by default the type's size. */
    public EntityDimensions m_6972_(Pose pose) {
        return type.dimensions();
    }

    /** Eye height for a pose and size. */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    /** Re-reads the size and rebuilds the box around the current position. */
    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
        eyeHeight = m_6431_(Pose.STANDING, dimensions);
        box = boxAt(x, y, z);
    }

    public float m_274421_() {
        return maxUpStep;
    }

    public void m_274367_(float height) {
        this.maxUpStep = height;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public Component m_7770_() {
        return customName;
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    /** The entity's name: its custom name, else its type's. */
    public Component m_7755_() {
        return m_8077_() ? customName : type.description();
    }

    /** The name shown for this entity. */
    public Component m_5446_() {
        return m_7755_();
    }

    /** Not riding anything: riding is not part of the stand-in. */
    public Entity m_20202_() {
        return null;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Marks the entity removed; the level drops it and no player sees it any more. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        for (ServerPlayer p : List.copyOf(seenBy)) m_6452_(p);
        seenBy.clear();
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    /** Whether this entity can be picked as an enemy. */
    public boolean m_142066_() {
        return m_6084_() && !m_5833_();
    }

    /** No teams in the stand-in, so nothing is allied by default. */
    public boolean m_7307_(Entity other) {
        return false;
    }

    public boolean m_6072_() {
        return true;
    }

    protected boolean m_7341_(Entity vehicle) {
        throw new UnsupportedOperationException("stand-in: riding");
    }

    /** Burning: while fire ticks remain. */
    public boolean m_6060_() {
        return fireTicks > 0;
    }

    /** Stand-in: sets the entity alight for the ticks, as stepping into fire would; water puts it out. */
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    /** Whether any block the box touches holds a fluid; the stand-in's only fluid is water. */
    public boolean m_20069_() {
        BlockPos lo = BlockPos.m_274561_(box.minX, box.minY, box.minZ);
        BlockPos hi = BlockPos.m_274561_(box.maxX, box.maxY, box.maxZ);
        for (BlockPos p : BlockPos.m_121940_(lo, hi)) {
            if (!level.m_6425_(p).m_76178_()) return true;
        }
        return false;
    }

    /** Whether the entity is in water. */
    public boolean m_20072_() {
        return m_20069_();
    }

    /** In lava: the stand-in has no lava. */
    public boolean m_20077_() {
        return false;
    }

    /** One game tick: remembers where it was, counts the tick, and (on the server) updates who sees it. */
    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19860_ = xRot;
        f_19797_++;
        if (fireTicks > 0) fireTicks = m_20072_() ? 0 : fireTicks - 1;
        if (!level.f_46443_) updateSeenBy();
    }

    /** Players within the type's tracking range start seeing this entity; those gone or out of it stop. */
    private void updateSeenBy() {
        double range = type.trackingRange() * 16.0;
        List<? extends Player> players = level.m_6907_();
        for (ServerPlayer p : List.copyOf(seenBy)) {
            if (!players.contains(p) && seenBy.remove(p)) m_6452_(p);
        }
        for (Player p : players) {
            if (!(p instanceof ServerPlayer sp) || p == this) continue;
            double dx = p.m_20185_() - x, dz = p.m_20189_() - z;
            boolean near = dx * dx + dz * dz <= range * range;
            if (near && seenBy.add(sp)) m_6457_(sp);
            else if (!near && seenBy.remove(sp)) m_6452_(sp);
        }
    }

    /** A plain entity cannot be hurt. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        throw new UnsupportedOperationException("stand-in: fall damage");
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
        throw new UnsupportedOperationException("stand-in: step sound");
    }

    /** The packet that makes clients add this entity. */
    public Packet<ClientGamePacketListener> m_5654_() {
        throw new UnsupportedOperationException("stand-in: spawn packet");
    }

    /** Called when a player starts tracking this entity; nothing to do for a plain entity. */
    public void m_6457_(ServerPlayer player) {
    }

    /** Called when a player stops tracking this entity; nothing to do for a plain entity. */
    public void m_6452_(ServerPlayer player) {
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** Sound category of this entity's sounds. */
    public SoundSource soundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Plays a sound at this entity for everyone nearby. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, x, y, z, sound, soundSource(), volume, pitch);
    }

    /** Drops a stack as an item entity at this entity's feet; null if empty or on a client. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    /** Why an entity left the world. */
    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
