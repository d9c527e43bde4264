// Stand-in for Minecraft's ParticleOptions: a kind of particle a level can send.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
