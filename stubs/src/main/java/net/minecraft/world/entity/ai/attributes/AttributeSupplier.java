package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's AttributeSupplier: only what Peldadex calls. */
public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) {
        this.bases = Collections.unmodifiableMap(new LinkedHashMap<>(bases));
    }

    /** The attributes an entity of this kind has, each with its base value. */
    public Map<Attribute, Double> bases() {
        return bases;
    }

    /** Stand-in for Minecraft's AttributeSupplier.Builder: collects attributes with base values. */
    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        /** Adds (or replaces) an attribute with the given base value. */
        public Builder m_22268_(Attribute attribute, double value) {
            bases.put(attribute, value);
            return this;
        }

        /** Freezes the collected attributes. */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(bases);
        }
    }
}
