/*
 * Drives a robot mob that fights, idles by digging, or first sits sunk in a block face and bores
 * its way out. The server keeps its state in synced data keys (STATE, ACTION, OVERCLOCK, ARRIVAL,
 * WALL), and the client reads them to pick particles, the animation clip, the glow and the arrival
 * offset. Each side keeps its own arrival clock: setArrival restarts it, and on the client so does
 * any change to ARRIVAL. An arrival runs in order: startNaturalArrival picks a face and goes
 * dormant, tickArrival waits and then calls wake, and the bore and exit phases end by clearing the
 * arrival state. The ACTION counter carries each server-side swing to the client's wrench clip.
 */
package dev.peldadex.entity;

import dev.peldadex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

/**
 * A mining robot that hunts the infected with a wrench and digs at nearby ground
 * when idle. It can arrive by boring out of a wall or floor.
 */
public class MinerBotEntity extends PathfinderMob implements PeldadexCreature {
    /**
     * Behaviour state read by animationClip: 0 idle, 1 has a target, 2 digging. The tick sets 0
     * and 1, and DigGoal sets and clears 2.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(MinerBotEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Swing counter, bumped by triggerAction and wrapped to 16 bits. Only a change in its value
     * matters to the client, not the value itself.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(MinerBotEntity.class, EntityDataSerializers.f_135028_);

    // The swing play animation, restarted (client side) whenever the counter ticks on the server.
    private int actionSeen = -1;
    /**
     * Starts far in the past, so ticksSinceAction is at least 20 on a new bot and no wrench clip
     * plays at spawn.
     */
    private int actionTick = -1000;

    public MinerBotEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21552_()
                .m_22268_(Attributes.f_22276_, 36.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Each synced key must get its start value here before any get or set touches it.
        this.f_19804_.m_135372_(STATE, 0);
        this.f_19804_.m_135372_(ACTION, 0);
        this.f_19804_.m_135372_(OVERCLOCK, 0);
        this.f_19804_.m_135372_(ARRIVAL, Arrival.NONE);
        this.f_19804_.m_135372_(WALL, -1);
    }

