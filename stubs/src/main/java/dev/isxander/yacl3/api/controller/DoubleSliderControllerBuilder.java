// Stand-in for YACL's DoubleSliderControllerBuilder: a slider over decimal numbers with range, step
// and formatter (by default the number itself).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.controllers.SliderController;
import net.minecraft.network.chat.Component;

public final class DoubleSliderControllerBuilder implements ControllerBuilder<Double> {

    private final Option<Double> option;
    private double min;
    private double max;
    private double step = 1;
    private ValueFormatter<Double> formatter = value -> Component.literal(String.valueOf(value));

    private DoubleSliderControllerBuilder(Option<Double> option) {
        this.option = option;
    }

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder(option);
    }

    public DoubleSliderControllerBuilder range(Double min, Double max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public DoubleSliderControllerBuilder step(Double step) {
        this.step = step;
        return this;
    }

    public DoubleSliderControllerBuilder formatValue(ValueFormatter<Double> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public SliderController<Double> build() {
        return new SliderController<>(option, min, max, step, formatter);
    }
}
