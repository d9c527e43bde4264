// Stand-in for YACL's slider controllers (integer and double): the range, step and formatter of a
// slider option.
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.controller.ValueFormatter;
import net.minecraft.network.chat.Component;

public record SliderController<T extends Number>(Option<T> option, T min, T max, T step, ValueFormatter<T> formatter)
        implements Controller<T> {

    @Override
    public Component formatValue() {
        return formatter.format(option.pendingValue());
    }
}
