// Stand-in for YACL's Option: a setting bound to a getter and setter, with a pending value (the
// binding's value when built), an availability, a controller, and listeners that are called only
// when the pending value or the availability really changes.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

public final class Option<T> {

    private final Component name;
    private final OptionDescription description;
    private final T defaultValue;
    private final Consumer<T> setter;
    private final List<OptionEventListener<T>> listeners;
    private Controller<T> controller;
    private T pendingValue;
    private boolean available;

    private Option(Builder<T> builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.defaultValue = builder.defaultValue;
        this.setter = builder.setter;
        this.listeners = List.copyOf(builder.listeners);
        this.pendingValue = builder.getter.get();
        this.available = builder.available;
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public OptionDescription description() {
        return description;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public Controller<T> controller() {
        return controller;
    }

    public T pendingValue() {
        return pendingValue;
    }

    public boolean available() {
        return available;
    }

    public void requestSet(T value) {
        if (Objects.equals(pendingValue, value)) return;
        pendingValue = value;
        notifyListeners(OptionEventListener.Event.VALUE_CHANGED);
    }

    public void setAvailable(boolean available) {
        if (this.available == available) return;
        this.available = available;
        notifyListeners(OptionEventListener.Event.AVAILABILITY_CHANGED);
    }

    /** Passes the pending value to the binding's setter. */
    public void applyValue() {
        // Calls the setter even when nothing changed and returns nothing; YACL's applyValue writes
        // only a changed value and reports whether it did.
        setter.accept(pendingValue);
    }

    private void notifyListeners(OptionEventListener.Event event) {
        for (OptionEventListener<T> listener : listeners) listener.onEvent(this, event);
    }

    public static final class Builder<T> {
        private Component name;
        private OptionDescription description;
        private T defaultValue;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controllerFactory;
        private final List<OptionEventListener<T>> listeners = new ArrayList<>();
        private boolean available = true;

        private Builder() {
        }

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controllerFactory) {
            this.controllerFactory = controllerFactory;
            return this;
        }

        public Builder<T> addListener(OptionEventListener<T> listener) {
            listeners.add(listener);
            return this;
        }

        public Builder<T> available(boolean available) {
            this.available = available;
            return this;
        }

        public Option<T> build() {
            // Only the binding and controller are checked; YACL's builder also rejects a missing
            // name.
            Objects.requireNonNull(getter, "binding");
            Objects.requireNonNull(controllerFactory, "controller");
            Option<T> option = new Option<>(this);
            option.controller = controllerFactory.apply(option).build();
            return option;
        }
    }
}
