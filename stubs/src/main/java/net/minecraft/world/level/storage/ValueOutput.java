// Stand-in for Minecraft's ValueOutput: the named values an entity saves, kept in a map.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

public class ValueOutput {

    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /** What was saved, to be read back as the game does when the entity loads again. */
    public ValueInput asInput() {
        return new ValueInput(Map.copyOf(values));
    }
}
