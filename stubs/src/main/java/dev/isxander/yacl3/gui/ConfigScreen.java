// Stand-in for the screen YACL generates: holds its parent and categories, shows each option as
// "Name: value" text, and saves by applying every pending value through its binding, then
// running the save action.
package dev.isxander.yacl3.gui;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.client.gui.screens.Screen;

public class ConfigScreen extends Screen {

    private final YetAnotherConfigLib config;
    private final Screen parent;

    public ConfigScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    public Screen parent() {
        return parent;
    }

    public List<ConfigCategory> categories() {
        return config.categories();
    }

    /** One line "Name: value" per option, in category order. */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ConfigCategory category : categories()) {
            for (Option<?> option : category.options()) {
                lines.add(option.name().getString() + ": " + option.controller().formatValue().getString());
            }
        }
        return lines;
    }

    public void save() {
        for (ConfigCategory category : categories()) {
            category.options().forEach(Option::applyValue);
        }
        config.saveFunction().run();
    }
}
