/*
 * Turns a held item into a two-mode tool. A plain right-click sends the player a title and twenty
 * translated guidance lines in chat. A sneaking right-click runs scan, which finds living
 * InfectedMonster entities near the player and reports on the action bar how many there are, the
 * compass direction and horizontal distance of the closest one, and notes about dormant ones. Both
 * modes act only on the server, then put the item on cooldown: 60 ticks after a scan and 30 after
 * the guidance text.
 */
package dev.peldadex.item;

import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.InfectedMonster;
import dev.peldadex.registry.ModSounds;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A scout's scanner. Right-click shows mission guidance; sneak-right-click
 * scans the area for infected and reports the count, the bearing and the
 * distance of the nearest one.
 */
public final class FieldTerminalItem extends Item {
    public FieldTerminalItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Sneaking is only checked inside the server branches. On the client neither branch runs,
        // so the client never sets a cooldown or sends a message itself.
        if (!level.f_46443_ && player.m_6144_()) {
            scan(level, player);
            player.m_36335_().m_41524_(this, 60);
        } else if (!level.f_46443_) {
            player.m_213846_(Component.m_237115_("terminal.peldadex.title")
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
            // Keys run from entry_1 to entry_20, for example "terminal.peldadex.entry_7", so all
            // twenty translations must exist.
            for (int i = 1; i <= 20; i++) {
                player.m_213846_(Component.m_237115_("terminal.peldadex.entry_" + i));
            }
            player.m_36335_().m_41524_(this, 30);
        }
        // The stack is returned unchanged because neither mode uses it up; sidedSuccess gives
        // success on the client and consume on the server.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    private static void scan(Level level, Player player) {
        // The search area is the player's bounding box grown by 48 blocks on every side, so it is
        // a box and not a sphere; the isAlive filter drops dead entities.
        List<InfectedMonster> nearby = level.m_6443_(InfectedMonster.class,
                player.m_20191_().m_82400_(48), Entity::m_6084_);
        level.m_5594_(null, player.m_20183_(), ModSounds.TURRET_LOCK.get(),
                SoundSource.PLAYERS, 0.6f, 1.4f);
        if (nearby.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.peldadex.scan.clear")
                    .m_130940_(ChatFormatting.GREEN), true);
            return;
        }
        // The closest one is picked by squared 3D distance, and get() cannot fail here because the
        // empty case has already returned.
        InfectedMonster nearest = nearby.stream().min(Comparator.comparingDouble(player::m_20280_)).get();
        double dx = nearest.m_20185_() - player.m_20185_();
        double dz = nearest.m_20189_() - player.m_20189_();
        // The reported distance is horizontal only and is truncated by the int cast below. For
        // example, dx 3 and dz 4 give 5.
        double dist = Math.sqrt(dx * dx + dz * dz);
        String[] dirs = {"s", "sw", "w", "nw", "n", "ne", "e", "se"};
        // Angle 0 points due south (+z) and 90 points west, matching the order of dirs. For
        // example, dx -10 and dz 10 give atan2(10, 10) = 45 degrees; 45 / 45 rounds to 1, which is
        // "sw". Due north gives plus or minus 180 degrees, which rounds to plus or minus 4, and
        // floorMod maps both to 4, "n".
        int oct = Math.floorMod(Math.round((float) (Math.atan2(-dx, dz) * 180.0 / Math.PI) / 45f), 8);
        long dormant = nearby.stream().filter(InfectedMonster::isDormant).count();
        Component msg = Component.m_237110_("message.peldadex.scan.found", nearby.size(),
                Component.m_237115_("message.peldadex.dir." + dirs[oct]), (int) dist, nearest.m_5446_());
        if (dormant > 0) msg = msg.m_6881_().m_7220_(Component.m_237110_("message.peldadex.scan.dormant", dormant));
        // a dormant biospider adds a seismic note to the scan
        if (nearby.stream().anyMatch(m -> m instanceof BiospiderEntity b && b.isDormant())) {
            msg = msg.m_6881_().m_7220_(Component.m_237115_("message.peldadex.scan.seismic"));
        }
        // copy() gives a mutable component that can be styled, since msg is typed as a plain
        // Component. Six or more infected colour the whole line red, and fewer colour it gold.
        player.m_5661_(msg.m_6881_().m_130940_(nearby.size() >= 6
                ? ChatFormatting.RED : ChatFormatting.GOLD), true);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_("tooltip.peldadex.terminal").m_130940_(ChatFormatting.GRAY));
    }
}
