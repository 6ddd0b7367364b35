package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's IEventBus: only what Peldadex calls. */
public interface IEventBus {
    /** Subscribes every static {@link SubscribeEvent} method of the class. */
    void register(Class<?> subscriber);

    /** Subscribes one listener for an event type. */
    <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> listener);

    /** Hands the event to its listeners by priority; a cancelled event goes no further. */
    boolean post(Event event);
}
