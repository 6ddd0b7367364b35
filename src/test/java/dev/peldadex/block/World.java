package dev.peldadex.block;

import java.util.List;

import com.mojang.authlib.GameProfile;
import dev.peldadex.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/** A fresh level with a stone floor at y 0 and players in it, used as a player uses blocks. */
final class World {
    private World() {}

    /** A new level with stone from -r to r on x and z at y 0. */
    static ServerLevel floor(int r) {
        ServerLevel level = TestHost.newLevel();
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) level.m_7731_(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_(), 2);
        }
        return level;
    }

    /** The level's fake player (or one with that name) standing at x, 1, z facing the yaw, added to the level. */
    static FakePlayer player(ServerLevel level, String name, double x, double z, float yaw) {
        FakePlayer p = name == null ? FakePlayerFactory.getMinecraft(level)
                : FakePlayerFactory.get(level, new GameProfile(java.util.UUID.nameUUIDFromBytes(name.getBytes()), name));
        p.m_7678_(x, 1, z, yaw, 0);
        level.m_7967_(p);
        return p;
    }

    /** The player right-clicks the top of the block under pos holding the item, placing it at pos. */
    static InteractionResult place(Player player, Item item, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return use(player, pos.m_7495_());
    }

    /** The player right-clicks the top face of the block with what is in the main hand. */
    static InteractionResult use(Player player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false);
        return player.m_9236_().useItemOn(player, InteractionHand.MAIN_HAND, hit);
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** The key of the last message the player got. */
    static String lastKey(Player player) {
        List<Component> m = player.messages();
        return m.isEmpty() ? null : ((MutableComponent) m.get(m.size() - 1)).key();
    }

    static SoundEvent lastSound(Level level) {
        List<Level.PlayedSound> s = level.playedSounds();
        return s.isEmpty() ? null : s.get(s.size() - 1).sound();
    }

    static <T extends Entity> List<T> all(Level level, Class<T> type) {
        return level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
