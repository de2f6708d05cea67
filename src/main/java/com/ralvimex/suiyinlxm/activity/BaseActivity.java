/*
 * Base class for every screen. It keeps AppManager's list in step with the activity lifecycle and
 * routes network calls through send, which parses the reply and passes successes to the
 * overridable onSuccess. A subclass calls post or send, and branches on the url in onSuccess when
 * it makes more than one kind of request.
 */
package com.ralvimex.suiyinlxm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ralvimex.suiyinlxm.Utils.AppManager;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.http.model.HttpParams;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers each screen with AppManager, so that log-out can close them all.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed here so that a later AppExit does not try to finish this activity again.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected void post(String url, HttpParams params) {
        send(url, OkHttpUtils.post(url).params(params));
    }

    /**
     * Sends the request made for url: an answer with statusCode 200 goes to onSuccess, another one's
     * message to a toast.
     */
    protected void send(final String url, OkHttpUtils request) {
        request.tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A body that is not JSON, or has no int statusCode, throws JSONException,
                        // which is only printed, so neither onSuccess nor a toast runs. A
                        // JSONException thrown from a subclass's onSuccess is caught by the same
                        // handler.
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("statusCode") == 200) {
                                onSuccess(url, json);
                            } else {
                                Toast.makeText(BaseActivity.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                    }
                });
    }

    /**
     * Does nothing by default. Subclasses override it and may throw JSONException, which send
     * catches.
     */
    protected void onSuccess(String url, JSONObject json) throws JSONException {
    }
}
