// Stand-in for OkGo's Callback (not served by any registry): turns an OkHttp reply into T and
// receives the outcome on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public interface Callback<T> {
    /** Called on OkHttp's thread to read the reply body. */
    T convertResponse(okhttp3.Response response) throws IOException;

    /** 2xx reply, on the main thread. */
    void onSuccess(Response<T> response);

    /** Non-2xx reply (with its body) or no reply (body null), on the main thread. */
    void onError(Response<T> response);
}
