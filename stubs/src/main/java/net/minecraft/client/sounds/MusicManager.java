package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;

/** Stand-in for Minecraft's MusicManager: only what Peldadex calls. A started track plays until stopped. */
public class MusicManager {
    private Music playing;

    /** Starts the given music. */
    public void m_120184_(Music music) {
        playing = music;
    }

    /** Stops the current music. */
    public void m_120186_() {
        playing = null;
    }

    /** Whether the given music's track is the one playing now. */
    public boolean m_120187_(Music music) {
        return playing != null && music != null && playing.m_263193_().m_203334_() == music.m_263193_().m_203334_();
    }

    /** Stand-in: the music playing now, or null. */
    public Music playing() {
        return playing;
    }
}
