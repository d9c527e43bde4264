// Stand-in for Minecraft's Entity: position, velocity (moved through the level's solid blocks),
// rotation, custom name, glowing tag, riding, removal, and save/load of its glowing tag and its
// additional data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final Random random = new Random();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private Component customName;
    private boolean glowing;
    private boolean removed;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    /** Asks the server to send the entity's velocity to clients; there are none here. */
    public boolean syncVelocity;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void tick() {
    }

    /** Moves by the given motion one axis at a time; an axis that would enter a solid block stops. */
    public void move(Vec3 motion) {
        double nx = x + motion.x, ny = y + motion.y, nz = z + motion.z;
        Vec3 kept = motion;
        if (!level.isEmptyBlock(BlockPos.containing(nx, y, z))) {
            nx = x;
            kept = new Vec3(0, kept.y, kept.z);
        }
        if (!level.isEmptyBlock(BlockPos.containing(nx, ny, z))) {
            ny = y;
            kept = new Vec3(kept.x, 0, kept.z);
        }
        if (!level.isEmptyBlock(BlockPos.containing(nx, ny, nz))) {
            nz = z;
            kept = new Vec3(kept.x, kept.y, 0);
        }
        setPos(nx, ny, nz);
        deltaMovement = kept;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + type.getEyeHeight(), z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** The unit vector the entity looks along, level (pitch is not kept here); yaw 0 faces +Z. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw), 0, Math.cos(yaw));
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public double distanceTo(Entity other) {
        return Math.sqrt(distanceToSqr(other));
    }

    public Random getRandom() {
        return random;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean startRiding(Entity vehicle) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** Saves the entity's data, as the game does when its chunk unloads. */
    public void saveWithoutId(ValueOutput output) {
        output.putBoolean("Glowing", glowing);
        addAdditionalSaveData(output);
    }

    /** Loads data saved by saveWithoutId, as the game does when the chunk loads again. */
    public void load(ValueInput input) {
        glowing = input.getBooleanOr("Glowing", false);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}
