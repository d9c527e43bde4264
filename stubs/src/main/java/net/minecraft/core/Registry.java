// Stand-in for Minecraft's Registry: values by identifier.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {

    private final Map<Identifier, T> values = new LinkedHashMap<>();

    /**
     * Duplicate ids overwrite here; Minecraft's registries throw instead.
     */
    public static <T> Holder<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        registry.values.put(id, value);
        return new Holder<>(value);
    }

    public T getValue(Identifier id) {
        return values.get(id);
    }
}
