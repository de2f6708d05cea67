/*
 * Links OkHttpUtils to a screen. onBefore opens the loading dialog and onAfter closes it. deliver
 * converts the body and routes it to onCacheResponse or onResponse, depending on whether it came
 * from the stored copy. Subclasses supply both response handlers, while onError by default only
 * shows a short toast on the activity.
 */
package com.ralvimex.suiyinlxm.callback;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralvimex.suiyinlxm.Utils.WaitDialogUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives an answer of OkHttpUtils as T (String.class: the text, else Gson). A non-null message
 * shows a loading dialog while the request runs.
 */
public abstract class DialogCallback<T> {
    private final Activity activity;
    private final Class<T> clazz;
    private final String message;
    /**
     * Stays null when message is null, and onAfter then passes that null to closeDialog.
     */
    private Dialog dialog;

    public DialogCallback(Activity activity, Class<T> clazz, String message) {
        this.activity = activity;
        this.clazz = clazz;
        this.message = message;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onBefore() {
        if (message != null) {
            dialog = WaitDialogUtils.createLoadingDialog(activity, message);
        }
    }

    public void onAfter() {
        WaitDialogUtils.closeDialog(dialog);
    }

    public void deliver(boolean isFromCache, String body, Request request, @Nullable Response response) {
        // A String target is cast as is, with no JSON parsing; any other class is parsed by a new
        // Gson instance on each call.
        T t = clazz == String.class ? clazz.cast(body) : new Gson().fromJson(body, clazz);
        if (isFromCache) {
            onCacheResponse(true, t, request, response);
        } else {
            onResponse(false, t, request, response);
        }
    }

    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public abstract void onCacheResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
