// Stand-in for YACL's OptionEventListener: called with the option and what changed on it.
package dev.isxander.yacl3.api;

@FunctionalInterface
public interface OptionEventListener<T> {

    void onEvent(Option<T> option, Event event);

    enum Event {
        /** The pending value changed. */
        VALUE_CHANGED,
        /** The availability changed. */
        AVAILABILITY_CHANGED
    }
}
