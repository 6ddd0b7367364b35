package dev.peldadex.block.entity;

import dev.peldadex.block.SentryTurretBlock;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.InfectedMonster;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MutantEntity;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import java.util.Comparator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Sentry turret state. Server side: scans for targets, holds the energy, heat and
 * ownership state, and fires {@link PulseBoltEntity}. Client side: a spring that drives
 * the barrel toward the target and slumps it down when powered off.
 *
 * <p>Targets are chosen by {@link #valid}; shots are held back when a friendly entity
 * (player, villager, golem, tamed pet, bound biobot) stands in the line of fire.</p>
 *
 * <p>An owned turret can only be loaded by its owner (or a creative player) and only
 * toggled by its owner; the owner is alerted, rate-limited, when the turret engages.</p>
 */
public class SentryTurretBlockEntity extends BlockEntity {

    /** Per-turret power budget. 216 = 6 cells. */
    public static final int MAX_ENERGY = 216;
    public static final int CELL = 36;
    public static final int RANGE = 16;
    /** Barrel height above the block origin. */
    public static final double MUZZLE_Y = 1.15625;
    /** Shots before the heatsink red-lines and the turret vents on its own. */
    public static final int HEAT_MAX = 15;
    public static final int COOLDOWN_TICKS = 60;
    /** Client-side boot animation length in ticks. */
    public static final int BOOT_TICKS = 30;

    private int energy;
    private int cooldown;
    private int burst;
    private int scanDelay;
    private int targetId = -1;
    private int shots;
    private int wear;
    private int heat;
    private int overheat;
    private int lastAlert = -400;
    private boolean enabled = true;
    /** While set, the turret tracks but never fires. */
    private boolean holdFire;
    @Nullable private UUID owner;
    @Nullable private String ownerName;

    // Client-only spring state.
    public float yaw, yawO, pitch, pitchO, recoil, recoilO, slump, slumpO, yawVel, recoilVel;
    public float glowHeat, glowHeatO;
    public int bootTicks;
    private int lastShots;
    private boolean visualInit;

    public SentryTurretBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SENTRY_TURRET.get(), pos, state);
    }

    public int getEnergy() { return energy; }
    public boolean isActive() { return enabled && energy > 0; }
    public boolean canFire() { return isActive() && !holdFire && overheat == 0; }
    public boolean isOverheated() { return overheat > 0; }
    public boolean isLowEnergy() { return energy > 0 && energy <= CELL; }
    public float heatFraction() { return overheat > 0 ? 1f : heat / (float) HEAT_MAX; }
    /** 0 when empty, 1..15 as the cell drains - a comparator on the turret reads ammo. */
    public int comparatorSignal() { return energy == 0 ? 0 : 1 + Math.round(14f * energy / MAX_ENERGY); }

    /** While held, the turret keeps its cell and its sentry posture but never fires. */
    public void setHoldFire(boolean hold) {
        // An unchanged request is a no-op, so there is no repeated sound or sync.
        if (hold == holdFire) return;
        holdFire = hold;
        f_58857_.m_5594_(null, f_58858_, hold ? ModSounds.TURRET_SHUTDOWN.get() : ModSounds.TURRET_BOOT.get(),
            SoundSource.BLOCKS, 0.5f, 1.4f);
        sync();
    }

    @Nullable public UUID getOwner() { return owner; }

    /** Makes this a wild turret: no owner, the given charge and half-worn. */
    public void setAbandoned(int charge) {
        this.owner = null;
        this.ownerName = null;
        this.energy = Mth.m_14045_(charge, 0, MAX_ENERGY);
        // Wear 300 sets the bolt spread to 3.7.
        this.wear = 300;
        m_6596_();
    }

    public void claim(Player player) {
        this.owner = player.m_20148_();
        this.ownerName = player.m_36316_().getName();
        sync();
    }

    /** Right-click with a cell: the first feeder claims an unowned turret; a full turret refuses. */
    public void loadCell(Player player, ItemStack held) {
        // Creative players may load someone else's turret, but toggling has no creative bypass.
        if (owner != null && !owner.equals(player.m_20148_()) && !player.m_150110_().f_35937_) {
            player.m_5661_(Component.m_237110_("message.peldadex.turret.not_yours",
                ownerName == null ? "?" : ownerName), true);
            deny();
            return;
        }
        // Refuses any cell that would overshoot. A turret at 181 is refused until it drains to
        // 180; loading at 180 then lands exactly on 216.
        if (energy + CELL > MAX_ENERGY) {
            player.m_5661_(Component.m_237115_("message.peldadex.turret.full"), true);
            return;
        }
        boolean claiming = owner == null;
        if (claiming) claim(player);
        energy += CELL;
        // Creative players keep the cell.
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
        f_58857_.m_5594_(null, f_58858_, ModSounds.TURRET_RELOAD.get(), SoundSource.BLOCKS,
            0.9f, 0.95f + f_58857_.f_46441_.m_188501_() * 0.1f);
        // Energy equals one cell only when this load started from empty, so the boot sound marks a
        // restart.
        if (energy == CELL) f_58857_.m_5594_(null, f_58858_, ModSounds.TURRET_BOOT.get(), SoundSource.BLOCKS, 0.8f, 1f);
        if (f_58857_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_175830_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.1, f_58858_.m_123343_() + 0.5, 10, 0.25, 0.2, 0.25, 0.05);
        }
        player.m_5661_(Component.m_237110_(claiming ? "message.peldadex.turret.claimed" : "message.peldadex.turret.loaded", energy, MAX_ENERGY), true);
        sync();
    }

    /** Clears the accumulated wear that widens the bolt spread. */
    public void repair(Player player, ItemStack held) {
        // An intact turret refuses and keeps the repair item.
        if (wear <= 0) {
            player.m_5661_(Component.m_237115_("message.peldadex.turret.intact"), true);
            return;
        }
        wear = 0;
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11671_, SoundSource.BLOCKS, 0.5f, 1.6f);
        player.m_5661_(Component.m_237115_("message.peldadex.turret.repaired"), true);
        sync();
    }

    /** Owner-only on/off toggle - a parked turret keeps its charge. */
    public void toggle(Player player) {
        if (owner != null && !owner.equals(player.m_20148_())) { deny(); return; }
        enabled = !enabled;
        // Toggling drops the current target either way.
        targetId = -1;
        f_58857_.m_5594_(null, f_58858_, enabled ? ModSounds.TURRET_BOOT.get() : ModSounds.TURRET_SHUTDOWN.get(),
            SoundSource.BLOCKS, 0.8f, 1f);
        player.m_5661_(Component.m_237115_(enabled ? "message.peldadex.turret.on" : "message.peldadex.turret.off"), true);
        sync();
    }

    /** Shows on/off state, charge and owner. */
    public void sendStatus(Player player) {
        Component who = owner == null
            ? Component.m_237115_("message.peldadex.turret.abandoned").m_130940_(net.minecraft.ChatFormatting.GRAY)
            : Component.m_237113_(ownerName == null ? "?" : ownerName);
        player.m_5661_(Component.m_237110_("message.peldadex.turret.status",
            Component.m_237115_(enabled ? "message.peldadex.turret.state_on" : "message.peldadex.turret.state_off"), energy, MAX_ENERGY, who), true);
    }

    private void deny() {
        f_58857_.m_5594_(null, f_58858_, ModSounds.TURRET_DENY.get(), SoundSource.BLOCKS, 0.8f, 1f);
    }

    /** Returns the unspent energy as loose cells (whole cells only). */
    public void dropEnergy() {
        // Only the server spawns items; a client call changes nothing.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Whole cells only: at 100 energy this drops 2 cells and the remaining 28 is lost, since
        // energy is zeroed regardless.
        int cells = energy / CELL;
        if (cells > 0) {
            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5,
                new ItemStack(ModItems.AMMO_CELL.get(), cells));
        }
        energy = 0;
    }

    // --- server tick -------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, SentryTurretBlockEntity be) {
        boolean active = be.isActive();
        // The POWERED block state mirrors isActive; the client reads it to slump or raise the
        // barrel.
        if (state.m_61143_(SentryTurretBlock.POWERED) != active) {
            level.m_7731_(pos, state.m_61124_(SentryTurretBlock.POWERED, active), 3);
        }
        if (!active) {
            // Syncs only on the change, so an idle unpowered turret sends nothing.
            if (be.targetId != -1) { be.targetId = -1; be.sync(); }
            return;
        }
        if (be.cooldown > 0) be.cooldown--;

        // When the vent ends, heat drops straight to 0 rather than bleeding down.
        if (be.overheat > 0 && --be.overheat == 0) {
            be.heat = 0;   // heatsink cooled: the red glow leaves the port
            be.sync();
        } else if (be.heat > 0 && be.cooldown <= 0 && level.m_46467_() % 8 == 0) {
            be.heat--;     // coolant bleeds between shots (paused mid-cycle, mid-vent)
        }

        if (be.isLowEnergy() && level.m_46467_() % 100 == 0) {
            level.m_5594_(null, pos, ModSounds.TURRET_LOW_AMMO.get(), SoundSource.BLOCKS, 0.6f, 1f);
        }

        Vec3 muzzle = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + MUZZLE_Y, pos.m_123343_() + 0.5);
        Entity target = be.targetId < 0 ? null : level.m_6815_(be.targetId);
        // The held target is revalidated every tick, so it is dropped once it dies, leaves range
        // or goes behind terrain.
        if (target instanceof LivingEntity le && !be.valid(le, muzzle)) target = null;

        // A held target skips scanning entirely. Otherwise a scan runs at most every 10 ticks.
        if (target == null && --be.scanDelay <= 0) {
            be.scanDelay = 10;
            target = level.m_6443_(LivingEntity.class, new AABB(pos).m_82400_(RANGE),
                    e -> be.valid(e, muzzle)).stream()
                .min(Comparator.comparingDouble(e -> threat(e) * 400 + e.m_20238_(muzzle)))
                .orElse(null);
            if (target != null) {
                if (target instanceof LivingEntity tl) be.alertOwner(level, tl);
                level.m_5594_(null, pos, ModSounds.TURRET_SERVO.get(), SoundSource.BLOCKS, 0.7f, 1f + level.f_46441_.m_188501_() * 0.2f);
                level.m_5594_(null, pos, ModSounds.TURRET_LOCK.get(), SoundSource.BLOCKS, 0.6f, 1f);
            }
        }
        int newId = target == null ? -1 : target.m_19879_();
        if (newId != be.targetId) {
            be.targetId = newId;
            be.burst = 0;
            // Any change of target, including losing one, resets the burst and forces at least 12
            // ticks before the next shot.
            be.cooldown = Math.max(be.cooldown, 12); // settling beat before the first trigger pull
            be.sync();
        }

        if (target instanceof LivingEntity le && be.cooldown <= 0 && be.canFire()
                && be.clearLineOfFire(le, muzzle)) {
            be.fire(le, muzzle);
            // Heat is counted before the burst. The shot that red-lines skips the burst increment,
            // and the overheat replaces the pause with a 60-tick cooldown while overheat counts
            // down in step.
            if (++be.heat >= HEAT_MAX) {
                be.overheat = COOLDOWN_TICKS;
                be.burst = 0;
                be.cooldown = COOLDOWN_TICKS;
                level.m_5594_(null, pos, ModSounds.TURRET_OVERHEAT.get(), SoundSource.BLOCKS, 1f, 1f);
                be.sync();
            } else if (++be.burst >= 3) {
                be.burst = 0;
                be.cooldown = 32; // inter-burst pause
            } else {
                be.cooldown = 6;  // rapid but readable tick-tick-tick-pause
            }
        }
    }

    /** Lower = shot first: kamikazes, then mutants, then other infected, biobots dead last. */
    private static int threat(LivingEntity e) {
        if (e instanceof KamikazeZombieEntity) return 0;
        if (e instanceof MutantEntity) return 1;
        if (e instanceof InfectedMonster) return 2;
        if (e instanceof BiobotEntity) return 4;
        return 3;
    }

    /** Bolts travel for real, so shoot only when the straight line is clean of entities a
     *  turret must never hit (player, villagers, golems, tamed pets, bound biobots). Terrain
     *  is checked by the ClipContext in {@link #valid}. */
    private boolean clearLineOfFire(LivingEntity target, Vec3 muzzle) {
        Vec3 aim = target.m_20191_().m_82399_();
        AABB lane = new AABB(muzzle, aim).m_82400_(0.6);
        for (LivingEntity e : f_58857_.m_6443_(LivingEntity.class, lane, x -> x != target && x.m_6084_())) {
            boolean friendly = e instanceof Player
                || e instanceof net.minecraft.world.entity.npc.AbstractVillager
                || e instanceof net.minecraft.world.entity.animal.IronGolem
                || (e instanceof net.minecraft.world.entity.TamableAnimal t && t.m_21824_())
                || (e instanceof BiobotEntity b && b.isBound());
            // The lane box is only a broad prefilter. A friendly blocks the shot only if the
            // segment from muzzle to aim actually crosses its box padded by 0.35. Hostiles in the
            // lane never block.
            if (friendly && e.m_20191_().m_82400_(0.35).m_82371_(muzzle, aim).isPresent()) return false;
        }
        return true;
    }

    /** Tells a nearby owner what the turret engages, with coordinates - rate-limited. */
    private void alertOwner(Level level, LivingEntity target) {
        // At most one alert per 400 ticks. lastAlert starts at -400, so the first engagement
        // alerts at once.
        if (owner == null || level.m_46467_() - lastAlert < 400L) return;
        Player p = level.m_46003_(owner);
        // Squared distance, so the owner must be within 64 blocks; an offline owner gets nothing.
        if (p == null || p.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5) > 64 * 64) return;
        lastAlert = (int) level.m_46467_();
        p.m_5661_(Component.m_237110_("message.peldadex.turret.engaging",
            target.m_5446_(), f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_()).m_130940_(net.minecraft.ChatFormatting.GOLD), true);
    }

    /** Target filter: in range, hostile, not persistent, and visible through terrain. */
    private boolean valid(LivingEntity e, Vec3 muzzle) {
        if (!e.m_6084_() || e.m_20145_() || !e.m_142066_()) return false;
        if (e instanceof Player) return false;
        // Squared range check from the muzzle. The scan box is a cube, and this trims it to a
        // 16-block sphere.
        if (e.m_20238_(muzzle) > RANGE * RANGE) return false;
        // Hostile: infected monsters, any Enemy except endermen and creepers within 3 blocks,
        // and feral biobots that have a target.
        boolean hostile = e instanceof InfectedMonster
            || (e instanceof Enemy && !(e instanceof EnderMan)
                && !(e instanceof Creeper && e.m_20238_(muzzle) < 9))
            || (e instanceof BiobotEntity b && b.isFeral() && b.m_5448_() != null);
        if (!hostile) return false;
        // Bound biobots are spared only by an owned turret; a wild turret shoots any feral biobot
        // that has a target.
        if (e instanceof BiobotEntity b && (owner != null && b.isBound())) return false;
        if (e instanceof Mob m && m.m_21525_()) return false;
        Vec3 aim = e.m_20191_().m_82399_();
        // Runs last because it is the costly check. Only block colliders stop sight; fluids are
        // ignored.
        return f_58857_.m_45547_(new ClipContext(muzzle, aim, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, null)).m_6662_() == HitResult.Type.MISS;
    }

    private void fire(LivingEntity target, Vec3 muzzle) {
        PulseBoltEntity bolt = new PulseBoltEntity(ModEntities.PULSE_BOLT.get(), f_58857_);
        Player ownerPlayer = owner == null ? null : f_58857_.m_46003_(owner);
        // With the owner offline the bolt is fired without an owner.
        if (ownerPlayer != null) bolt.m_5602_(ownerPlayer);
        // Hit the middle of a moving torso - and lead it, because bolts are not hitscan.
        Vec3 aim = target.m_20191_().m_82399_().m_82549_(target.m_20184_().m_82490_(3.0));
        Vec3 dir = aim.m_82546_(muzzle).m_82541_();
        // Spawns the bolt 0.75 along the aim, ahead of the barrel.
        bolt.m_146884_(muzzle.m_82549_(dir.m_82490_(0.75)));
        // Worn turrets fire sloppier: spread grows with wear.
        bolt.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 2.8f, 1.2f + Math.min(3f, wear / 120f));
        bolt.setDamage(4.5);
        f_58857_.m_7967_(bolt);
        // One energy per shot: a cell is 36 shots and a full turret 216.
        energy--;
        // Wraps at 16 bits. The client only compares against its last seen value, so any change,
        // wrap included, reads as a shot.
        shots = (shots + 1) & 0xFFFF;
        wear = Math.min(600, wear + 1);
        f_58857_.m_5594_(null, f_58858_, ModSounds.TURRET_SHOT.get(), SoundSource.BLOCKS,
            0.9f, 0.95f + f_58857_.f_46441_.m_188501_() * 0.1f);
        if (energy == 0) {
            f_58857_.m_5594_(null, f_58858_, ModSounds.TURRET_SHUTDOWN.get(), SoundSource.BLOCKS, 1f, 0.85f);
        }
        sync();
    }

    // --- client tick (render thread) ----------------------------------------

    public static void clientTick(Level level, BlockPos pos, BlockState state, SentryTurretBlockEntity be) {
        be.yawO = be.yaw;
        be.pitchO = be.pitch;
        be.recoilO = be.recoil;
        be.slumpO = be.slump;

        float facingYaw = state.m_61143_(SentryTurretBlock.FACING).m_122435_();
        if (!be.visualInit) {
            // Placed oriented or chunk-loaded mid-battle: no slerp from 0, this pose is it.
            be.yawO = be.yaw = facingYaw;
            // Taking the current shot count here keeps a chunk load from replaying a recoil.
            be.lastShots = be.shots;
            be.visualInit = true;
        }

        boolean powered = state.m_61143_(SentryTurretBlock.POWERED);
        be.slump = Mth.m_14121_(be.slump, powered ? 0f : 1f, 0.05f);

        Entity target = be.targetId < 0 ? null : level.m_6815_(be.targetId);
        // A position-derived offset of 0 to 63 ticks keeps neighbouring turrets from wandering in
        // lockstep.
        float t = (level.m_46467_() + (pos.m_121878_() & 63)) / 20f;
        float yawGoal, pitchGoal, accel, maxVel;

        // The boot animation starts when slump falls through 0.5 on power-up. At 0.05 per tick
        // that is 10 ticks after power returns.
        if (powered && be.slumpO > 0.5f && be.slump <= 0.5f) be.bootTicks = BOOT_TICKS;
        if (be.bootTicks > 0) be.bootTicks--;

        if (be.bootTicks > 0 && powered) {
            // Boot: one look around, then back to business.
            float p = 1f - be.bootTicks / (float) BOOT_TICKS;
            yawGoal = facingYaw + (float) Math.sin(p * Math.PI * 2) * 40f;
            pitchGoal = -18f * (float) Math.sin(p * Math.PI);
            accel = 3f; maxVel = 9f;
        } else if (target != null && powered) {
            Vec3 aim = target.m_20191_().m_82399_();
            double dx = aim.f_82479_ - (pos.m_123341_() + 0.5), dz = aim.f_82481_ - (pos.m_123343_() + 0.5);
            double dy = aim.f_82480_ - (pos.m_123342_() + MUZZLE_Y);
            // 57.29... is 180/pi. Subtracting 90 turns the atan2 angle into the turret's yaw
            // convention. Pitch is clamped to -50..35.
            yawGoal = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90f;
            pitchGoal = Mth.m_14036_((float) (-Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875), -50f, 35f);
            accel = 4.5f; maxVel = 16f;
        } else if (powered) {
            // Alive but inattentive: triangle-ish wander that breathes with the servos.
            float wander = (float) Math.sin(t * 0.55);
            // Raising |sin| to the power 0.6 flattens the sine toward the ends, so the barrel
            // lingers near ±55 degrees.
            yawGoal = facingYaw + Math.signum(wander) * (float) Math.pow(Math.abs(wander), 0.6) * 55f;
            pitchGoal = (float) Math.sin(t * 0.9) * 4f;
            accel = 0.6f; maxVel = 2.4f;
        } else {
            yawGoal = be.yaw; pitchGoal = 28f; // out of power: fold to the floor
            // maxVel 0 makes the wanted velocity 0, so existing yaw speed brakes by up to 1 per
            // tick and the barrel stops where it is.
            accel = 1f; maxVel = 0f;
        }

        // Bounded-acceleration approach toward the goal - the "motor" never teleports, and
        // the shortest arc wins.
        float dYaw = Mth.m_14177_(yawGoal - be.yaw);
        // The wanted velocity is 0.45 of the wrapped error. Tracking with an error of 90 wants
        // 40.5, clamped to 16, and reaches it after 4 ticks of 4.5 acceleration.
        float wantVel = Mth.m_14036_(dYaw * 0.45f, -maxVel, maxVel);
        be.yawVel += Mth.m_14036_(wantVel - be.yawVel, -accel, accel);
        be.yaw += be.yawVel;
        be.pitch = Mth.m_14121_(be.pitch, pitchGoal, powered ? (target != null ? 6f : 2f) : 1.2f);

        be.glowHeatO = be.glowHeat;
        be.glowHeat = Mth.m_14121_(be.glowHeat, be.heatFraction(), 0.04f);
        if (be.isOverheated() && level.f_46441_.m_188503_(2) == 0) {
            Vec3 vent = Vec3.m_82498_(0f, be.yaw).m_82490_(-0.35);
            level.m_7106_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5 + vent.f_82479_,
                pos.m_123342_() + 1.15, pos.m_123343_() + 0.5 + vent.f_82481_,
                vent.f_82479_ * 0.05, 0.05, vent.f_82481_ * 0.05);
        }

        if (be.shots != be.lastShots) {
            be.lastShots = be.shots;
            be.recoil = 1f; be.recoilVel = 0f;
            Vec3 dir = Vec3.m_82498_(be.pitch, be.yaw);
            Vec3 mouth = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + MUZZLE_Y, pos.m_123343_() + 0.5).m_82549_(dir.m_82490_(0.95));
            level.m_7106_(ParticleTypes.f_123762_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, dir.f_82479_ * 0.05, 0.02, dir.f_82481_ * 0.05);
            level.m_7106_(ParticleTypes.f_175830_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, dir.f_82479_ * 0.2, dir.f_82480_ * 0.2, dir.f_82481_ * 0.2);
        } else {
            // Under-damped spring: the snap-then-settle kickback.
            be.recoilVel += -be.recoil * 0.55f - be.recoilVel * 0.45f;
            be.recoil += be.recoilVel;
            if (Math.abs(be.recoil) < 0.002f && Math.abs(be.recoilVel) < 0.002f) { be.recoil = 0f; be.recoilVel = 0f; }
        }
    }

    /** Marks the block entity dirty and pushes its state to clients. */
    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            f_58857_.m_46717_(f_58858_, m_58900_().m_60734_());
        }
    }

    // --- persistence ---------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy);
        tag.m_128379_("Enabled", enabled);
        tag.m_128405_("Wear", wear);
        tag.m_128405_("Heat", heat);
        tag.m_128405_("Overheat", overheat);
        tag.m_128379_("HoldFire", holdFire);
        if (owner != null) tag.m_128362_("Owner", owner);
        if (ownerName != null) tag.m_128359_("OwnerName", ownerName);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Stored energy is clamped into 0..216.
        energy = Mth.m_14045_(tag.m_128451_("Energy"), 0, MAX_ENERGY);
        // A missing Enabled key loads as on.
        enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
        wear = tag.m_128451_("Wear");
        heat = tag.m_128451_("Heat");
        overheat = tag.m_128451_("Overheat");
        holdFire = tag.m_128471_("HoldFire");
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        ownerName = tag.m_128441_("OwnerName") ? tag.m_128461_("OwnerName") : null;
        // Visual keys, only present in the client update tag.
        if (tag.m_128441_("Target")) targetId = tag.m_128451_("Target");
        if (tag.m_128441_("Shots")) shots = tag.m_128451_("Shots");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        // The update tag is the full save data plus the visual keys the client animation needs.
        tag.m_128405_("Target", targetId);
        tag.m_128405_("Shots", shots);
        return tag;
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Padded by one block so the barrel still renders when the block origin is off-screen.
        return new AABB(f_58858_).m_82400_(1.0);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
