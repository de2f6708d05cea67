package com.ralvimex.suiyinlxm.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralvimex.suiyinlxm.AppTestBase;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OkHttpUtilsTest extends AppTestBase {
    private final List<String> got = new ArrayList<>();

    /** Sends a GET and waits for its answer; got records each callback: cache, network or error. */
    private void get(String path, CacheMode mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = got.size();
        OkHttpUtils.get("http://api.example" + path).cacheMode(mode).execute(new DialogCallback<String>(activity, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                got.add("network " + s.substring(0, 17));
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, Response response) {
                got.add("cache " + s.substring(0, 17));
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                got.add("error " + response.code());
            }
        });
        waitFor(() -> got.size() > before && !got.get(got.size() - 1).startsWith("cache"));
    }

    @Test
    public void cacheModesStoreAndDeliverAsTheySay() {
        get("/api/appnew/newsdetail?id=2", CacheMode.NO_CACHE);
        get("/api/appnew/newsdetail?id=2", CacheMode.FIRST_CACHE_THEN_REQUEST);
        get("/api/appnew/newsdetail?id=2", CacheMode.FIRST_CACHE_THEN_REQUEST);
        get("/api/none", CacheMode.REQUEST_FAILED_READ_CACHE);
        assertEquals(List.of("network {\"statusCode\":200", "network {\"statusCode\":200",
                "cache {\"statusCode\":200", "network {\"statusCode\":200", "error 404"), got);
    }
}
