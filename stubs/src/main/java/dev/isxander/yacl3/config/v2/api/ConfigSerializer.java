// Stand-in for YACL's ConfigSerializer: stores the instance of a config handler and reads it back.
package dev.isxander.yacl3.config.v2.api;

public interface ConfigSerializer<T> {

    /** Writes the handler's current instance. */
    void save();

    /** Reads the stored values into the handler's instance; false, with nothing changed, if they cannot be read. */
    boolean load();
}
