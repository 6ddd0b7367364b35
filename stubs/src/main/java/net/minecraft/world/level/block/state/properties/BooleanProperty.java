package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** Stand-in for Minecraft's BooleanProperty: only what Peldadex calls. */
public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, List.of(true, false));
    }

    /** A true/false property with the name. */
    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }
}
