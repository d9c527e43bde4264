// Stand-in for YACL's ConfigClassHandler: one instance of a config class (made with its no-arg
// constructor) and the serializer that saves and loads it. The serializer is made on first use.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;

import net.minecraft.resources.Identifier;

/**
 * Holds no defaults instance or field list, unlike YACL's handler, which also offers defaults()
 * and fields().
 */
public final class ConfigClassHandler<T> {

    private final Identifier id;
    private final T instance;
    private final Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializerFactory;
    private ConfigSerializer<T> serializer;

    private ConfigClassHandler(Identifier id, T instance, Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializerFactory) {
        this.id = id;
        this.instance = instance;
        this.serializerFactory = serializerFactory;
    }

    public static <T> Builder<T> createBuilder(Class<T> configClass) {
        return new Builder<>(configClass);
    }

    public Identifier id() {
        return id;
    }

    public T instance() {
        return instance;
    }

    public boolean load() {
        return serializer().load();
    }

    public void save() {
        serializer().save();
    }

    private synchronized ConfigSerializer<T> serializer() {
        if (serializer == null) serializer = serializerFactory.apply(this);
        return serializer;
    }

    public static final class Builder<T> {
        private final Class<T> configClass;
        private Identifier id;
        private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializerFactory;

        private Builder(Class<T> configClass) {
            this.configClass = configClass;
        }

        public Builder<T> id(Identifier id) {
            this.id = id;
            return this;
        }

        public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializerFactory) {
            this.serializerFactory = serializerFactory;
            return this;
        }

        public ConfigClassHandler<T> build() {
            try {
                return new ConfigClassHandler<>(id, configClass.getDeclaredConstructor().newInstance(), serializerFactory);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + configClass.getName(), e);
            }
        }
    }
}
