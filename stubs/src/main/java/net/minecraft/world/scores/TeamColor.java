// Stand-in for the team colours the mod gives glowing ghasts.
package net.minecraft.world.scores;

public enum TeamColor { GREEN, YELLOW, RED }
