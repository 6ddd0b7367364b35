package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's AttributeMap: the live attributes of one entity, built from its supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.bases().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    /** The entity's instance of this attribute, or null when its kind lacks it. */
    public AttributeInstance instance(Attribute attribute) {
        return instances.get(attribute);
    }
}
