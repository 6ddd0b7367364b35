package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's EventPriority: only what Peldadex calls. Listeners run from HIGHEST to LOWEST. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
