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
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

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

    private static final Map<Block, Item> LOOSE_ITEMS = new HashMap<>();
    private static final Holder<DamageType> EXPLOSION = Holder.direct(new DamageType("explosion"));

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> lightEmitters = new HashMap<>();
    private final Map<Long, Integer> signals = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final java.util.Set<Long> randomTicking = new java.util.LinkedHashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private int topY = MIN_Y - 1;
    private long gameTime;
    private long dayTime;
    private Difficulty difficulty = Difficulty.HARD;
    private boolean mobGriefing = true;
    private boolean raining;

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

    /** The fluid at the position. */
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
        if (state.isRandomlyTicking()) randomTicking.add(key);
        else randomTicking.remove(key);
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

    /** Breaks the block, dropping it as an item when asked to. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    /**
     * Breaks the block on behalf of the entity. With drops on, the block drops itself as an item (the
     * stand-in's plain loot rule): its registered block item, else a plain one made for it.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.m_49840_(this, pos, new ItemStack(itemOf(state.m_60734_())));
        m_46796_(2001, pos, Block.m_49956_(state));
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /**
     * Stand-in: a player right-clicks a block face with the item in the hand. The block's use runs
     * first unless the player sneaks holding something; if it passes, a block item places its block,
     * any other item gets its use on the block.
     */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_6144_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
        if (!bypass) {
            BlockState state = m_8055_(hit.m_82425_());
            InteractionResult used = state.m_60734_().m_6227_(state, this, hit.m_82425_(), player, hand, hit);
            if (used != InteractionResult.PASS) return used;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        if (stack.m_41720_() instanceof BlockItem) return placeBlock(player, hand, hit);
        return stack.m_41720_().useOn(new UseOnContext(player, hand, hit));
    }

    /**
     * Stand-in: a player places the block of the block item in the hand against the face clicked
     * (into the clicked block when that is replaceable): the state for placement, setBlock (with the
     * block entity and onPlace), then setPlacedBy; one item is used up unless the player builds
     * instantly. FAIL when the spot is taken, blocked by a living entity or refused by the block.
     */
    public InteractionResult placeBlock(Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (!(stack.m_41720_() instanceof BlockItem item)) return InteractionResult.PASS;
        BlockPos pos = hit.m_82425_();
        if (!m_8055_(pos).m_247087_()) pos = pos.m_121945_(hit.m_82434_());
        if (!m_46805_(pos) || !m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        BlockState state = item.getBlock().m_5573_(new BlockPlaceContext(player));
        if (state == null) return InteractionResult.FAIL;
        for (AABB b : state.m_60812_(this, pos).boxes()) {
            if (!m_6443_(LivingEntity.class, b.move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), e -> !e.m_5833_()).isEmpty()) {
                return InteractionResult.FAIL;
            }
        }
        if (!m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        state.m_60734_().m_6402_(this, pos, state, player, stack);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(f_46443_);
    }

    /**
     * Stand-in: a player breaks the block: the block's playerWillDestroy, then its removal (onRemove
     * with what the block drops there). Peldadex ships no loot tables, so nothing else drops.
     */
    public boolean destroyBlock(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        state.m_60734_().m_5707_(this, pos, state, player);
        m_46796_(2001, pos, Block.m_49956_(state));
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /**
     * Stand-in: sets the redstone power (0 to 15) a source at the position gives, like a lever or a
     * redstone block there, and tells the six neighbours their neighbour changed.
     */
    public void setRedstoneSignal(BlockPos source, int power) {
        BlockPos at = source.m_7949_();
        if (power > 0) signals.put(at.m_121878_(), Math.min(power, 15));
        else signals.remove(at.m_121878_());
        Block from = m_8055_(at).m_60734_();
        for (Direction d : Direction.values()) {
            BlockPos n = at.m_121945_(d);
            BlockState ns = m_8055_(n);
            ns.m_60734_().m_6861_(ns, this, n, from, at, false);
        }
    }

    /** Stand-in: what a comparator reads from the block at the position; 0 for a block comparators ignore. */
    public int comparatorSignal(BlockPos pos) {
        BlockState state = m_8055_(pos);
        return state.m_60734_().m_7278_(state) ? state.m_60734_().m_6782_(state, this, pos) : 0;
    }

    /** Stand-in: calls entityInside for every block whose space the entity's box overlaps. */
    public void checkInsideBlocks(Entity entity) {
        AABB box = entity.m_20191_().m_82400_(-1.0E-7);
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.minX, box.minY, box.minZ), BlockPos.m_274561_(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = m_8055_(p);
            if (!state.m_60795_()) state.m_60734_().m_7892_(state, this, p.m_7949_(), entity);
        }
    }

    /** Stand-in: calls stepOn for the block under the entity's feet; for P-entity to call when it is on the ground. */
    public void stepOnBlock(Entity entity) {
        BlockPos below = BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 0.2, entity.m_20189_());
        BlockState state = m_8055_(below);
        if (!state.m_60795_()) state.m_60734_().m_141947_(this, below, state, entity);
    }

    private static synchronized Item itemOf(Block block) {
        for (Item item : ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).entries().values()) {
            if (item instanceof BlockItem b && b.getBlock() == block) return item;
        }
        return LOOSE_ITEMS.computeIfAbsent(block, b -> new BlockItem(b, new Item.Properties()));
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

    /** Stand-in: runs each block entity's ticker for this level's side, as its block gives it. */
    protected void tickBlockEntities() {
        for (BlockEntity be : getBlockEntities()) tickBlockEntity(be);
    }

    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockPos pos = be.getBlockPos();
        if (m_7702_(pos) != be) return;
        BlockState state = m_8055_(pos);
        if (!(state.m_60734_() instanceof BaseEntityBlock block)) return;
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, pos, state, be);
    }

    /** Stand-in: the block entities of this level. */
    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Asks for a tick of the block at the position after the delay; it runs only if that block is still there. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay));
    }

    /** Stand-in: the positions of blocks that take random ticks. */
    protected List<BlockPos> randomTickingBlocks() {
        List<BlockPos> out = new ArrayList<>(randomTicking.size());
        for (long k : randomTicking) out.add(BlockPos.m_122022_(k));
        return out;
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

    /** Whether a redstone signal from a neighbouring source reaches the position. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (signals.getOrDefault(pos.m_121945_(d).m_121878_(), 0) > 0) return true;
        }
        return false;
    }

    /** The position just above the highest block with a collision shape or a fluid in the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        for (int y = topY; y >= MIN_Y; y--) {
            BlockPos p = new BlockPos(x, y, z);
            if (blocksMotion(p) || !m_6425_(p).m_76178_()) return new BlockPos(x, y + 1, z);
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

    /**
     * Traces a ray through the blocks, voxel by voxel from its start, against each block's collision
     * shape; the first box entered (or the one the ray starts in) is the hit, else a miss at the end.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, to = context.to;
        double[] a = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - a[0], to.f_82480_ - a[1], to.f_82481_ - a[2]};
        int[] cell = new int[3], end = new int[3], step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(a[i]);
            end[i] = (int) Math.floor(a[i] + d[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(d[i]);
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : ((step[i] > 0 ? cell[i] + 1 : cell[i]) - a[i]) / d[i];
        }
        while (true) {
            BlockHitResult hit = clipBlock(new BlockPos(cell[0], cell[1], cell[2]), from, a, d);
            if (hit != null) return hit;
            if (cell[0] == end[0] && cell[1] == end[1] && cell[2] == end[2]) break;
            int i = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            if (tMax[i] > 1) break;
            cell[i] += step[i];
            tMax[i] += tDelta[i];
        }
        return BlockHitResult.miss(to, facing(-d[0], -d[1], -d[2]), BlockPos.m_274446_(to));
    }

    /** The nearest hit of the ray on the block's collision boxes, or null. */
    @Nullable
    private BlockHitResult clipBlock(BlockPos pos, Vec3 from, double[] a, double[] d) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return null;
        double best = 2;
        Direction face = null;
        for (AABB b : state.m_60812_(this, pos).boxes()) {
            double[] lo = {b.minX + pos.m_123341_(), b.minY + pos.m_123342_(), b.minZ + pos.m_123343_()};
            double[] hi = {b.maxX + pos.m_123341_(), b.maxY + pos.m_123342_(), b.maxZ + pos.m_123343_()};
            double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
            int axis = -1;
            for (int i = 0; i < 3; i++) {
                if (Math.abs(d[i]) < 1.0E-12) {
                    if (a[i] <= lo[i] || a[i] >= hi[i]) exit = -1;
                    continue;
                }
                double t0 = (lo[i] - a[i]) / d[i], t1 = (hi[i] - a[i]) / d[i];
                if (Math.min(t0, t1) > enter) {
                    enter = Math.min(t0, t1);
                    axis = i;
                }
                exit = Math.min(exit, Math.max(t0, t1));
            }
            if (exit < 0 || enter > exit || enter > 1) continue;
            boolean inside = enter < 0;
            double t = inside ? 0 : enter;
            if (t < best) {
                best = t;
                face = inside || axis < 0 ? facing(-d[0], -d[1], -d[2])
                        : facing(axis == 0 ? -d[0] : 0, axis == 1 ? -d[1] : 0, axis == 2 ? -d[2] : 0);
            }
        }
        if (face == null) return null;
        return new BlockHitResult(new Vec3(a[0] + d[0] * best, a[1] + d[1] * best, a[2] + d[2] * best), face, pos, best == 0);
    }

    /** The direction closest to the vector. */
    private static Direction facing(double x, double y, double z) {
        Direction best = Direction.UP;
        double most = Double.NEGATIVE_INFINITY;
        for (Direction dir : Direction.values()) {
            double dot = dir.m_122429_() * x + dir.m_122430_() * y + dir.m_122431_() * z;
            if (dot > most) {
                most = dot;
                best = dir;
            }
        }
        return best;
    }

    /**
     * Sets off an explosion of the radius: living entities (not the source) within twice the radius
     * take damage and are pushed away, both falling off linearly with distance; when mob griefing is on,
     * blocks within the radius whose blast resistance is below five times the remaining distance to
     * its edge are removed, dropping nothing.
     */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (f_46443_) return;
        Vec3 centre = new Vec3(x, y, z);
        double reach = radius * 2.0;
        DamageSource damage = new DamageSource(EXPLOSION, source, source);
        for (LivingEntity e : m_6443_(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                e -> e != source && e.m_6084_())) {
            Vec3 away = e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0).m_82546_(centre);
            double dist = Math.sqrt(away.m_82556_());
            if (dist >= reach) continue;
            double impact = 1 - dist / reach;
            e.m_6469_(damage, (float) (impact * (8.0 * radius + 1)));
            Vec3 push = dist < 1.0E-4 ? new Vec3(0, 1, 0) : away.m_82490_(1 / dist);
            e.m_20256_(e.m_20184_().m_82549_(push.m_82490_(impact)));
            e.f_19864_ = true;
        }
        if (interaction != ExplosionInteraction.MOB || !mobGriefing) return;
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r))) {
            BlockState state = m_8055_(p);
            double dist = p.m_252807_().m_82554_(centre);
            if (!state.m_60795_() && dist <= radius && state.explosionResistance() < 5.0 * (radius - dist)) {
                m_7731_(p.m_7949_(), Blocks.AIR.m_49966_(), 3);
            }
        }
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

    /** Whether rain falls at the position: it is raining and the sky is open above it. */
    public boolean m_46758_(BlockPos pos) {
        return raining && m_45527_(pos);
    }

    /** Stand-in: starts or stops rain over the whole level. */
    public void setRaining(boolean on) {
        raining = on;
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

    // ----- sounds are recorded, particles dropped -----

    /** Plays a sound at the block, heard by everyone but the player. */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** Plays a sound at the point, heard by everyone but the player. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (sounds.size() >= 4096) sounds.remove(0);
        sounds.add(new PlayedSound(sound, new Vec3(x, y, z)));
    }

    /** Stand-in: the sounds played in this level, oldest first (the latest 4096). */
    public List<PlayedSound> playedSounds() {
        return sounds;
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

    /** Stand-in: drops removed entities from the level's list. */
    protected void pruneRemovedEntities() {
        entities.removeIf(Entity::m_213877_);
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

    /** Stand-in: a sound played at a point. */
    public record PlayedSound(SoundEvent sound, Vec3 at) {
    }

    /** Stand-in: a block tick asked for at a game time. */
    public record ScheduledTick(BlockPos pos, Block block, long dueTime) {
    }
}