    // ARRIVAL: 1 dormant at a dig site, 2 emerging, 0 up.
    private static final EntityDataAccessor<Integer> ARRIVAL =
            SynchedEntityData.m_135353_(MinerBotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> WALL =
            SynchedEntityData.m_135353_(MinerBotEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Tick counts on the arrival clock: the bore runs from 0 to 55, the breakthrough lands at
     * exactly 56, and the bot is out at 56 + 26 = 82.
     */
    public static final int BORE_TICKS = 56;
    public static final int EXIT_TICKS = 26;
    /**
     * Tick count at which the current arrival phase began, so elapsed time is f_19797_ minus this.
     */
    private int arrivalStart;
    /**
     * How long, in waited ticks, a dormant bot sleeps before waking on its own. It is set to 400
     * to 799 by startNaturalArrival, and wake and reload can lower it.
     */
    private int arrivalLimit = -1;
    /**
     * Grows by 10 on each staggered check while dormant and is compared with arrivalLimit.
     */
    private int arrivalWaited;

    public boolean isDormant() {
        return this.f_19804_.m_135370_(ARRIVAL) == Arrival.WAIT;
    }

    public boolean isArriving() {
        return this.f_19804_.m_135370_(ARRIVAL) != Arrival.NONE;
    }

    /**
     * Ticks since the phase began, plus the partial tick so rendering moves smoothly between
     * ticks.
     */
    private float arrivalTime(float partial) {
        return this.f_19797_ - this.arrivalStart + partial;
    }

    /**
     * Restarting the clock here makes each phase, dormant and then emerging, count its elapsed
     * time from zero.
     */
    private void setArrival(int arrival) {
        this.f_19804_.m_135381_(ARRIVAL, arrival);
        this.arrivalStart = this.f_19797_;
    }

    /** Pick a rock face to bore into and go dormant until disturbed. With no solid
     *  wall or floor next to it there is no arrival at all. */
    public void startNaturalArrival() {
        BlockPos at = m_20183_();
        // -1 means no face was found. The code keeps 0 for the floor, and a side found by the loop
        // is stored as its index, which later checks treat as 2 or more.
        int wall = -1;
        // a wall at body height with headroom, chosen at random among the sides
        for (Direction d : Direction.Plane.HORIZONTAL.m_235694_(this.f_19796_)) {
            // Both the side block and the one above it must be solid, because the bot bores out a
            // two-block-tall opening.
            if (solid(at.m_121945_(d)) && solid(at.m_121945_(d).m_7494_())) { wall = d.m_122411_(); break; }
        }
        if (wall < 0) {
            // With no side wall and no solid floor the method leaves without changing any state,
            // so the bot is never arriving.
            if (!solid(at.m_7495_())) return;
            wall = 0;
        }
        this.f_19804_.m_135381_(WALL, wall);
        // Only a side wall turns the bot: it faces the opposite way, out of the rock, so body and
        // head yaw match from the first tick.
        if (wall >= 2) {
            float yaw = Direction.m_122376_(wall).m_122424_().m_122435_();
            m_146922_(yaw);
            this.f_20883_ = yaw;
            this.f_20885_ = yaw;
        }
        this.arrivalLimit = 400 + this.f_19796_.m_188503_(400);
        setArrival(Arrival.WAIT);
    }

    private boolean solid(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        // The block must pass the first shape check, and the second query must not be negative.
        // The same query is capped at 4 at breakthrough.
        return state.m_60838_(m_9236_(), pos) && state.m_60800_(m_9236_(), pos) >= 0F;
    }

    /** The cells the bot bores out: the wall block and the one above it, or just the
     *  block below it for a floor dig. */
    private BlockPos[] boreBlocks() {
        int wall = this.f_19804_.m_135370_(WALL);
        // An empty array makes the arrival loops and the crack clearing do nothing.
        if (wall < 0) return new BlockPos[0];
        if (wall == 0) return new BlockPos[]{m_20183_().m_7495_()};
        BlockPos front = m_20183_().m_121945_(Direction.m_122376_(wall));
        return new BlockPos[]{front, front.m_7494_()};
    }

    private void tickArrival() {
        // Truncated to whole ticks, so the exact checks against BORE_TICKS and 8-tick multiples
        // hit once each.
        int elapsed = (int) arrivalTime(0F);
        BlockPos[] bore = boreBlocks();
        // Stops the navigator every tick, so no goal can walk the bot while it is set into the
        // rock.
        m_21573_().m_26573_();
        if (isDormant()) {
            if (m_9236_().f_46443_) {
                // The client only shows occasional dust, about 1 in 14 ticks per cell, and does no
                // timing logic.
                for (BlockPos pos : bore) if (this.f_19796_.m_188503_(14) == 0) grit(pos);
                return;
            }
            // sleeping in its bore, watching, now and then twitching its overclock on
            if ((elapsed + m_19879_()) % 46 == 0) {
                m_5496_(ModSounds.MINERBOT_OVERCLOCK.get(), 0.55F, 0.5F + this.f_19796_.m_188501_() * 0.1F);
                m_5496_(SoundEvents.f_12446_, 0.8F, 0.6F);
            }
            if (m_9236_() instanceof ServerLevel level) {
                for (int i = 0; i < bore.length; i++) {
                    // Crack stage cycles 0, 1, 2 and changes every 30 ticks; the "+ i" offsets the
                    // upper cell by one stage. Example: at elapsed 75 the cells show stages 2 and
                    // 0.
                    level.m_6801_(m_19879_() * 4 + i, bore[i], (elapsed / 30 + i) % 3);
                }
            }
            // Runs once every 10 ticks, staggered per bot. Example: with a limit of 430, the bot
            // wakes on its 43rd check even if nothing comes near.
            if (this.f_19797_ % 10 == m_19879_() % 10) {
                this.arrivalWaited += 10;
                LivingEntity intruder = Arrival.intruder(this, 18, 8,
                        e -> e instanceof InfectedMonster m && !m.isDormant());
                if (intruder != null || this.arrivalWaited >= this.arrivalLimit) wake();
            }
            return;
        }
        if (m_9236_().f_46443_) {
            // boring in: rock dust from the bored cells, then smoke as it steps out
            if (elapsed < BORE_TICKS + EXIT_TICKS) {
                for (BlockPos pos : bore) {
                    if (elapsed < BORE_TICKS && this.f_19796_.m_188503_(3) == 0) grit(pos);
                    else if (elapsed >= BORE_TICKS && this.f_19796_.m_188503_(2) == 0)
                        m_9236_().m_7106_(ParticleTypes.f_123796_,
                                m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                                m_20186_() + 1.2 + this.f_19796_.m_188500_() * 0.6,
                                m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.5, 0D, 0.05D, 0D);
                }
            }
            return;
        }
        // The client returned above, so this is the server level.
        ServerLevel level = (ServerLevel) m_9236_();
        // visible drilling: cracks creep into the rock before the bot breaks out
        if (elapsed < BORE_TICKS) {
            for (int i = 0; i < bore.length; i++)
                level.m_6801_(m_19879_() * 4 + i, bore[i], Math.min(9, elapsed * 10 / BORE_TICKS));
            if (elapsed % 8 == 0) {
                // Pitch rises from 0.7 to nearly 1.1 as the bore progresses, with one sound every
                // 8 ticks.
                m_5496_(ModSounds.MINERBOT_OVERCLOCK.get(), 0.9F, 0.7F + elapsed / (float) BORE_TICKS * 0.4F);
                m_5496_(SoundEvents.f_12446_, 1.0F, 0.8F);
            }
        } else if (elapsed == BORE_TICKS) {
            // breakthrough: the bored cells break if griefing allows it, ores drop their items
            boolean grief = net.minecraftforge.event.ForgeEventFactory.getMobGriefingEvent(m_9236_(), this);
            for (int i = 0; i < bore.length; i++) {
                // Clears the crack stage before the cell is broken or dusted.
                level.m_6801_(m_19879_() * 4 + i, bore[i], -1);
                BlockState state = m_9236_().m_8055_(bore[i]);
                // a floor dig never breaks its block, it only throws dust
                if (grief && !state.m_60795_() && m_9236_().m_7702_(bore[i]) == null
                        && state.m_60800_(m_9236_(), bore[i]) <= 4F
                        && (this.f_19804_.m_135370_(WALL) != 0 || i > 0))
                    m_9236_().m_46953_(bore[i], state.m_204336_(Tags.Blocks.ORES), this);
                else
                    level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                            bore[i].m_123341_() + 0.5, bore[i].m_123342_() + 0.5, bore[i].m_123343_() + 0.5,
                            30, 0.4D, 0.4D, 0.4D, 0.15D);
            }
            m_5496_(SoundEvents.f_12442_, 1.4F, 0.7F);
            m_5496_(ModSounds.MINERBOT_AMBIENT.get(), 1.2F, 1.0F);
        } else if (elapsed >= BORE_TICKS + EXIT_TICKS) {
            // Clearing the arrival first stops tickArrival from running again. triggerAction then
            // plays the wrench clip as the bot finishes stepping out.
            setArrival(Arrival.NONE);
            triggerAction();
            m_5496_(SoundEvents.f_11937_, 0.6F, 1.4F);
        }
    }

    /** A dust particle on the face of a bored cell that points toward the bot, or on
     *  its top face for a floor dig. */
    private void grit(BlockPos pos) {
        BlockState st = m_9236_().m_8055_(pos);
        if (st.m_60795_()) return;
        int wall = this.f_19804_.m_135370_(WALL);
        // A side wall puts the dust on the face turned toward the bot. A floor dig, or any WALL
        // below 2, uses the top face.
        Direction face = wall >= 2 ? Direction.m_122376_(wall).m_122424_() : Direction.UP;
        // The particle sits 0.52 out from the centre along the face normal, just outside the
        // block, and is scattered 0.8 wide only along the axes the face lies in.
        double x = pos.m_123341_() + 0.5 + face.m_122429_() * 0.52 + (this.f_19796_.m_188500_() - 0.5) * (face.m_122429_() == 0 ? 0.8 : 0D);
        double y = pos.m_123342_() + 0.5 + face.m_122430_() * 0.52 + (this.f_19796_.m_188500_() - 0.5) * (face.m_122430_() == 0 ? 0.8 : 0D);
        double z = pos.m_123343_() + 0.5 + face.m_122431_() * 0.52 + (this.f_19796_.m_188500_() - 0.5) * (face.m_122431_() == 0 ? 0.8 : 0D);
        m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123814_, st), x, y, z, 0D, 0D, 0D);
    }

    /** Something disturbed it: start emerging, and make dormant bots nearby wake
     *  shortly after. */
    private void wake() {
        // Guards against waking twice, from a hit and from the timer in the same tick.
        if (!isDormant()) return;
        setArrival(Arrival.EMERGE);
        for (MinerBotEntity bot : m_9236_().m_6443_(MinerBotEntity.class,
                m_20191_().m_82377_(8, 3, 8), b -> b != this && b.isDormant()))
            bot.arrivalLimit = Math.min(bot.arrivalLimit, bot.arrivalWaited + 20 + this.f_19796_.m_188503_(40));
    }

    @Override
    public float[] arrivalOffset(float partial) {
        // A null result means the renderer draws no offset.
        if (!isArriving()) return null;
        int wall = this.f_19804_.m_135370_(WALL);
        if (wall < 0) return null;
        // dormant: sunk into the rock up to the face; emerging: hauled out over the exit ticks
        float progress = isDormant() ? 0F : Mth.m_14036_((arrivalTime(partial) - BORE_TICKS) / EXIT_TICKS, 0F, 1F);
        // Smoothstep easing. Example: at elapsed 69, progress is 0.5 and fade = 1 - 0.25 * 2 =
        // 0.5, so the body is half out.
        float fade = 1F - progress * progress * (3F - 2F * progress);
        // A floor dig sinks the body 1.9 blocks down. A side wall pushes it 0.95 blocks into the
        // wall along that side's axis.
        if (wall == 0) return new float[]{0F, -1.9F * fade, 0F};
        Direction d = Direction.m_122376_(wall);
        return new float[]{d.m_122429_() * 0.95F * fade, 0F, d.m_122431_() * 0.95F * fade};
    }

    @Override
    protected boolean m_6107_() {
        // held in place while set into the rock
        return isArriving() || super.m_6107_();
    }

    @Override
    public boolean m_142066_() {
        return !isDormant() && super.m_142066_();
    }

    @Override
    public boolean m_6094_() {
        // can't be pushed while arriving
        return !isArriving() && super.m_6094_();
    }

    @Override
    public boolean m_6087_() {
        // dormant inside a wall it can't be picked; in a floor it can
        return (!isDormant() || this.f_19804_.m_135370_(WALL) < 2) && super.m_6087_();
    }

    @Override
    public void m_8032_() {
        // The parent behaviour is skipped for the whole arrival.
        if (!isArriving()) super.m_8032_();
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource src, float amount) {
        // Damage to a dormant bot is cut to 30% unless the source carries the f_268738_ tag.
        // Example: 10 becomes 3.
        boolean dormant = isDormant() && !src.m_269533_(DamageTypeTags.f_268738_);
        if (dormant) amount *= 0.3F;
        boolean hit = super.m_6469_(src, amount);
        // Only a hit that lands on the server wakes the bot. The client leaves arrival changes to
        // the synced data.
        if (hit && dormant && !m_9236_().f_46443_) wake();
        return hit;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // the client restarts its arrival clock whenever the arrival state changes
        if (ARRIVAL.equals(key) && m_9236_().f_46443_) this.arrivalStart = this.f_19797_;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // clear the crack overlays on the bored cells
        if (!m_9236_().f_46443_ && isArriving() && m_9236_() instanceof ServerLevel level) {
            BlockPos[] b = boreBlocks();
            // Stage -1 clears the cracks, so a bot removed mid-arrival leaves no overlay on the
            // rock.
            for (int i = 0; i < b.length; i++) level.m_6801_(m_19879_() * 4 + i, b[i], -1);
        }
        super.m_142687_(reason);
    }

    @Override public int getActionCounter() { return this.f_19804_.m_135370_(ACTION); }

    private void triggerAction() {
        // "+" binds before "&", so this is (counter + 1) & 0xFFFF and wraps from 65535 to 0.
        this.f_19804_.m_135381_(ACTION, getActionCounter() + 1 & 0xFFFF);
        // Sets the server's own swing time. The client sets its copy when it sees the counter
        // change.
        this.actionTick = this.f_19797_;
    }

    private int ticksSinceAction() { return this.f_19797_ - this.actionTick; }

    @Override
    protected void m_8099_() {
        // Lower numbers run first, so a target fight at 2 outranks digging at 4, and digging
        // outranks strolling and looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, true));
        this.f_21345_.m_25352_(4, new DigGoal());
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Retaliation at 1 comes before seeking the nearest InfectedMonster.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, InfectedMonster.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only a living bot keeps running the arrival, so a dying bot's cracks are left to the
        // removal hook.
        if (isArriving() && m_6084_()) tickArrival();
        int overclock = this.f_19804_.m_135370_(OVERCLOCK);
        if (overclock > 0) {
            if (!m_9236_().f_46443_) {
                // Counts down one per tick on the server, so a full overclock lasts 1200 ticks.
                // Clients see it end when the value syncs to 0.
                this.f_19804_.m_135381_(OVERCLOCK, overclock - 1);
            } else if (this.f_19796_.m_188503_(4) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123796_,
                        m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.3, m_20186_() + 1.7,
                        m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.3, 0D, 0.06D, 0D);
            }
        }
        if (m_9236_().f_46443_) {
            // a server-driven swing kicks off the swing play animation
            int counter = getActionCounter();
            if (counter != this.actionSeen) {
                // While actionSeen is still -1, the first value the client reads is only recorded,
                // so a bot loaded mid-count does not swing.
                if (this.actionSeen >= 0) this.actionTick = this.f_19797_;
                this.actionSeen = counter;
            }
        } else {
            // 1 = has a target, 0 = idle; 2 (digging) is left to the dig goal
            if (m_5448_() != null && this.f_19804_.m_135370_(STATE) != 2) {
                this.f_19804_.m_135381_(STATE, 1);
            } else if (m_5448_() == null && this.f_19804_.m_135370_(STATE) == 1) {
                this.f_19804_.m_135381_(STATE, 0);
            }
        }
    }

    @Override public String modelName() { return "minerbot"; }

    @Override
    public String animationClip() {
        // The dig clip plays while dormant and during boring, and walk plays during the 26 exit
        // ticks.
        if (isArriving()) return isDormant() || arrivalTime(0F) < BORE_TICKS ? "dig" : "walk";
        // the hurt pose only shows while no swing is playing
        if (this.f_20916_ > 4 && ticksSinceAction() >= 20) return "hurt";
        // A swing shows for 20 ticks after each counted hit.
        if (ticksSinceAction() < 20) return "wrench";
        if (isMovingVisibly()) return "walk";
        return this.f_19804_.m_135370_(STATE) == 2 ? "dig" : "idle";
    }

    public boolean isMovingVisibly() {
        // horizontal movement since the last tick
        double dx = m_20185_() - this.f_19854_, dz = m_20189_() - this.f_19856_;
        // 0.0004 is 0.02 squared, so the bot counts as moving above a 0.02-block horizontal step
        // per tick.
        return dx * dx + dz * dz > 0.0004D;
    }

    @Override
    public boolean isOneShot(String clip) {
        return clip.equals("wrench") || clip.equals("hurt");
    }

    @Override public float deathTilt() { return 80F; }

    @Override
    protected net.minecraft.sounds.SoundEvent m_7515_() { return ModSounds.MINERBOT_AMBIENT.get(); }

    @Override public int m_8100_() { return 220; }

    @Override
    protected net.minecraft.sounds.SoundEvent m_7975_(net.minecraft.world.damagesource.DamageSource src) {
        return ModSounds.MINERBOT_HURT.get();
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_5592_() { return ModSounds.MINERBOT_DEATH.get(); }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12010_, 0.35F, 1.5F);
    }

    @Override
    public float m_6100_() { return 0.95F + this.f_19796_.m_188501_() * 0.1F; }

    @Override
    public float glowLevel(float partial) {
        // overclocked it pulses fast and bright; with a target it glows full; idle it pulses faintly
        if (isOverclocked())
            return 0.9F + 0.1F * Mth.m_14031_((this.f_19797_ + partial) * 0.9F);
        return m_5448_() != null ? 1F
                : 0.7F + 0.15F * Mth.m_14031_((this.f_19797_ + partial) * 0.2F);
    }

    @Override public boolean isLocomotion(String clip) { return clip.equals("walk") && !isArriving(); }

    @Override
    public float animationSpeed(String clip) {
        // The dormant check comes first, so every clip runs at 0.6 while dormant. The faster dig
        // during an arrival also covers the boring phase.
        return isDormant() ? 0.6F
                : isArriving() && clip.equals("dig") ? 2.2F
                : clip.equals("wrench") ? 2F
                : clip.equals("dig") && isOverclocked() ? 2F
                : 1F;
    }

    /**
     * Idle digging. Now and then picks a nearby tagged block with air above it and
     * works it: a block particle and a block sound on each hit, and an occasional
     * item shaken loose. Shows up to the animation as the dig clip.
     */
    private final class DigGoal extends Goal {
        /**
         * The block being worked. It is null between runs, which makes canContinue fail.
         */
        private BlockPos spot;
        /**
         * Work done on this spot. It rises 1 per tick, or 2 when overclocked, and the run ends at
         * 90. It is set to 999 to give up a spot.
         */
        private int work;

        DigGoal() {
            // Claiming MOVE and LOOK keeps strolling and looking goals from running while it digs.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (MinerBotEntity.this.m_5448_() != null) return false;
            // A 1 in 160 chance per call keeps digs rare.
            if (MinerBotEntity.this.f_19796_.m_188503_(160) != 0) return false; // not every tick
            BlockPos base = MinerBotEntity.this.m_20183_();
            // sample a few spots, take the first diggable one in reach
            for (int i = 0; i < 16; i++) {
                // Offsets -4..4 horizontally and -1..1 vertically, a 9x3x9 box around the bot.
                BlockPos candidate = base.m_7918_(
                        MinerBotEntity.this.f_19796_.m_188503_(9) - 4,
                        MinerBotEntity.this.f_19796_.m_188503_(3) - 1,
                        MinerBotEntity.this.f_19796_.m_188503_(9) - 4);
                BlockState state = MinerBotEntity.this.m_9236_().m_8055_(candidate);
                if ((state.m_204336_(BlockTags.f_13061_) || state.m_204336_(BlockTags.f_144282_))
                        && MinerBotEntity.this.m_9236_().m_46859_(candidate.m_7494_())) {
                    this.spot = candidate;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean m_8045_() {
            // A target appearing ends the dig at once.
            return this.spot != null && MinerBotEntity.this.m_5448_() == null && this.work < 90;
        }

        @Override
        public void m_8056_() {
            this.work = 0;
            // Walks to the top centre of the block, where the bot would stand on it.
            MinerBotEntity.this.m_21573_().m_26519_(
                    this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 1,
                    this.spot.m_123343_() + 0.5, 0.8D);
        }

        @Override
        public void m_8041_() {
            this.spot = null;
            // Resets the state to 0 so the dig clip stops when the goal ends for any reason.
            MinerBotEntity.this.f_19804_.m_135381_(STATE, 0);
        }

        @Override
        public void m_8037_() {
            MinerBotEntity.this.m_21563_().m_24946_(
                    this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 0.5, this.spot.m_123343_() + 0.5);
            // the navigator may pull up further away than the dig reach, just idle until it arrives
            double reach = 2.6 * 2.6;
            if (MinerBotEntity.this.m_20275_(this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 1, this.spot.m_123343_() + 0.5) > reach) {
                // path finished but still out of reach: give this spot up
                if (MinerBotEntity.this.m_21573_().m_26571_()) this.work = 999;
                return;
            }
            // Stops walking once in reach, so the bot stands still while working.
            MinerBotEntity.this.m_21573_().m_26573_();
            MinerBotEntity.this.f_19804_.m_135381_(STATE, 2);
            this.work += MinerBotEntity.this.isOverclocked() ? 2 : 1;
            // a hit lands every 24 ticks, twice as often under overclock
            if (this.work % 24 < (MinerBotEntity.this.isOverclocked() ? 2 : 1)
                    && MinerBotEntity.this.m_9236_() instanceof ServerLevel level) {
                BlockState spotState = MinerBotEntity.this.m_9236_().m_8055_(this.spot);
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, spotState),
                        this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 1, this.spot.m_123343_() + 0.5,
                        12, 0.25D, 0.1D, 0.25D, 0.1D);
                MinerBotEntity.this.m_5496_(spotState.m_60827_().m_56778_(), 1.0F, 0.8F);
                // Each hit drops an item 1 in 5 times, or 1 in 3 when overclocked. When it does, 1
                // in 4 drops give the first item kind.
                if (MinerBotEntity.this.f_19796_.m_188503_(MinerBotEntity.this.isOverclocked() ? 3 : 5) == 0) {
                    net.minecraft.world.item.ItemStack drop = new net.minecraft.world.item.ItemStack(
                            MinerBotEntity.this.f_19796_.m_188503_(4) == 0
                                    ? net.minecraft.world.item.Items.f_42587_
                                    : net.minecraft.world.item.Items.f_42749_);
                    MinerBotEntity.this.m_9236_().m_7967_(new ItemEntity(MinerBotEntity.this.m_9236_(),
                            this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 1.1, this.spot.m_123343_() + 0.5,
                            drop));
                }
            }
        }
    }

    private static final EntityDataAccessor<Integer> OVERCLOCK =
            SynchedEntityData.m_135353_(MinerBotEntity.class, EntityDataSerializers.f_135028_);

    public boolean isOverclocked() { return this.f_19804_.m_135370_(OVERCLOCK) > 0; }

    public static final int OVERCLOCK_TICKS = 1200; // one minute

    @Override
    protected net.minecraft.world.InteractionResult m_6071_(Player player, net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = player.m_21120_(hand);
        // Only an idle overclock can start, so using the item again while active falls through and
        // consumes nothing.
        if (stack.m_150930_(net.minecraft.world.item.Items.f_42451_) && !isOverclocked()) {
            if (!m_9236_().f_46443_) {
                this.f_19804_.m_135381_(OVERCLOCK, OVERCLOCK_TICKS);
                // The item is used up unless the player's abilities flag is set.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                m_5496_(ModSounds.MINERBOT_OVERCLOCK.get(), 1.0F, 1.0F);
                if (m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_175830_,
                            m_20185_(), m_20186_() + 1.4, m_20189_(), 14, 0.25, 0.3, 0.25, 0.1);
                }
                player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.peldadex.minerbot.overclock"), true);
            }
            // Both sides return a result here, and its value depends on which side runs. The
            // server alone changes state.
            return net.minecraft.world.InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        // A repair kit works only below full health, and each use heals 12.
        if (stack.m_150930_(dev.peldadex.registry.ModItems.REPAIR_KIT.get()) && m_21223_() < m_21233_()) {
            if (!m_9236_().f_46443_) {
                m_5634_(12.0F);
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                m_5496_(SoundEvents.f_12009_, 1.0F, 1.3F);
            }
            return net.minecraft.world.InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Overclock", this.f_19804_.m_135370_(OVERCLOCK));
        // Arrival fields are written only during an arrival, so a bot that is already up saves
        // none of them.
        if (isArriving()) {
            tag.m_128405_("Arrival", this.f_19804_.m_135370_(ARRIVAL));
            tag.m_128405_("Wall", this.f_19804_.m_135370_(WALL));
            tag.m_128405_("ArrivalLimit", this.arrivalLimit);
            tag.m_128405_("ArrivalWaited", this.arrivalWaited);
        }
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        // Clamped so a negative stored value can't be loaded.
        this.f_19804_.m_135381_(OVERCLOCK, Math.max(0, tag.m_128451_("Overclock")));
        if (tag.m_128451_("Arrival") != Arrival.NONE) {
            this.f_19804_.m_135381_(WALL, tag.m_128451_("Wall"));
            this.arrivalLimit = tag.m_128451_("ArrivalLimit");
            this.arrivalWaited = tag.m_128451_("ArrivalWaited");
            // setArrival(Arrival.WAIT) restarts the arrival clock from the current tick count, so a
            // reloaded bot always starts out dormant.
            setArrival(Arrival.WAIT);
            // a bot saved while emerging reloads dormant and wakes right away
            if (tag.m_128451_("Arrival") == Arrival.EMERGE) this.arrivalLimit = 0;
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit) {
            // Only a hit that lands bumps the counter, so misses show no wrench swing.
            triggerAction();
            m_5496_(ModSounds.MINERBOT_WRENCH.get(), 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
            if (m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_175830_, target.m_20185_(),
                        target.m_20186_() + 1.0, target.m_20189_(), 8, 0.2, 0.3, 0.2, 0.1);
            }
        }
        return hit;
    }

    @Override
    public boolean m_7307_(Entity e) { return e instanceof MinerBotEntity || super.m_7307_(e); }
}
