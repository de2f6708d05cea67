/*
 * Builds and sends one HTTP request per instance through a single shared OkHttpClient, then hands
 * the answer to a DialogCallback. The static string map is shared by all instances and keyed by
 * method, final URL and parameters, so it keeps the last good body of each distinct request for
 * the life of the process. execute calls onBefore on the caller's thread and may deliver a stored
 * body at once. It later posts onAfter to the main looper, followed by either deliver or onError.
 */
package com.ralvimex.suiyinlxm.http.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralvimex.suiyinlxm.Utils.SharedPreferencesUtil;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.http.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: get(url) or post(url), then tag, cacheMode and params, and execute sends it. The stored
 * login token goes with it in the "token" header; the callback runs on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Read on the caller's thread and written from OkHttp's callback thread, hence a concurrent
     * map; entries are only added or replaced.
     */
    private static final Map<String, String> cache = new ConcurrentHashMap<String, String>();

    private final String method;
    private final String url;
    private Object tag;
    /**
     * Default mode: unless cacheMode is called, nothing is stored and nothing is replayed.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * Starts empty, so a request without params sends no query and an empty form body.
     */
    private HttpParams params = new HttpParams();

    private OkHttpUtils(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static OkHttpUtils get(String url) {
        return new OkHttpUtils("GET", url);
    }

    public static OkHttpUtils post(String url) {
        return new OkHttpUtils("POST", url);
    }

    public OkHttpUtils tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpUtils cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkHttpUtils params(HttpParams params) {
        this.params = params;
        return this;
    }

    public <T> void execute(final DialogCallback<T> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // One loop for both methods: GET entries go into the query string, and every other
        // method's go into the form body.
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            if (method.equals("GET")) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            } else {
                form.add(e.getKey(), e.getValue());
            }
        }
        // GET gets a null body because OkHttp's method() rejects a body for GET and needs one for
        // POST. The token is re-read from the "custormer" preferences on every call, and the
        // header is sent even when the stored value is missing and the default is used.
        final Request request = new Request.Builder()
                .url(urlBuilder.build())
                .method(method, method.equals("GET") ? null : form.build())
                .header("token", SharedPreferencesUtil.getString(callback.getActivity(), "custormer", "token", ""))
                .tag(tag)
                .build();
        // Example: a GET to …/news with id=3 gives a key like "GET …/news?id=3 {id=3}". The map
        // prints in insertion order, so the same pairs put in another order make a different key.
        final String cacheKey = method + " " + request.url() + " " + params.urlParamsMap;
        // Read once before sending, so a failure replays the body that was stored when execute
        // began.
        final String cached = cache.get(cacheKey);
        // Every OkHttp callback goes through this handler so that the DialogCallback methods run
        // on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Runs synchronously on the caller's thread, before any cached delivery.
        callback.onBefore();
        // With a stored body this mode delivers twice: now, on the caller's thread, to
        // onCacheResponse, and again to onResponse when the network answer arrives.
        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && cached != null) {
            callback.deliver(true, cached, request, null);
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                failed(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // A non-2xx status is treated like a transport failure, with the response handed
                // to onError. This path never reads the body, and closing the response first
                // releases it.
                if (!response.isSuccessful()) {
                    response.close();
                    failed(call, response, null);
                    return;
                }
                // Read on OkHttp's background thread: string() blocks, and the body can be
                // consumed only once.
                final String body = response.body().string();
                // Any storing mode saves the fresh body and replaces an earlier entry for the same
                // key.
                if (cacheMode != CacheMode.NO_CACHE) {
                    cache.put(cacheKey, body);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onAfter comes first, so the dialog is already closed when the handler
                        // gets the data.
                        callback.onAfter();
                        callback.deliver(false, body, request, response);
                    }
                });
            }

            // Shared by both failure paths: a transport error passes the exception and a null
            // response, and a bad status passes the response and a null exception.
            private void failed(final Call call, final Response response, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        callback.onError(false, call, response, e);
                        // The fallback arrives after onError, so a screen may show the error toast
                        // and then the stored data.
                        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cached != null) {
                            callback.deliver(true, cached, request, null);
                        }
                    }
                });
            }
        });
    }
}
