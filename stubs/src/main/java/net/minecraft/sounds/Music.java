package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's Music: only what Peldadex calls. */
public class Music {
    private final Holder<SoundEvent> event;
    private final boolean replaceCurrentMusic;

    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.event = event;
        this.replaceCurrentMusic = replaceCurrentMusic;
    }

    /** The track's sound event. */
    public Holder<SoundEvent> m_263193_() {
        return event;
    }

    /** Whether it cuts off music already playing (stand-in). */
    public boolean replaceCurrentMusic() {
        return replaceCurrentMusic;
    }
}
