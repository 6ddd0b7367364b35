package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;

/** Stand-in for Minecraft's MusicManager: only what Peldadex calls. */
public class MusicManager {
    /** Starts the given music. */
    public void m_120184_(Music music) {
        throw new UnsupportedOperationException("stand-in: music playback");
    }

    /** Stops the current music. */
    public void m_120186_() {
        throw new UnsupportedOperationException("stand-in: music playback");
    }

    /** Whether the given music is the one playing now. */
    public boolean m_120187_(Music music) {
        throw new UnsupportedOperationException("stand-in: music playback");
    }
}
