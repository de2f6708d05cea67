package com.ralvimex.suiyinlxm.http.model;

import java.util.LinkedHashMap;

/**
 * Request parameters: the query of a GET, the form body of a POST.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
