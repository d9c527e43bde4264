// Stand-in for YACL's GsonConfigSerializerBuilder: a serializer writing the @SerialEntry fields of
// the handler's instance as pretty JSON to a file, and reading them back into that instance.
package dev.isxander.yacl3.config.v2.api.serializer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

public final class GsonConfigSerializerBuilder<T> {

    private final ConfigClassHandler<T> handler;
    private Path path;
    private boolean json5;

    private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) {
        this.handler = handler;
    }

    public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
        return new GsonConfigSerializerBuilder<>(handler);
    }

    public GsonConfigSerializerBuilder<T> setPath(Path path) {
        this.path = path;
        return this;
    }

    /** With JSON5 the file is read leniently; it is always written as plain JSON. */
    public GsonConfigSerializerBuilder<T> setJson5(boolean json5) {
        this.json5 = json5;
        return this;
    }

    public ConfigSerializer<T> build() {
        // Registers no type adapters, so only types Gson handles by reflection round-trip. YACL's
        // builder also adds adapters for game types such as Component and Color, and it accepts
        // extra ones through appendGsonBuilder.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .setStrictness(json5 ? Strictness.LENIENT : Strictness.STRICT)
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        return field.getAnnotation(SerialEntry.class) == null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> type) {
                        return false;
                    }
                })
                .create();
        return new GsonSerializer<>(handler, path, gson);
    }

    private record GsonSerializer<T>(ConfigClassHandler<T> handler, Path path, Gson gson) implements ConfigSerializer<T> {

        @Override
        public void save() {
            try {
                if (path.getParent() != null) Files.createDirectories(path.getParent());
                Files.writeString(path, gson.toJson(handler.instance()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        // Reads into a fresh object first, so a malformed file leaves the instance untouched.
        @Override
        public boolean load() {
            if (!Files.exists(path)) return true;
            T current = handler.instance();
            Object read;
            try (Reader reader = Files.newBufferedReader(path)) {
                read = gson.fromJson(reader, current.getClass());
            } catch (IOException | JsonParseException e) {
                return false;
            }
            if (read == null) return false;
            try {
                for (Field field : current.getClass().getDeclaredFields()) {
                    if (!field.isAnnotationPresent(SerialEntry.class)) continue;
                    field.setAccessible(true);
                    field.set(current, field.get(read));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
    }
}
