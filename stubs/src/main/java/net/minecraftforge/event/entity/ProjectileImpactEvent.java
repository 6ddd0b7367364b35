package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's ProjectileImpactEvent: fired before a projectile's hit is handled; cancelling stops it. */
public class ProjectileImpactEvent extends Event {
}
