// Stand-in for YACL's BooleanControllerBuilder: an on/off toggle with a formatter (by default
// "true"/"false", or the library's "Yes"/"No" with yesNoFormatter) and a colouring flag.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.controllers.BooleanController;
import net.minecraft.network.chat.Component;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {

    private final Option<Boolean> option;
    private boolean coloured;
    /**
     * Shows "true" or "false" by default; YACL's default formatter shows the game's On/Off text.
     */
    private ValueFormatter<Boolean> formatter = value -> Component.literal(String.valueOf(value));

    private BooleanControllerBuilder(Option<Boolean> option) {
        this.option = option;
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder(option);
    }

    public BooleanControllerBuilder yesNoFormatter() {
        return formatValue(value -> Component.literal(value ? "Yes" : "No"));
    }

    public BooleanControllerBuilder coloured(boolean coloured) {
        this.coloured = coloured;
        return this;
    }

    public BooleanControllerBuilder formatValue(ValueFormatter<Boolean> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public BooleanController build() {
        return new BooleanController(option, coloured, formatter);
    }
}
