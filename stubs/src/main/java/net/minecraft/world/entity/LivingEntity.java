// Stand-in for Minecraft's LivingEntity: attributes (saved and loaded with it), status effects,
// health, and a tick that runs the server AI step and then travels by the velocity with air drag.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {

    private static final double AIR_DRAG = 0.91;

    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health = 20.0F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.getDefaultAttributes().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.get(attribute).getValue();
    }

    /**
     * Replaces any existing instance of the same effect, where Minecraft merges them and may
     * refuse the effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    /**
     * Stores any value, unlike Minecraft, which clamps health between zero and max health.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) serverAiStep();
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(AIR_DRAG));
    }

    protected void serverAiStep() {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Minecraft saves attributes as one list, not one key per name.
        attributes.forEach((attribute, instance) -> output.putDouble(attribute.value().name(), instance.getValue()));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        attributes.forEach((attribute, instance) ->
                instance.setBaseValue(input.getDoubleOr(attribute.value().name(), instance.getValue())));
    }
}
