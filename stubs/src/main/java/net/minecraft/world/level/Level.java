// Stand-in for Minecraft's Level: the entities in it, its solid blocks (everything else is air),
// its scoreboard, entity and player searches, and the sounds played in it (kept in `sounds`).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level {

    public record PlayedSound(SoundEvent sound, double x, double y, double z) {
    }

    protected final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final Scoreboard scoreboard = new Scoreboard();
    public final List<PlayedSound> sounds = new ArrayList<>();

    public abstract boolean isClientSide();

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return !solidBlocks.contains(pos);
    }

    /** Places a solid block, or clears it back to air. */
    public void setSolidBlock(BlockPos pos, boolean solid) {
        if (solid) solidBlocks.add(pos);
        else solidBlocks.remove(pos);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Tests the entity's position, where Minecraft tests whether its bounding box
            // intersects the box.
            if (type.isInstance(entity) && !entity.isRemoved() && box.contains(entity.position())
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Player> players() {
        return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7), p -> true);
    }

    /** The nearest player within maxDistance (no limit when negative) that passes the filter. */
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
        Vec3 from = new Vec3(x, y, z);
        return players().stream()
                .filter(p -> maxDistance < 0 || p.position().distanceToSqr(from) < maxDistance * maxDistance)
                .filter(filter)
                .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(from)))
                .orElse(null);
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, e -> true);
    }

    /**
     * Only records sound and position; source, volume, pitch and the excepted player are ignored,
     * where Minecraft sends the sound to nearby players except that one.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new PlayedSound(sound, x, y, z));
    }
}
