// Stand-in for the com.gd.core library, which no registry serves: an error named by its message key.
package com.gd.core;

public record ErrorMessage(String key) {

    public static ErrorMessage error(final String key) {
        return new ErrorMessage(key);
    }
}
