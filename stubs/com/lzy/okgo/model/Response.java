// Stand-in for OkGo's Response (not served by any registry): carries the converted reply body to a
// callback; the body is null when no reply arrived.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
