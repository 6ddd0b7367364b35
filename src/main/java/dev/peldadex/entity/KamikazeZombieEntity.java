package dev.peldadex.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.peldadex.item.AdvancementHooks;
import dev.peldadex.registry.ModSounds;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Kamikaze Zombie: charges its target, lights its fuse and detonates. Killed while still
 * assembling, it drops its materials instead (Defused advancement). When it goes up, nearby
 * unlit kamikazes are set off too (Chain Reaction advancement).
 */
public class KamikazeZombieEntity extends InfectedMonster {

    public static final int FUSE_TICKS = 40;
    /**
     * Static, so it is registered when the class loads, before any instance defines it. FUSE is -1
     * while unlit and counts 0..FUSE_TICKS once lit.
     */
    private static final EntityDataAccessor<Integer> FUSE =
            SynchedEntityData.m_135353_(KamikazeZombieEntity.class, EntityDataSerializers.f_135028_);

    public KamikazeZombieEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 18.0)
                .m_22268_(Attributes.f_22279_, 0.24)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 28.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FUSE, -1);
        this.f_19804_.m_135372_(CHARGE, 100); // synced charge, percent
    }

    /** Synced charge meter (percent) for rendering; the authoritative copy lives below. */
    private static final EntityDataAccessor<Integer> CHARGE =
            SynchedEntityData.m_135353_(KamikazeZombieEntity.class, EntityDataSerializers.f_135028_);

    public static final int ASSEMBLY_TICKS = 800; // 40s
    /**
     * Server-side float that holds the exact value. CHARGE carries it truncated to a whole
     * percent, e.g. 37.9 is sent as 37 and read back as 0.37.
     */
    private float charge = 100f;
    private int dudCooldown;

    /** 0..1 charge; a naturally arriving one starts at 0 and tops up over time. */
    public float chargeReady() {
        return this.f_19804_.m_135370_(CHARGE) / 100f;
    }

    @Override
    public void startNaturalArrival() {
        this.charge = 0f; // starts empty, tops up while arriving
        this.f_19804_.m_135381_(CHARGE, 0);
        beginArrival(-1);
    }

    @Override protected double arrivalWakeRange() { return 9.0; }
    @Override protected double arrivalSneakRange() { return 3.5; }
    @Override protected int arrivalEmergeTicks() { return 18; }
    @Override protected float arrivalDamageFactor() { return 1.5f; }

    @Override
    protected boolean arrivalShouldWake(LivingEntity intruder, int waited) {
        // Only when fully charged: at once for an intruder, otherwise at random.
        if (intruder != null && chargeReady() >= 0.999f) return true;
        // 0.999 on the synced whole percent means CHARGE must be exactly 100.
        return chargeReady() >= 0.999f && this.f_19796_.m_188503_(4) == 0;
    }

    @Override
    protected void arrivalWaitTick(int k) {
        // The client only draws effects and returns, so charge advances only on the server.
        if (this.m_9236_().f_46443_) {
            // Graft FX: materials swirl in toward the chest, with smoke and sparks.
            float yaw = this.f_20883_ * Mth.f_14135_;
            double sx = this.m_20185_() - Mth.m_14031_(yaw) * 0.25;
            double sy = this.m_20186_() + 0.95;
            double sz = this.m_20189_() + Mth.m_14089_(yaw) * 0.25;
            if (this.f_19796_.m_188503_(3) == 0) {
                double a = this.f_19796_.m_188500_() * Math.PI * 2.0;
                double r = 1.2 + this.f_19796_.m_188500_() * 1.3;
                double px = this.m_20185_() + Math.cos(a) * r;
                double pz = this.m_20189_() + Math.sin(a) * r;
                // The material the graft is assembled from.
                ItemStack material = new ItemStack(this.f_19796_.m_188503_(3) == 0
                        ? Items.f_42749_
                        : Items.f_42026_);
                this.m_9236_().m_7106_(new ItemParticleOption(
                        ParticleTypes.f_123752_, material),
                        px, this.m_20186_() + 0.1, pz, (sx - px) * 0.14, 0.22, (sz - pz) * 0.14);
            }
            if (this.f_19796_.m_188503_(4) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                        sx + (this.f_19796_.m_188500_() - 0.5) * 0.3, sy + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        sz + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        (this.f_19796_.m_188500_() - 0.5) * 0.2, 0.1, (this.f_19796_.m_188500_() - 0.5) * 0.2);
            }
            if (this.f_19796_.m_188503_(10) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123753_, sx, sy, sz, 0.0, -0.05, 0.0);
            }
            return;
        }
        // Charge tops up faster while an intruder is near.
        boolean hurry = Arrival.intruder(this, 14, 6.0, null) != null;
        // At 0.125 per tick, empty to full takes 800 ticks. With an intruder near it gains 0.375
        // per tick and fills in about 267 ticks.
        this.charge = Math.min(100f, this.charge + 0.125f * (hurry ? 3 : 1));
        if ((int) this.charge != this.f_19804_.m_135370_(CHARGE)) this.f_19804_.m_135381_(CHARGE, (int) this.charge);
        // Offset by entity id, so kamikazes arriving together don't play this sound in unison
        // every 60 ticks.
        if (k % 60 == this.m_19879_() % 60) this.m_5496_(ModSounds.KAMIKAZE_GRAFT.get(), 1.0f, 0.85f + this.f_19796_.m_188501_() * 0.3f);
        if (k % 23 == 0) this.m_5496_(SoundEvents.f_11745_, 0.5f, 0.7f + this.f_19796_.m_188501_() * 0.5f);
    }

    @Override
    protected void onArrivalWake(boolean disturbed) {
        this.m_5496_(ModSounds.KAMIKAZE_SCREAM.get(), 1.1f, 1.15f);
        this.m_5496_(SoundEvents.f_11794_, 1.0f, 0.8f);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_175830_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 12, 0.3, 0.3, 0.3, 0.1);
        }
    }

    @Override
    protected void onArrivalDone() {
        if (this.m_5448_() == null) this.m_6710_(Arrival.intruder(this, 16, 16.0, Arrival::hiveFoe));
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The fuse is cleared before dieInner runs, so dieInner reads it as unlit and this death
        // never explodes. Drops happen only on the server and only below full charge.
        if (isArriving() && chargeReady() < 0.999f && !this.m_9236_().f_46443_) {
            // Killed while still assembling: the fuse is cleared and it drops its materials.
            this.f_19804_.m_135381_(FUSE, -1);
            this.m_19983_(new ItemStack(Items.f_42749_, 3 + this.f_19796_.m_188503_(4)));
            // Between 1 and 2: 1 below 50% charge, 2 from 50% on. Charge here is always under
            // 100%.
            this.m_19983_(new ItemStack(Items.f_42403_, 1 + (int) (chargeReady() * 2)));
            this.m_5496_(ModSounds.KAMIKAZE_DUD.get(), 1.0f, 0.8f);
            if (source.m_7639_() instanceof ServerPlayer player) {
                AdvancementHooks.grant(player, "main/defused");
            }
        }
        dieInner(source);
    }

    public int getFuse() { return this.f_19804_.m_135370_(FUSE); }
    public boolean isLit() { return getFuse() >= 0; }

    @Override
    protected void m_8099_() {
        registerWander(5);
        this.f_21345_.m_25352_(2, new ChargeGoal());
        registerHiveTargets(2);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_6084_()) return;

        if (!this.m_9236_().f_46443_) {
            if (dudCooldown > 0) dudCooldown--;
            // Outside of arrival, slowly rebuild charge.
            if (!isArriving() && charge < 100f) {
                // Same 0.125 per tick as arriving without an intruder: 800 ticks from empty to
                // full.
                charge = Math.min(100f, charge + 0.125f);

                if ((int) charge != this.f_19804_.m_135370_(CHARGE)) this.f_19804_.m_135381_(CHARGE, (int) charge);
            }
            // Only once the dud cooldown is over. ignite also refuses while dormant or below 25%
            // charge.
            if (!isLit() && (this.m_6060_() || this.m_20077_()) && dudCooldown == 0) {
                ignite(); // fire or lava lights the fuse
            }
            // Water, or now and then rain, puts the fuse out.
            if (isLit() && (this.m_20072_()
                    || (this.m_9236_().m_46758_(this.m_20183_().m_7494_()) && this.f_19796_.m_188503_(50) == 0))) {
                dud();
                // Skips the fuse step below for this tick.
                return;
            }
        }

        if (isLit()) {
            // On the client this value is only used for effects. The server alone writes the fuse,
            // and it goes off after FUSE_TICKS, 40 ticks after lighting.
            int fuse = getFuse() + 1;
            if (!this.m_9236_().f_46443_) {
                this.f_19804_.m_135381_(FUSE, fuse);
                // Pitch climbs with the fuse, from 1.2 at lighting to 2.2 at 40 ticks.
                if (fuse % 8 == 0) this.m_5496_(SoundEvents.f_12216_.get(), 0.5f, 1.2f + fuse / 40f);
                if (fuse % 20 == 1) this.m_5496_(ModSounds.KAMIKAZE_FUSE.get(), 1.0f, 1.0f + fuse / 80f);
                if (fuse >= FUSE_TICKS) detonate(2.8f);
            } else {
                // Client FX: smoke above the head as the fuse burns.
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(), 0.0, 0.04, 0.0);
                if (this.f_19796_.m_188503_(3) == 0) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 2.05, this.m_20189_(), 0.0, 0.02, 0.0);
                }
                // Puffs from the back, more often as the fuse runs down.
                float yaw = this.f_20883_ * Mth.f_14135_;
                // The bound stays at least 1. A puff comes 1 in 4 ticks for fuse 0..11 and every
                // tick from fuse 36.
                if (this.f_19796_.m_188503_(Math.max(1, 4 - fuse / 12)) == 0) {
                    this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                            this.m_20185_() + Mth.m_14031_(yaw) * 0.3, this.m_20186_() + 1.35,
                            this.m_20189_() - Mth.m_14089_(yaw) * 0.3,
                            (this.f_19796_.m_188500_() - 0.5) * 0.15, 0.08, (this.f_19796_.m_188500_() - 0.5) * 0.15);
                }
            }
        }
    }

    /** Puts the fuse out; it can't be relit for a while. */
    private void dud() {
        this.f_19804_.m_135381_(FUSE, -1);
        // 100 ticks before fire, lava, the charge goal or a chain can relight it.
        this.dudCooldown = 100;
        this.m_5496_(ModSounds.KAMIKAZE_DUD.get(), 1.0f, 1.0f);
        this.m_5496_(SoundEvents.f_11937_, 0.8f, 1.2f);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(), 10, 0.25, 0.2, 0.25, 0.02);
        }
        // Back to a slower pace.
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        // 0.25 here, against 0.31 while lit and 0.24 from createAttributes.
        if (speed != null) speed.m_22100_(0.25);
    }

    /** Blast scales with stored charge. */
    private float power() { return 0.35f + 0.65f * chargeReady(); }

    /** Lights the fuse. Also called on nearby kamikazes for chain reactions. */
    public void ignite() {
        // Below 25% charge it doesn't spark.
        if (isLit() || this.m_9236_().f_46443_ || dudCooldown != 0 || isDormant() || chargeReady() < 0.25f) return;
        this.f_19804_.m_135381_(FUSE, 0);
        this.m_5496_(SoundEvents.f_11942_, 1.0f, 0.8f);
        this.m_5496_(ModSounds.KAMIKAZE_SCREAM.get(), 1.4f, 0.95f + this.f_19796_.m_188501_() * 0.1f);
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22100_(0.31); // and runs faster
    }

    private void detonate(float power) {
        if (this.m_9236_().f_46443_ || this.m_213877_()) return;
        // Marked dead before it blows up and is removed.
        this.f_20890_ = true;
        chain();
        // power * power(): 0.98 at zero charge and 2.8 at full.
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_() + 0.9, this.m_20189_(), power * power(),
                Level.ExplosionInteraction.MOB);
        this.m_146870_();
    }

    private void dieInner(DamageSource source) {
        // Read before the super call, so the fuse state at the moment of death decides whether it
        // blows.
        boolean lit = isLit();
        super.m_6667_(source);
        if (lit && !this.m_9236_().f_46443_) {
            chain();
            // Killed while lit: it still goes off, with a smaller blast.
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_() + 0.9, this.m_20189_(), 1.8f * power(),
                    Level.ExplosionInteraction.MOB);
        }
    }

    private void chain() {
        List<KamikazeZombieEntity> near = this.m_9236_().m_6443_(KamikazeZombieEntity.class,
                this.m_20191_().m_82400_(6.0), k -> k != this && k.m_6084_() && !k.isLit());
        // The dud cooldown is zeroed first so ignite is not refused for it. A neighbour that ignite
        // lit has its fuse written straight to 21..30, leaving 10..19 ticks before it goes off.
        for (KamikazeZombieEntity k : near) { k.dudCooldown = 0; k.ignite(); if (k.isLit()) k.f_19804_.m_135381_(FUSE, Math.max(0, KamikazeZombieEntity.FUSE_TICKS - 10 - this.f_19796_.m_188503_(10))); }
        // Needs at least two neighbours caught. Every server player within 16 blocks gets the
        // advancement.
        if (near.stream().filter(KamikazeZombieEntity::isLit).count() >= 2) {
            for (ServerPlayer p : this.m_9236_().m_45976_(ServerPlayer.class, this.m_20191_().m_82400_(16))) {
                AdvancementHooks.grant(p, "main/chain_reaction");
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Fuse", getFuse());
        tag.m_128405_("DudCooldown", dudCooldown);
        tag.m_128350_("Charge", charge);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Fuse leaves the -1 set at definition. A missing Charge means full, and CHARGE
        // is resynced from whatever was loaded.
        if (tag.m_128441_("Fuse")) this.f_19804_.m_135381_(FUSE, tag.m_128451_("Fuse"));
        this.dudCooldown = tag.m_128451_("DudCooldown");
        this.charge = tag.m_128441_("Charge") ? tag.m_128457_("Charge") : 100f;
        this.f_19804_.m_135381_(CHARGE, (int) this.charge);
    }

    /** Like the creeper, it closes in on its target, lights the fuse and keeps running. */
    private final class ChargeGoal extends Goal {
        ChargeGoal() { this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override public boolean m_8036_() { var t = KamikazeZombieEntity.this.m_5448_(); return t != null && t.m_6084_(); }
        @Override public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            var t = KamikazeZombieEntity.this.m_5448_();
            if (t == null) return;
            KamikazeZombieEntity.this.m_21563_().m_24960_(t, 30f, 30f);
            // d is a squared distance, as the 3.2 * 3.2 test shows. So pathing stops only within
            // about 1.1 blocks, the square root of 1.2.
            double d = KamikazeZombieEntity.this.m_20280_(t);
            // Within 3.2 blocks and in sight: light the fuse and go.
            if (d < 3.2 * 3.2 && KamikazeZombieEntity.this.m_21574_().m_148306_(t)) KamikazeZombieEntity.this.ignite();
            // It paces at 1.35 once lit and 1.05 before.
            if (d > 1.2) KamikazeZombieEntity.this.m_21573_().m_5624_(t,
                    KamikazeZombieEntity.this.isLit() ? 1.35 : 1.05);
            else KamikazeZombieEntity.this.m_21573_().m_26573_();
        }

        @Override public void m_8041_() { KamikazeZombieEntity.this.m_21573_().m_26573_(); }
    }

    @Override public String modelName() { return "kamikaze"; }

    @Override
    public String animationClip() {
        if (isDormant()) return "hurt";
        if (isArriving()) return "idle"; // assembling: unmoving, waiting
        // A recent hit plays the hurt clip, unless the fuse is lit.
        if (this.f_20916_ > 4 && !isLit()) return "hurt";
        if (isMovingVisibly()) return isLit() ? "charge" : "walk";
        return "idle";
    }

    @Override public boolean isOneShot(String clip) { return clip.equals("hurt"); }
    @Override public boolean isLocomotion(String clip) { return clip.equals("walk") || clip.equals("charge"); }
    @Override public float animationSpeed(String clip) {
        if (isDormant()) return 0f; // frozen while dormant
        return isLit() && clip.equals("idle") ? 2.2f : 1.0f;
    }

    /**
     * Glow level: while lit it rides the fuse tick, so it pulses faster as the timer runs out.
     */
    @Override
    public float glowLevel(float partialTick) {
        if (isDormant()) {
            // The charged part of the glow pulses; brighter the more charge is stored.
            return 0.35f + 0.5f * chargeReady()
                    * (0.6f + 0.4f * Mth.m_14031_((this.f_19797_ + partialTick) * 0.9f));
        }
        if (!isLit()) return 0.55f;
        // The pulse rate grows with the fuse, from 0.6 radians per tick at 0 to 1.8 at 40.
        return 0.7f + 0.3f * (float) Math.sin((getFuse() + partialTick) * (0.6f + getFuse() * 0.03f));
    }

    /** Strobes white as the fuse runs out. */
    @Override
    public float whiteFlash(float partialTick) {
        if (!isLit()) return 0.0f;
        float t = getFuse() + partialTick;
        // freq is the flash period in ticks: 6 at lighting, down to 1.5 from tick 36.
        float freq = Math.max(1.5f, 6.0f - t / 8.0f); // flashes faster as the fuse runs down
        boolean on = ((int) (t / freq) & 1) != 0;
        // Brightness follows fuse progress, held between 0.2 and 0.9.
        return on ? Mth.m_14036_(t / FUSE_TICKS, 0.2f, 0.9f) : 0.0f;
    }

    /**
     * While arriving: hunched forward and lowered, with a shudder when dormant.
     * While lit: a swell and a shake that grow with the fuse. Pure render transform.
     */
    @Override
    public void preRender(PoseStack poseStack, float partialTick) {
        if (isArriving()) {
            // Hunched forward and down, straightening up as it emerges.
            float hunch = isDormant() ? 1f : 1f - Mth.m_14036_(arrivalTime(partialTick) / arrivalEmergeTicks(), 0f, 1f);
            // Smoothstep, so the straightening eases in and out rather than moving linearly.
            hunch = hunch * hunch * (3f - 2f * hunch);
            // While dormant, an occasional shudder.
            float kick = isDormant()
                    ? Math.max(0f, Mth.m_14031_((this.f_19797_ + partialTick) * 1.9f)
                            * Mth.m_14031_((this.f_19797_ + partialTick) * 0.31f + this.m_19879_()) - 0.7f) : 0f;
            poseStack.m_252880_(0f, -0.42f * hunch, 0.1f * hunch);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(22f * hunch + kick * 25f));
            return;
        }
        if (!isLit()) return;
        // 0 at lighting, 1 at detonation. The model widens by up to 8% and grows by up to 3% in
        // height.
        float f = (getFuse() + partialTick) / FUSE_TICKS;
        float swell = 1.0f + f * f * 0.08f;
        poseStack.m_85841_(swell, 1.0f + f * f * 0.03f, swell);
        float shake = f * 0.025f;
        poseStack.m_252880_((this.f_19796_.m_188501_() - 0.5f) * shake, 0f, (this.f_19796_.m_188501_() - 0.5f) * shake);
    }

    @Override
    protected SoundEvent m_7515_() { return ModSounds.KAMIKAZE_AMBIENT.get(); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.ZOMBIE_HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return ModSounds.ZOMBIE_DEATH.get(); }

    @Override
    public float m_6100_() {
        return 1.15f + this.f_19796_.m_188501_() * 0.1f;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(ModSounds.ZOMBIE_STEP.get(), 0.35f, 1.1f);
        this.m_5496_(SoundEvents.f_11746_, 0.25f, 1.4f);
    }
}
