package net.minecraftforge.client.event;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's ModelEvent: only what Peldadex calls. */
public abstract class ModelEvent extends Event {
    /** Asks for extra models to be baked beside the block and item ones. */
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ResourceLocation> models;

        /** Names are added to the given set. */
        public RegisterAdditional(Set<ResourceLocation> models) {
            this.models = models;
        }

        /** Adds a model to bake. */
        public void register(ResourceLocation model) {
            models.add(model);
        }
    }
}
