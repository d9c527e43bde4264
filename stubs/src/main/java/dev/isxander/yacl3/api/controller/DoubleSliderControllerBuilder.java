// Stand-in for YACL's DoubleSliderControllerBuilder: a slider over decimal numbers.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class DoubleSliderControllerBuilder extends SliderControllerBuilder<Double> {

    private DoubleSliderControllerBuilder(Option<Double> option) {
        super(option);
    }

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder(option);
    }
}
