// Stand-in for OkGo's entry point (not served by any registry): opens the request builders NetLinker
// chains; they are all sent through one shared OkHttp 3 client (see request.Request).
package com.lzy.okgo;

import com.lzy.okgo.request.BodyRequest;
import com.lzy.okgo.request.GetRequest;

public class OkGo {
    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> BodyRequest<T> post(String url) {
        return new BodyRequest<>("POST", url);
    }

    public static <T> BodyRequest<T> put(String url) {
        return new BodyRequest<>("PUT", url);
    }

    public static <T> BodyRequest<T> patch(String url) {
        return new BodyRequest<>("PATCH", url);
    }

    public static <T> BodyRequest<T> delete(String url) {
        return new BodyRequest<>("DELETE", url);
    }
}
