package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

/** Stand-in for Minecraft's RecordItem: only what Peldadex calls. */
public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> sound;
    private final int lengthInTicks;

    /** A music disc; the sound supplier is resolved only when the sound is asked for. */
    public RecordItem(int analogOutput, Supplier<SoundEvent> sound, Item.Properties properties, int lengthInTicks) {
        super(properties);
        this.analogOutput = analogOutput;
        this.sound = sound;
        this.lengthInTicks = lengthInTicks;
    }

    /** Comparator signal of a jukebox playing the disc (stand-in). */
    public int getAnalogOutput() {
        return analogOutput;
    }

    /** The disc's sound (stand-in). */
    public SoundEvent getSound() {
        return sound.get();
    }

    /** Track length in ticks (stand-in). */
    public int getLengthInTicks() {
        return lengthInTicks;
    }
}
