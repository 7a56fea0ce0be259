// Stand-in for OkGo's base request builder (not served by any registry): headers, tag and execute(),
// which enqueues the call on one shared OkHttp 3 client and reports on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request<T, R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private HttpHeaders headers;
    private Object tag;

    Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Replaces the headers; null sends none. */
    public R headers(HttpHeaders headers) {
        this.headers = headers;
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** The URL to call, with any query parameters the subclass adds. */
    HttpUrl buildUrl() {
        return HttpUrl.get(url);
    }

    /** The body to send, or null for none. */
    abstract RequestBody buildBody();

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(buildUrl())
                    .method(method, buildBody())
                    .tag(tag);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // Bad URL, header or body: report it like a failed call instead of crashing the caller.
            Log.e("OkGo", "cannot build request for " + url, e);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new Response<T>(null));
                }
            });
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OkGo", "call failed: " + url, e);
                deliver(main, callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                boolean ok = response.isSuccessful();
                T body = null;
                try {
                    body = callback.convertResponse(response);
                } catch (IOException e) {
                    Log.e("OkGo", "reading reply failed: " + url, e);
                    ok = false;
                } finally {
                    response.close();
                }
                deliver(main, callback, ok, body);
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final boolean ok, T body) {
        final Response<T> response = new Response<>(body);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
