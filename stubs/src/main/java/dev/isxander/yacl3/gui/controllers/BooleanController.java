// Stand-in for YACL's boolean controller: the formatter and colouring flag of an on/off option.
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.controller.ValueFormatter;
import net.minecraft.network.chat.Component;

public record BooleanController(Option<Boolean> option, boolean coloured, ValueFormatter<Boolean> formatter)
        implements Controller<Boolean> {

    @Override
    public Component formatValue() {
        return formatter.format(option.pendingValue());
    }
}
