// Stand-in for Minecraft 1.20.1's Pose: only what the mod calls; not the real game.
package net.minecraft.world.entity;

public enum Pose { STANDING, FALL_FLYING, SWIMMING, SPIN_ATTACK, CROUCHING }
