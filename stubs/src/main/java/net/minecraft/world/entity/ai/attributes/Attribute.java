package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attribute: a named number with a default and an allowed range. */
public class Attribute {
    private final String name;
    private final double defaultValue, min, max;

    public Attribute(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** Value an entity starts with when its supplier names no other. */
    public double defaultValue() {
        return defaultValue;
    }

    /** Clamps a computed value into the allowed range. */
    public double clamp(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    @Override
    public String toString() {
        return name;
    }
}
