package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;

/** Stand-in for Minecraft's ServerLevel: only what Peldadex calls. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private int randomTickSpeed = 3;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    /**
     * Stand-in: runs one game tick of the level: the tick event's START, time +1, due scheduled block
     * ticks, random block ticks, block-entity tickers, each entity once, then the tick event's END.
     */
    public void tick() {
        if (MinecraftForge.EVENT_BUS != null) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        List<Entity> entities = getEntities();
        setGameTime(m_46467_() + 1);
        setDayTime(getDayTime() + 1);
        List<ScheduledTick> due = new ArrayList<>();
        getScheduledTicks().removeIf(t -> t.dueTime() <= m_46467_() && due.add(t));
        due.sort(Comparator.comparingLong(ScheduledTick::dueTime));
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) state.m_60734_().m_213897_(state, this, t.pos(), f_46441_);
        }
        for (BlockPos pos : randomTickingBlocks()) {
            BlockState state = m_8055_(pos);
            if (state.isRandomlyTicking() && f_46441_.m_188503_(4096) < randomTickSpeed) {
                state.m_60734_().m_213898_(state, this, pos, f_46441_);
            }
        }
        tickBlockEntities();
        for (Entity e : entities) {
            if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        }
        pruneRemovedEntities();
        if (MinecraftForge.EVENT_BUS != null) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /** Stand-in: the random-tick-speed rule (3 by default): chances in 4096 per tick that a block takes a random tick. */
    public void setRandomTickSpeed(int speed) {
        randomTickSpeed = speed;
    }

    /**
     * Stand-in: a natural spawn of the type at the position, as the world's spawner tries one: the
     * spawn rule registered for the type, then the mob made and placed, FinalizeSpawn fired; the mob is
     * added only when no listener cancelled it. Returns the added mob, or null.
     */
    @Nullable
    public Mob spawnNaturally(EntityType<?> type, BlockPos pos) {
        if (!SpawnPlacements.checkSpawnRules(type, this, MobSpawnType.NATURAL, pos, f_46441_)) return null;
        if (!(type.m_20615_(this) instanceof Mob mob)) return null;
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, f_46441_.m_188501_() * 360.0F, 0.0F);
        ForgeEventFactory.onFinalizeSpawn(mob, this, m_6436_(pos), MobSpawnType.NATURAL, null, null);
        if (mob.isSpawnCancelled()) return null;
        m_7967_(mob);
        return mob;
    }

    /** The server running this level. */
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entitiesOf(ServerPlayer.class);
    }

    /** Adds the entity and its passengers to the world. */
    public void m_47205_(Entity entity) {
        m_7967_(entity);
    }

    /** The difficulty in effect at the position: the level's. */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    /** Sends particles to the players nearby; dropped by the stand-in. */
    public void m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }
}
