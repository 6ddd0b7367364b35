package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event: only what Peldadex calls. */
public class Event {
    private boolean canceled;

    /** Whether a listener cancelled this event. */
    public boolean isCanceled() {
        return canceled;
    }

    /** Cancels the event: later listeners don't see it. */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
