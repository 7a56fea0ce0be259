// Stand-in for OkGo's body-carrying requests (POST/PUT/PATCH/DELETE; not served by any registry):
// sends params as a form body, as a multipart form with files, or beside a JSON body in the query.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyRequest<T> extends Request<T, BodyRequest<T>> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.get("application/octet-stream");

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private String json;
    private boolean multipart;

    public BodyRequest(String method, String url) {
        super(method, url);
    }

    /** Adds form fields; a null map adds none. */
    public BodyRequest<T> params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    /** Sends this JSON as the body; the params then go in the query string. */
    public BodyRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public BodyRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /** Adds files under one part name; they make the body multipart. */
    public BodyRequest<T> addFileParams(String key, List<File> list) {
        if (list != null && !list.isEmpty()) {
            List<File> old = files.get(key);
            if (old == null) {
                files.put(key, old = new ArrayList<>());
            }
            old.addAll(list);
        }
        return this;
    }

    private static String value(String v) {
        return v == null ? "" : v;
    }

    @Override
    HttpUrl buildUrl() {
        HttpUrl base = super.buildUrl();
        if (json == null || params.isEmpty()) {
            return base;
        }
        HttpUrl.Builder b = base.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), value(e.getValue()));
        }
        return b.build();
    }

    @Override
    RequestBody buildBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addFormDataPart(e.getKey(), value(e.getValue()));
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mt = type == null ? OCTET : MediaType.get(type);
                    b.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mt, f));
                }
            }
            return b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.add(e.getKey(), value(e.getValue()));
        }
        return b.build();
    }
}
