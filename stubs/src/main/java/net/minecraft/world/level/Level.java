package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stand-in for Minecraft's Level: only what Peldadex calls. Blocks live in a map (air where nothing
 * was put), block entities per position, entities in a list.
 */
public abstract class Level implements BlockGetter {
    /** The key of the overworld. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.<Level>createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    /** Lowest block y of the stand-in world. */
    public static final int MIN_Y = -64;
    /** One above the highest block y of the stand-in world. */
    public static final int MAX_Y = 320;

    /** Whether this is a client's copy of the world. */
    public final boolean f_46443_;
    /** The level's random source. */
    public final RandomSource f_46441_;

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> lightEmitters = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private int topY = MIN_Y - 1;
    private long gameTime;
    private long dayTime;
    private Difficulty difficulty = Difficulty.HARD;
    private boolean mobGriefing = true;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(dimension.location().hashCode());
    }

    // ----- blocks -----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_121878_());
        return state == null ? Blocks.AIR.m_49966_() : state;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** The fluid at the position: always none in the stand-in. */
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * Puts the state at the position: the old block's removal hook, its block entity kept, made or
     * dropped, the new block's placement hook, then (flag 1, server) neighbour updates. False when
     * nothing changed or the position is outside the world.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46805_(pos)) return false;
        BlockPos at = pos.m_7949_();
        long key = at.m_121878_();
        BlockState old = m_8055_(at);
        if (old == state) return false;
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
            topY = Math.max(topY, at.m_123342_());
        }
        int light = state.lightEmission();
        if (light > 0) lightEmitters.put(key, light);
        else lightEmitters.remove(key);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, at, state, false);
        BlockEntity be = blockEntities.get(key);
        if (state.hasBlockEntity()) {
            if (be != null && be.getType().isValid(state)) {
                be.setBlockState(state);
            } else {
                if (be != null) removeBlockEntity(at);
                BlockEntity made = ((BaseEntityBlock) state.m_60734_()).m_142194_(at, state);
                if (made != null) setBlockEntity(made);
            }
        } else if (be != null) {
            removeBlockEntity(at);
        }
        if (!f_46443_) {
            state.m_60734_().m_6807_(state, this, at, old, false);
            if ((flags & 1) != 0) {
                for (Direction d : Direction.values()) {
                    BlockPos n = at.m_121945_(d);
                    BlockState ns = m_8055_(n);
                    ns.m_60734_().m_6861_(ns, this, n, old.m_60734_(), at, false);
                }
            }
        }
        if ((flags & 2) != 0) m_7260_(at, old, state, flags);
        return true;
    }

    /** Puts the state with neighbour and client updates. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** Replaces the block with air. */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Breaks the block; dropping its items is not supported by the stand-in. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    /** Breaks the block on behalf of the entity; dropping its items is not supported by the stand-in. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) throw new UnsupportedOperationException("stand-in: block drops");
        m_46796_(2001, pos, Block.m_49956_(state));
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Stand-in: puts the block entity at its position in this level. */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos().m_121878_(), blockEntity);
    }

    /** Stand-in: takes away the block entity at the position. */
    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos.m_121878_());
    }

    /** Stand-in: the block entities of this level. */
    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Asks for a tick of the block at the position after the delay; it runs only if that block is still there. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay));
    }

    /** Stand-in: the ticks asked for and not yet run. */
    public List<ScheduledTick> getScheduledTicks() {
        return scheduledTicks;
    }

    /** Tells comparators next to the position that its output changed; no block in the stand-in reads it. */
    public void m_46717_(BlockPos pos, Block block) {
    }

    /** Sends a changed block to clients; the stand-in has no network, so nothing is sent. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Plays a world event (sound and particles); dropped by the stand-in. */
    public void m_46796_(int event, BlockPos pos, int data) {
    }

    /** Shows block-breaking cracks; dropped by the stand-in. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    /** Whether the position is inside the world's height. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y;
    }

    /** Whether the position holds air. */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** Whether a redstone signal reaches the position; no block in the stand-in gives one. */
    public boolean m_276867_(BlockPos pos) {
        return false;
    }

    /** The position just above the highest block with a collision shape in the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        for (int y = topY; y >= MIN_Y; y--) {
            if (blocksMotion(new BlockPos(x, y, z))) return new BlockPos(x, y + 1, z);
        }
        return new BlockPos(x, MIN_Y, z);
    }

    private boolean blocksMotion(BlockPos p) {
        BlockState s = m_8055_(p);
        return !s.m_60795_() && !s.m_60812_(this, p).m_83281_();
    }

    /** Whether no block with a collision shape stands at or above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = Math.max(pos.m_123342_(), MIN_Y); y <= topY; y++) {
            if (blocksMotion(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))) return false;
        }
        return true;
    }

    /** The light of the layer at the position, 0 to 15. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return blockLight(pos);
    }

    /** The brighter of sky light less the darkening and block light. */
    public int m_45524_(BlockPos pos, int darkening) {
        return Math.max((m_45527_(pos) ? 15 : 0) - darkening, blockLight(pos));
    }

    /** The brightest emitter's light less its Manhattan distance. */
    private int blockLight(BlockPos pos) {
        int best = 0;
        for (Map.Entry<Long, Integer> e : lightEmitters.entrySet()) {
            BlockPos p = BlockPos.m_122022_(e.getKey());
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_())
                    + Math.abs(p.m_123343_() - pos.m_123343_());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    /** Stand-in: the collision boxes of blocks that overlap the area, in world units. */
    public List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX);
        int y0 = (int) Math.floor(area.minY) - 1, y1 = (int) Math.floor(area.maxY);
        int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = Math.max(y0, MIN_Y); y <= Math.min(y1, topY); y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (s.m_60795_()) continue;
                    for (AABB b : s.m_60812_(this, p).boxes()) {
                        AABB w = b.move(x, y, z);
                        if (w.intersects(area)) out.add(w);
                    }
                }
            }
        }
        return out;
    }

    /** Whether no block collision box overlaps the area. */
    public boolean m_45772_(AABB area) {
        return collisionBoxes(area).isEmpty();
    }

    /** Whether no block collision box overlaps the area, for the entity. */
    public boolean m_45756_(@Nullable Entity entity, AABB area) {
        return m_45772_(area);
    }

    /** Traces a ray through the blocks. */
    public BlockHitResult m_45547_(ClipContext context) {
        throw new UnsupportedOperationException("stand-in: clip");
    }

    /** Sets off an explosion. */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        throw new UnsupportedOperationException("stand-in: explosions");
    }

    // ----- time, weather, difficulty -----

    /** Ticks since the world began. */
    public long m_46467_() {
        return gameTime;
    }

    /** Stand-in: sets the game time. */
    public void setGameTime(long time) {
        gameTime = time;
    }

    /** Stand-in: the time of day; 0 to 23999 is one day. */
    public long getDayTime() {
        return dayTime;
    }

    /** Stand-in: sets the time of day. */
    public void setDayTime(long time) {
        dayTime = time;
    }

    /** Whether it is day: the first half of each 24000-tick day. */
    public boolean m_46461_() {
        return Math.floorMod(dayTime, 24000L) < 12000L;
    }

    /** Whether rain falls at the position; the stand-in has no weather. */
    public boolean m_46758_(BlockPos pos) {
        return false;
    }

    /** The difficulty. */
    public Difficulty m_46791_() {
        return difficulty;
    }

    /** Stand-in: sets the difficulty. */
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /** Stand-in: the mob-griefing rule (on by default): whether mobs may change blocks. */
    public boolean mobGriefing() {
        return mobGriefing;
    }

    /** Stand-in: sets the mob-griefing rule. */
    public void setMobGriefing(boolean on) {
        mobGriefing = on;
    }

    /** The key of this dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** The level's random source. */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** The data-driven registries (damage types and the like) of this level. */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** The factory of common damage sources. */
    public DamageSources m_269111_() {
        return damageSources;
    }

    // ----- sounds and particles: dropped by the stand-in -----

    /** Plays a sound at the block, heard by everyone but the player. */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Plays a sound at the point, heard by everyone but the player. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Plays a sound on this client only. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
    }

    /** Adds a particle on a client. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Sends an entity event to the clients tracking it; the stand-in has no network. */
    public void m_7605_(Entity entity, byte event) {
    }

    // ----- entities -----

    /** Adds the entity to the world; false if it is removed or already here. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        entities.removeIf(Entity::m_213877_);
        entities.add(entity);
        return true;
    }

    /** Stand-in: a copy of the list of entities in the level that are not removed. */
    public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>(entities.size());
        for (Entity e : entities) {
            if (!e.m_213877_()) out.add(e);
        }
        return out;
    }

    /** The entity with the id, or null. */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : getEntities()) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    /** The player with the UUID, or null. */
    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }

    /** The players in the level. */
    public List<? extends Player> m_6907_() {
        return entitiesOf(Player.class);
    }

    protected <T> List<T> entitiesOf(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (type.isInstance(e)) out.add(type.cast(e));
        }
        return out;
    }

    /** Entities of the class whose box overlaps the area and that pass the test. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (T e : entitiesOf(type)) {
            if (e.m_20191_().intersects(area) && test.test(e)) out.add(e);
        }
        return out;
    }

    /** Entities of the class whose box overlaps the area, spectators left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, e -> !e.m_5833_());
    }

    /** Entities other than the one given whose box overlaps the area and that pass the test. */
    public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> test) {
        return m_6443_(Entity.class, area, e -> e != except && test.test(e));
    }

    /** The nearest player within the distance (any distance when negative) passing the test, or null. */
    @Nullable
    public Player m_5788_(double x, double y, double z, double maxDistance, @Nullable Predicate<Entity> test) {
        Player best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : m_6907_()) {
            if (test != null && !test.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if (d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    /** Stand-in for Minecraft's Level.ExplosionInteraction: what an explosion may break. */
    public enum ExplosionInteraction {
        MOB
    }

    /** Stand-in: a block tick asked for at a game time. */
    public record ScheduledTick(BlockPos pos, Block block, long dueTime) {
    }
}
