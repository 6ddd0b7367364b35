/*
 * Runs the thumper's charge, strike and cooldown cycle on the server and mirrors it on the client.
 * tryActivate checks the world, picks an emerge spot and sets charge to 0. serverTick then
 * advances charge, strikes through pulse whenever charge reaches nextPulse, and calls release at
 * CHARGE_TICKS, which spawns the biospider and starts the cooldown. State changes go out through
 * sync, whose update tag is the full saved data. clientTick then advances its own copy of charge
 * so the beat keeps running between updates.
 */
package dev.peldadex.block.entity;

import dev.peldadex.block.SeismicThumperBlock;
import dev.peldadex.client.ClientRenderHooks;
import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModSounds;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Runtime of the Seismic Thumper. While "drumming" it beats at a quickening pace, and once fully
 * charged it summons a biospider nearby. A {@link #hammerLift} of 0 is down, 1 is fully raised.
 */
public class SeismicThumperBlockEntity extends BlockEntity {

    /** Drumming time before it answers, in ticks. */
    public static final int CHARGE_TICKS = 400;
    /** Quiet time afterwards, in ticks. */
    public static final int COOLDOWN_TICKS = 1200;
    /** Charge tick after which the emerge spot starts to rumble. */
    public static final int ANSWER_TICK = 280;

    /** Fraction of a beat spent rising; the rest is the fall. */
    private static final float REST_AT = 0.78F;

    /** -1 = idle, otherwise the ticks drummed so far. */
    private int charge = -1;
    /**
     * Ticks left before the thumper can be armed again; set by release and counted down once per
     * server tick.
     */
    private int cooldown;

    /** Beat bookkeeping: the charge tick of the last strike, and of the next. */
    private int nextPulse;
    private int lastPulse;

    /**
     * UUID of the player who armed it; read at release to pick the spider's target, and cleared
     * afterwards.
     */
    @Nullable private UUID caller;

    /** Where the biospider is about to burst out. */
    @Nullable private BlockPos emergeAt;

    /** Interpolated lift for rendering — updated by the client tick. */
    public float clientHammer;
    /**
     * clientHammer from the previous client tick, kept so rendering can blend between the two
     * values.
     */
    public float clientHammerO;

    public SeismicThumperBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SEISMIC_THUMPER.get(), pos, state);
    }

    public boolean isDrumming() {
        return charge >= 0;
    }

    public int getCharge() {
        return charge;
    }

    public int getCooldown() {
        return cooldown;
    }

    /** Translation key describing the current state. */
    public String statusKey() {
        // Drumming is checked before cooldown because charge >= 0 means armed whatever cooldown
        // holds.
        if (charge >= 0) return "message.peldadex.thumper.drumming";
        if (cooldown > 0) return "message.peldadex.thumper.cooling";
        return "message.peldadex.thumper.idle";
    }

    public Object statusArg() {
        // Drumming gives a percentage, e.g. charge 200 gives round(100*200/400) = 50. Otherwise
        // cooldown ticks are rounded up to twenties: 1200 gives 60 and 1 gives 1.
        return charge >= 0
                ? Math.round(100.0F * charge / CHARGE_TICKS)
                : (cooldown + 19) / 20;
    }

    /** Turn the drum on. Returns a translatable-key explanation when it can't. Server side. */
    @Nullable
    public String tryActivate(Player player) {
        // Off the server this returns null, the same value a successful start returns.
        if (!(f_58857_ instanceof ServerLevel server)) return null;
        if (charge >= 0) return "message.peldadex.thumper.busy";
        if (cooldown > 0) return "message.peldadex.thumper.cooling_short";
        if (server.m_46791_() == Difficulty.PEACEFUL) {
            return "message.peldadex.thumper.peaceful";
        }
        // Any biospider inside a box grown by 96 blocks around the thumper blocks a new call.
        if (!server.m_45976_(BiospiderEntity.class, new AABB(f_58858_).m_82400_(96.0))
                .isEmpty()) {
            return "message.peldadex.thumper.already";
        }

        // The spot is searched before any field changes, so a failed search leaves the thumper
        // idle.
        BlockPos at = findEmergeSpot(server);
        if (at == null) return "message.peldadex.thumper.no_room";

        emergeAt = at;
        caller = player.m_20148_();
        charge = 0;
        // Setting lastPulse to -40 makes hammerLift start well into the fall, about 0.83 at charge
        // 0, so the first strike lands at tick 6.
        nextPulse = 6;
        lastPulse = -40;
        setMode(1);

        server.m_5594_(null, f_58858_, SoundEvents.f_12312_,
                SoundSource.BLOCKS, 1.2F, 0.6F);
        server.m_5594_(null, f_58858_, ModSounds.THUMPER_CHARGE.get(),
                SoundSource.BLOCKS, 1.6F, 1.0F);
        player.m_5661_(Component.m_237115_("message.peldadex.thumper.armed"), true);
        sync();
        return null;
    }

    /**
     * Where the earth parts: solid ground with a clearing above it, looked for in each horizontal
     * direction, starting with the facing, first 7 blocks away and then 10.
     */
    @Nullable
    private BlockPos findEmergeSpot(ServerLevel l) {
        // Ring 0 and ring 4 both map to the facing, since (i + 4) % 4 == i. Rings 1-3 and 5-7
        // cover the other three sides, at 7 blocks and then at 10.
        Direction f = m_58900_().m_61143_(SeismicThumperBlock.FACING);
        for (int ring = 0; ring < 8; ring++) {
            Direction d = ring == 0 ? f : Direction.m_122407_((f.m_122416_() + ring) % 4);
            int dist = ring < 4 ? 7 : 10;
            BlockPos c = f_58858_.m_5484_(d, dist);
            // Scans from 4 above down to 4 below, so the highest level that fits wins.
            for (int dy = 4; dy >= -4; dy--) {
                BlockPos p = c.m_6630_(dy);
                if (l.m_8055_(p.m_7495_()).m_60783_(l, p.m_7495_(), Direction.UP)
                        && roomy(l, p)) {
                    return p;
                }
            }
        }
        return null;
    }

    private static boolean roomy(Level l, BlockPos p) {
        /* A 5x5x5 clearing without any collision. */
        for (BlockPos q : BlockPos.m_121940_(p.m_7918_(-2, 0, -2), p.m_7918_(2, 4, 2))) {
            if (!l.m_8055_(q).m_60812_(l, q).m_83281_()) return false;
        }
        return true;
    }

    // ===== The beat =========================================================

    /** Ticks between blows, shrinking from 40 to 8 as the charge fills. */
    public static int interval(int charge) {
        // The charge fraction is clamped to 0..1 and blended from 40 to 8: charge 0 gives 40,
        // charge 200 gives 24, and 400 or more gives 8.
        return Math.round(Mth.m_14179_(Mth.m_14036_(charge / (float) CHARGE_TICKS, 0, 1), 40, 8));
    }

    /** How far the drum stands above its seat, 0..1 — for rendering. */
    public float hammerLift(float partial) {
        // When idle, mode 2 (set by release) leaves the drum slightly raised at 0.22 until the
        // cooldown ends.
        if (charge < 0) return m_58900_().m_61143_(SeismicThumperBlock.MODE) == 2 ? 0.22F : 0.0F;
        float since = charge + partial - lastPulse;
        float len = Math.max(1, nextPulse - lastPulse);
        // u is how far the current beat has run from lastPulse to nextPulse; len is at least 1,
        // which keeps the division finite.
        float u = Mth.m_14036_(since / len, 0, 1);
        /* Eases up over most of the beat, then drops. */
        return u < REST_AT ? smooth(u / REST_AT) : 1 - (float) Math.pow((u - REST_AT) / 0.22F, 2);
    }

    private static float smooth(float x) {
        x = Mth.m_14036_(x, 0, 1);
        // Smoothstep, 3x² - 2x³. It gives 1 at u = REST_AT, where the fall 1 - ((u - 0.78)/0.22)²
        // also starts at 1, and the fall reaches 0 at u = 1.
        return x * x * (3 - 2 * x);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SeismicThumperBlockEntity be) {
        if (!(level instanceof ServerLevel server)) return;

        // The pre-decrement resets the mode only on the tick the cooldown reaches zero.
        if (be.cooldown > 0 && --be.cooldown == 0) {
            be.setMode(0);
            be.m_6596_();
        }
        if (be.charge < 0) return;

        be.charge++;

        if (be.charge >= be.nextPulse) be.pulse(server);

        // Between tick 281 and 400: dust every 4 ticks, the roar once at 281, and the second sound
        // at 300, 330, 360 and 390.
        if (be.emergeAt != null && be.charge > ANSWER_TICK) {
            BlockPos e = be.emergeAt;
            BlockState ground = server.m_8055_(e.m_7495_());

            if (be.charge % 4 == 0 && !ground.m_60795_()) {
                server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                        e.m_123341_() + 0.5, e.m_123342_() + 0.1, e.m_123343_() + 0.5, 12, 1.6, 0.05, 1.6, 0.2);
            }
            if (be.charge == ANSWER_TICK + 1) {
                server.m_5594_(null, e, ModSounds.SPIDER_ROAR.get(), SoundSource.HOSTILE, 3.0F, 0.45F);
            }
            if (be.charge % 30 == 0) {
                server.m_5594_(null, e, SoundEvents.f_215780_, SoundSource.HOSTILE, 2.0F, 0.7F);
            }
        }

        // The charge is checked after the pulse and effects, so tick 400 still gets its strike
        // before release.
        if (be.charge >= CHARGE_TICKS) be.release(server);

        be.m_6596_();
    }

    private void pulse(ServerLevel server) {
        lastPulse = charge;
        // The next gap is taken from the current charge, so beats tighten as the charge fills.
        nextPulse = charge + interval(charge);
        float p = charge / (float) CHARGE_TICKS;

        server.m_5594_(null, f_58858_, ModSounds.THUMPER_HIT.get(), SoundSource.BLOCKS,
                1.4F + p, 0.9F + p * 0.25F);

        BlockState ground = server.m_8055_(f_58858_.m_7495_());
        if (ground.m_60795_()) ground = Blocks.f_50069_.m_49966_();
        // The ring radius grows from 1 to 5 blocks. The particle count is 10 + 6*radius: 16 at the
        // start and 40 at full charge, spread at even angles.
        int ringR = 1 + Math.round(p * 4);
        for (int i = 0; i < 10 + ringR * 6; i++) {
            double a = i * 2 * Math.PI / (10 + ringR * 6);
            server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                    f_58858_.m_123341_() + 0.5 + Math.cos(a) * ringR, f_58858_.m_123342_() + 0.1,
                    f_58858_.m_123343_() + 0.5 + Math.sin(a) * ringR, 2, 0.1, 0, 0.1, 0.1);
        }
        server.m_8767_(ParticleTypes.f_123777_,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.9, f_58858_.m_123343_() + 0.5,
                1, 0.05, 0, 0.05, 0.01);
        // Sends the new lastPulse/nextPulse so the client's beat realigns with the server's.
        sync();
    }

    private void release(ServerLevel server) {
        charge = -1;
        cooldown = COOLDOWN_TICKS;
        setMode(2);

        Vec3 c = Vec3.m_82512_(f_58858_);
        server.m_5594_(null, f_58858_, SoundEvents.f_11913_,
                SoundSource.BLOCKS, 1.2F, 0.7F);
        server.m_5594_(null, f_58858_, SoundEvents.f_11665_,
                SoundSource.BLOCKS, 1.0F, 0.6F);
        server.m_8767_(ParticleTypes.f_175830_,
                c.f_82479_, c.f_82480_ + 0.6, c.f_82481_, 40, 0.4, 0.5, 0.4, 0.25);
        server.m_8767_(ParticleTypes.f_123755_, c.f_82479_, c.f_82480_ + 1.3, c.f_82481_, 14, 0.3, 0.3, 0.3, 0.03);

        // The stored spot is used only if it is still clear; otherwise the search runs again. If
        // both fail, nothing spawns, but the cooldown still applies.
        BlockPos at = emergeAt != null && roomy(server, emergeAt) ? emergeAt : findEmergeSpot(server);
        if (at != null) {
            BiospiderEntity boss = ModEntities.BIOSPIDER.get().m_20615_(server);
            if (boss != null) {
                Vec3 toRig = c.m_82546_(Vec3.m_82539_(at));
                // Yaw is the angle from the spot to the thumper, scaled by 180/pi, less 90, so the
                // spider spawns facing the rig.
                float yaw = (float) (Mth.m_14136_(toRig.f_82481_, toRig.f_82479_) * 57.2957763671875) - 90.0F;

                boss.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, yaw, 0.0F);
                boss.f_20883_ = yaw;
                boss.f_20885_ = yaw;
                boss.m_6518_(server, server.m_6436_(at), MobSpawnType.TRIGGERED,
                        null, null);
                boss.startEmerge();

                // The target is set only if the caller can still be found in this level and passes
                // both player checks.
                Player p = caller == null ? null : server.m_46003_(caller);
                if (p != null && !p.m_7500_() && !p.m_5833_()) {
                    boss.m_6710_(p);
                }

                server.m_7967_(boss);
                crater(server, at);
            }
        }
        emergeAt = null;
        caller = null;
        sync();
    }

    private static void crater(ServerLevel l, BlockPos at) {
        // Works on the 7x7 layer under the spawn spot. Distance is measured from at.below(). A
        // position is skipped when it is beyond 3.2 or when a random draw is below d/5, so the
        // centre is never skipped and a spot 3 out is skipped 60% of the time.
        for (BlockPos q : BlockPos.m_121940_(at.m_7918_(-3, -1, -3), at.m_7918_(3, -1, 3))) {
            double d = Math.sqrt(q.m_123331_(at.m_7495_()));
            if (d > 3.2 || l.f_46441_.m_188501_() < d / 5.0) continue;
            BlockState s = l.m_8055_(q);
            if (s.m_204336_(BlockTags.f_144274_) || s.m_60713_(Blocks.f_50440_) || s.m_204336_(BlockTags.f_13029_)) {
                l.m_46597_(q, (d < 1.6 ? Blocks.f_152549_ : Blocks.f_50546_).m_49966_());
            }
            BlockState above = l.m_8055_(q.m_7494_());
            // Blocks above a crater spot are destroyed with false as the flag, and only if all
            // three state checks pass.
            if (above.m_247087_() && !above.m_60795_()
                    && above.m_60819_().m_76178_()) {
                l.m_46961_(q.m_7494_(), false);
            }
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, SeismicThumperBlockEntity be) {
        be.clientHammerO = be.clientHammer;
        if (be.charge >= 0) {
            // The client advances its own copy of charge so the beat plays smoothly between server
            // updates.
            be.charge++;

            /* Follows the same beat as the server, thumping on each strike. */
            if (be.charge >= be.nextPulse) {
                be.lastPulse = be.charge;
                be.nextPulse = be.charge + interval(be.charge);
                ClientRenderHooks.thump(Vec3.m_82512_(pos),
                        0.25F + 0.55F * be.charge / CHARGE_TICKS);
            }
            /* Extra thumps once the answer phase has begun. */
            if (be.charge > ANSWER_TICK && be.charge % 10 == 0) {
                ClientRenderHooks.thump(Vec3.m_82512_(pos), 0.35F);
            }
        }
        // Partial 0 samples the lift at the tick boundary; the renderer blends this with
        // clientHammerO.
        be.clientHammer = be.hammerLift(0.0F);
    }

    private void setMode(int mode) {
        // Skips the block update when the mode is unchanged, and does nothing before a level is
        // attached.
        if (f_58857_ == null || m_58900_().m_61143_(SeismicThumperBlock.MODE) == mode) return;
        f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(SeismicThumperBlock.MODE, mode), 3);
    }

    private void sync() {
        // Sends the block update so the client receives the update packet built from m_5995_, and
        // then marks the entity as changed.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Charge", charge);
        tag.m_128405_("Cooldown", cooldown);
        tag.m_128405_("NextPulse", nextPulse);
        tag.m_128405_("LastPulse", lastPulse);
        if (caller != null) tag.m_128362_("Caller", caller);
        if (emergeAt != null) tag.m_128356_("EmergeAt", emergeAt.m_121878_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing Charge key reads as -1, not 0, because 0 would mean drumming.
        charge = tag.m_128441_("Charge") ? tag.m_128451_("Charge") : -1;
        cooldown = tag.m_128451_("Cooldown");
        nextPulse = tag.m_128451_("NextPulse");
        lastPulse = tag.m_128451_("LastPulse");
        caller = tag.m_128403_("Caller") ? tag.m_128342_("Caller") : null;
        // EmergeAt is stored as a packed long and unpacked with BlockPos.m_122022_.
        emergeAt = tag.m_128441_("EmergeAt") ? BlockPos.m_122022_(tag.m_128454_("EmergeAt")) : null;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag t = new CompoundTag();
        // The update tag is the full saved data, so the client receives charge, both pulse ticks,
        // the caller and the emerge spot.
        m_183515_(t);
        return t;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
