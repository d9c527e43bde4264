// Stand-in for YACL's Controller: the widget of an option, here only how it shows the pending value.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

public interface Controller<T> {

    Option<T> option();

    /** The option's pending value as the widget shows it. */
    Component formatValue();
}
