// Stand-in for OkGo's HttpHeaders (not served by any registry): the header names and values a
// request is sent with, in insertion order.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
