package com.ralvimex.suiyinlxm.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.bean.GloData;
import com.ralvimex.suiyinlxm.bean.Province;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.constant.URLDefind;
import com.ralvimex.suiyinlxm.fragment.FastFragment;
import com.ralvimex.suiyinlxm.fragment.MyFragment;
import com.ralvimex.suiyinlxm.fragment.NewsInfoFragment;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the news, bills and my tabs, switched by the bottom bar. At start it loads the city
 * dictionary into GloData's province list.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final Fragment[] fragments = {new NewsInfoFragment(), new FastFragment(), new MyFragment()};
    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new View[]{findViewById(R.id.tab_news), findViewById(R.id.tab_bill), findViewById(R.id.tab_my)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
        loadCities();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragments[index]).commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    private void loadCities() {
        OkHttpUtils.get(URLDefind.ADDRESS)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("statusCode") == 200) {
                                List<Province> list = new Gson().fromJson(json.getString("list"), new TypeToken<List<Province>>() {
                                }.getType());
                                GloData.getList().clear();
                                GloData.getList().addAll(list);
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
}
