// Stand-in for Minecraft's ValueInput: reads the named values an entity saved.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {

    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        // Only a stored Double is read here; an Integer under the key gives the fallback, whereas
        // the game converts any saved number.
        return values.get(key) instanceof Double d ? d : fallback;
    }

    public Optional<Integer> getInt(String key) {
        return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty();
    }
}
