// Stand-in for what YACL's integer and double slider builders share: range, step and formatter (by
// default the number itself).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.controllers.SliderController;
import net.minecraft.network.chat.Component;

public abstract class SliderControllerBuilder<T extends Number> implements ControllerBuilder<T> {

    private final Option<T> option;
    private T min;
    private T max;
    private T step;
    /**
     * Plain String.valueOf for both slider kinds, whereas YACL's defaults group digits and show
     * doubles with two decimals.
     */
    private ValueFormatter<T> formatter = value -> Component.literal(String.valueOf(value));

    protected SliderControllerBuilder(Option<T> option) {
        this.option = option;
    }

    public SliderControllerBuilder<T> range(T min, T max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public SliderControllerBuilder<T> step(T step) {
        this.step = step;
        return this;
    }

    public SliderControllerBuilder<T> formatValue(ValueFormatter<T> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public SliderController<T> build() {
        return new SliderController<>(option, min, max, step, formatter);
    }
}
