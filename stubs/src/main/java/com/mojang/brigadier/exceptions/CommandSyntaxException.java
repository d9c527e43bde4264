// Stand-in for Brigadier's CommandSyntaxException: a command line that names no command the source may run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
