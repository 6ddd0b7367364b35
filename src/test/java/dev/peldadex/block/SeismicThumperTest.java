/*
 * Drives a seismic thumper with a fake player's right-clicks and with server ticks. It checks the
 * result through the message keys the player gets, the thumper-hit sounds the level records, block
 * light at the thumper and the biospiders in the level. The first test follows one cycle in order:
 * placing, arming with a lure, a refused second lure, 400 ticks of drumming, the emergence, then
 * the cooling replies until 1200 more ticks bring it back to idle. The second test checks each
 * refusal in turn, then a creative arm.
 */
package dev.peldadex.block;

import static dev.peldadex.block.World.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 3: the seismic thumper armed with a brood lure, drumming, answering and cooling down. */
class SeismicThumperTest {
    /**
     * The thumper stands one above the floor at the origin, and the player at z -3.5 is on its
     * north side, which is the facing the first test expects.
     */
    private static final BlockPos AT = new BlockPos(0, 1, 0);

    /**
     * Counts the thumper-hit sounds recorded so far; the drumming loop compares this before and
     * after each tick to find the ticks that hold a beat.
     */
    private static long hits(Level level) {
        return level.playedSounds().stream().filter(s -> s.sound() == ModSounds.THUMPER_HIT.get()).count();
    }

    @Test
    void armedByALureItDrumsFasterFor400TicksThenABiospiderEmergesForTheCallerAndItCoolsDown() {
        ServerLevel level = floor(14);
        // Writes one block state into each column of the x -3..3, z -10..-4 rectangle at y 0, a
        // region that contains (0, 0, -7), where the crater is later expected.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-3, 0, -10), new BlockPos(3, 0, -4))) {
            level.m_7731_(p.m_7949_(), Blocks.f_50440_.m_49966_(), 2);
        }
        FakePlayer player = player(level, null, 0.5, -3.5, 0);
        place(player, ModItems.SEISMIC_THUMPER.get(), AT);
        assertEquals(Direction.NORTH, level.m_8055_(AT).m_61143_(SeismicThumperBlock.FACING), "turned towards its placer");
        // Block light reads 3 while idle, 9 once armed, and 3 again after the emergence.
        assertEquals(3, level.m_45517_(LightLayer.BLOCK, AT));
        ItemStack lures = new ItemStack(ModItems.BROOD_LURE.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, lures);
        use(player, AT);
        assertEquals("message.peldadex.thumper.armed", lastKey(player));
        // Arming takes one lure from the stack of two.
        assertEquals(1, lures.m_41613_());
        assertEquals(9, level.m_45517_(LightLayer.BLOCK, AT));
        use(player, AT);
        assertEquals("message.peldadex.thumper.busy", lastKey(player));
        assertEquals(1, lures.m_41613_(), "a refused lure is kept");

        List<Integer> beats = new ArrayList<>();
        // Ticks 1 to 399, storing each tick number whose hit count rose; since no spider may exist
        // afterwards, the emergence must fall on the next tick, the 400th.
        for (int t = 1; t < 400; t++) {
            long before = hits(level);
            level.tick();
            if (hits(level) > before) beats.add(t);
        }
        assertTrue(all(level, BiospiderEntity.class).isEmpty());
        // Compares the first gap between beats with the last one; for example, beats at 10, 30, …,
        // 380, 385 give 20 > 5, so the drumming quickens.
        assertTrue(beats.get(1) - beats.get(0) > beats.get(beats.size() - 1) - beats.get(beats.size() - 2), "beats quicken " + beats);
        level.tick();
        List<BiospiderEntity> spiders = all(level, BiospiderEntity.class);
        assertEquals(1, spiders.size());
        BiospiderEntity spider = spiders.get(0);
        assertTrue(spider.isEmerging());
        assertSame(player, spider.m_5448_());
        // Seven blocks north of the thumper at (0, 1, 0) is z 0 - 7 = -7, with the crater one
        // block lower at y 0.
        assertEquals(new BlockPos(0, 1, -7), spider.m_20183_(), "7 blocks out along its facing");
        assertTrue(level.m_8055_(new BlockPos(0, 0, -7)).m_60713_(Blocks.f_152549_), "a crater under it");
        assertEquals(3, level.m_45517_(LightLayer.BLOCK, AT));

        // With an empty hand the reply is the cooling key, and with the lure held it is
        // cooling_short instead.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        use(player, AT);
        assertEquals("message.peldadex.thumper.cooling", lastKey(player));
        player.m_21008_(InteractionHand.MAIN_HAND, lures);
        use(player, AT);
        assertEquals("message.peldadex.thumper.cooling_short", lastKey(player));
        spider.m_146870_();
        // After 1200 more ticks the cooldown has run out, so an empty-hand use reports idle.
        tick(level, 1200);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        use(player, AT);
        assertEquals("message.peldadex.thumper.idle", lastKey(player));
    }

    @Test
    void itRefusesInPeacefulNearABiospiderAndWithoutRoomAndCreativeKeepsTheLure() {
        ServerLevel level = floor(14);
        FakePlayer player = player(level, null, 0.5, -3.5, 0);
        place(player, ModItems.SEISMIC_THUMPER.get(), AT);
        ItemStack lure = new ItemStack(ModItems.BROOD_LURE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, lure);
        // Peaceful is checked with the lure already in hand, and the difficulty goes back to hard
        // before the next refusal is tried.
        level.setDifficulty(Difficulty.PEACEFUL);
        use(player, AT);
        assertEquals("message.peldadex.thumper.peaceful", lastKey(player));
        level.setDifficulty(Difficulty.HARD);
        // A biospider 90 blocks east, far from the thumper, still makes it answer with the already
        // key.
        BiospiderEntity other = dev.peldadex.registry.ModEntities.BIOSPIDER.get().m_20615_(level);
        other.m_7678_(90.5, 1, 0.5, 0, 0);
        level.m_7967_(other);
        use(player, AT);
        assertEquals("message.peldadex.thumper.already", lastKey(player));
        other.m_146870_();
        // In creative the arm succeeds and the single lure stays in the stack.
        player.setCreative(true);
        use(player, AT);
        assertEquals("message.peldadex.thumper.armed", lastKey(player));
        assertEquals(1, lure.m_41613_());

        // A floor of radius 4 ends at z -4, short of the spot seven blocks out, and arming there
        // is refused with no_room.
        ServerLevel small = floor(4);
        FakePlayer p2 = player(small, null, 0.5, -3.5, 0);
        place(p2, ModItems.SEISMIC_THUMPER.get(), AT);
        p2.m_21008_(InteractionHand.MAIN_HAND, lure);
        use(p2, AT);
        assertEquals("message.peldadex.thumper.no_room", lastKey(p2));
    }
}
