// Stand-in for YACL's YetAnotherConfigLib: a titled set of categories and a save action, turned
// into a screen by generateScreen.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.gui.ConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Runnable saveFunction) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public ConfigScreen generateScreen(Screen parent) {
        return new ConfigScreen(this, parent);
    }

    public static final class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction = () -> { };

        private Builder() {
        }

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        public YetAnotherConfigLib build() {
            // Neither title nor categories are checked, whereas YACL's build rejects a missing
            // title and an empty category list.
            return new YetAnotherConfigLib(title, List.copyOf(categories), saveFunction);
        }
    }
}
