// Stand-in for YACL's ConfigCategory: a named list of options.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public record ConfigCategory(Component name, List<Option<?>> options) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Component name;
        private final List<Option<?>> options = new ArrayList<>();

        private Builder() {
        }

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        public ConfigCategory build() {
            // A missing name is not checked here, unlike YACL, whose builder rejects it.
            return new ConfigCategory(name, List.copyOf(options));
        }
    }
}
