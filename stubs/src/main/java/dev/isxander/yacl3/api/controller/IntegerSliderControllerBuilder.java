// Stand-in for YACL's IntegerSliderControllerBuilder: a slider over whole numbers with range, step
// and formatter (by default the number itself).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.controllers.SliderController;
import net.minecraft.network.chat.Component;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {

    private final Option<Integer> option;
    private int min;
    private int max;
    private int step = 1;
    private ValueFormatter<Integer> formatter = value -> Component.literal(String.valueOf(value));

    private IntegerSliderControllerBuilder(Option<Integer> option) {
        this.option = option;
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder(option);
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        this.step = step;
        return this;
    }

    public IntegerSliderControllerBuilder formatValue(ValueFormatter<Integer> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public SliderController<Integer> build() {
        return new SliderController<>(option, min, max, step, formatter);
    }
}
