// Stand-in for Minecraft's ServerLevel: adds entities, ticks them all once per server tick, and
// sends particles (kept in `particles`).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }

    private final MinecraftServer server;
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
    }

    /**
     * This records the call and returns count. Minecraft sends the particles to players and
     * returns how many received them. The spread and speed arguments are ignored.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        return count;
    }
}
