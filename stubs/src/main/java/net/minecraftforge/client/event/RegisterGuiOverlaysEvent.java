package net.minecraftforge.client.event;

import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's RegisterGuiOverlaysEvent: only what Peldadex calls. */
public class RegisterGuiOverlaysEvent extends Event {
    private final List<IGuiOverlay> aboveAll;

    /** Overlays registered above all others are appended to the given list, in order. */
    public RegisterGuiOverlaysEvent(List<IGuiOverlay> aboveAll) {
        this.aboveAll = aboveAll;
    }

    /** Adds an overlay drawn after every other one. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        aboveAll.add(overlay);
    }
}
