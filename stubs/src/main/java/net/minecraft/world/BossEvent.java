package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's BossEvent: only what Peldadex calls. The state of a boss bar. */
public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;
    protected boolean playBossMusic;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** Sets the title. */
    public void m_6456_(Component name) {
        this.name = name;
    }

    /** Sets how full the bar is, 0 to 1. */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** Sets the bar colour. */
    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    /** Sets whether the sky darkens while the bar shows. */
    public BossEvent m_7003_(boolean darken) {
        darkenScreen = darken;
        return this;
    }

    /** Sets whether boss music plays while the bar shows. */
    public BossEvent m_7006_(boolean music) {
        playBossMusic = music;
        return this;
    }

    /** The title (stand-in). */
    public Component getName() {
        return name;
    }

    /** The bar colour (stand-in). */
    public BossBarColor getColor() {
        return color;
    }

    /** Stand-in for Minecraft's BossEvent.BossBarColor: the colours of a boss bar. */
    public enum BossBarColor {
        RED, PURPLE
    }

    /** Stand-in for Minecraft's BossEvent.BossBarOverlay: how a boss bar is divided. */
    public enum BossBarOverlay {
        NOTCHED_10
    }
}
