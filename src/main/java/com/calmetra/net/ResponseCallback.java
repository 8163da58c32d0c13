package com.calmetra.net;

/**
 * Receives the reply of a backend call made through one of ApiClient's wrappers, already parsed into the class
 * that the wrapper asks for. It is called only when a reply arrived.
 */
public interface ResponseCallback {
    <T> T onResponse(T response);
}
