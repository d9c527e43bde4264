// Stand-in for Minecraft's CommandBuildContext: handed to command registration; carries nothing here.
package net.minecraft.commands;

public class CommandBuildContext {
}
