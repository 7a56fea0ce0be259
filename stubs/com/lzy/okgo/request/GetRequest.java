// Stand-in for OkGo's GetRequest (not served by any registry): a GET with no body; the caller puts
// any query in the URL itself.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super("GET", url);
    }

    @Override
    RequestBody buildBody() {
        return null;
    }
}
