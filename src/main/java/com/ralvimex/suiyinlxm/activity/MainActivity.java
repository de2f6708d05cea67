/*
 * Three fragments are created once with the activity and swapped into main_content by index. The
 * tab views, in the same order, drive the swap and show which tab is selected. The only request is
 * the address dictionary, whose list replaces the contents of GloData's shared province list.
 */
package com.ralvimex.suiyinlxm.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.bean.GloData;
import com.ralvimex.suiyinlxm.bean.Province;
import com.ralvimex.suiyinlxm.constant.URLDefind;
import com.ralvimex.suiyinlxm.fragment.FastFragment;
import com.ralvimex.suiyinlxm.fragment.MyFragment;
import com.ralvimex.suiyinlxm.fragment.NewsInfoFragment;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the news, bills and my tabs, switched by the bottom bar. At start it loads the city
 * dictionary into GloData's province list.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i of fragments matches index i of tabs: 0 is news, 1 is bills and 2 is my.
     */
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
        send(URLDefind.ADDRESS, OkHttpUtils.get(URLDefind.ADDRESS));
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
        // replace removes the fragment shown before. Each tab keeps the same fragment instance, so
        // switching back reuses it.
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragments[index]).commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    protected void onSuccess(String url, JSONObject json) throws JSONException {
        List<Province> list = new Gson().fromJson(json.getString("list"), new TypeToken<List<Province>>() {
        }.getType());
        // Clearing and refilling in place keeps the same list object that ChooseCity reads,
        // instead of swapping in a new one.
        GloData.getList().clear();
        GloData.getList().addAll(list);
    }
}
