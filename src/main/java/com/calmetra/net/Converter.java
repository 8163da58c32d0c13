package com.calmetra.net;

/**
 * Receives the reply of a backend call, already parsed into the class that the caller asked for.
 */
public interface Converter {
    <T> T transform(T t);
}
