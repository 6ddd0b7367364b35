/*
 * Turns a player who dies while infected into a zombie that rises where they fell, and makes
 * bio-samples burn as furnace fuel. The death handler works only on the server side. It spawns and
 * sets up the zombie, starts its emerge, then plays a sound and broadcasts a chat message to all
 * players. The fuel handler sets the burn time for one item type.
 */
package dev.peldadex.event;

import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Death conversion: a player who dies with Infection of amplifier 1 or higher rises again as an
 * emerging Infected Zombie, and bio-samples become furnace fuel.
 */
@Mod.EventBusSubscriber(modid = "peldadex")
public final class InfectionEvents {

    private InfectionEvents() {}

    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof Player p) || !(p.m_9236_() instanceof ServerLevel level)) return;
        MobEffectInstance inf = p.m_21124_(ModEffects.INFECTION.get());
        // The infection must be at amplifier 1 or above, so an amplifier-0 infection lets the
        // player die normally.
        if (inf == null || inf.m_19564_() < 1) return;
        InfectedZombieEntity zombie = ModEntities.INFECTED_ZOMBIE.get().m_20615_(level);
        // The entity factory can return null, and then nothing spawns and no sound or message
        // follows.
        if (zombie == null) return;
        // The zombie takes the player's position and yaw, with pitch 0.
        zombie.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), 0);
        zombie.m_6518_(level, level.m_6436_(p.m_20183_()),
                MobSpawnType.CONVERSION, null, null);
        zombie.m_6593_(p.m_7755_()); // carries the dead player's name
        zombie.m_21530_();
        // The zombie is added to the level before startEmerge runs.
        level.m_47205_(zombie);
        zombie.startEmerge();
        level.m_5594_(null, p.m_20183_(), ModSounds.INFECTION_TRANSFORM.get(),
                SoundSource.HOSTILE, 1.4f, 0.9f);
        // Every player gets the translated "turned" message, which carries the player's display
        // name; false sends it as chat and not as an overlay.
        level.m_7654_().m_6846_().m_240416_(
                Component.m_237110_("message.peldadex.turned", p.m_5446_()), false);
    }

    @SubscribeEvent
    public static void fuel(FurnaceFuelBurnTimeEvent e) {
        // 200 ticks, the burn time this sets for each bio-sample.
        if (e.getItemStack().m_150930_(ModItems.BIO_SAMPLE.get())) e.setBurnTime(200);
    }
}
