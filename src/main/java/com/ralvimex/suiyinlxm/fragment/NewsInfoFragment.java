/*
 * Lists news items fetched from the news list endpoint with tid 11, and tapping one opens
 * NewsDetailActivity with that item's id. Every onCreateView, including one that reuses the cached
 * view, runs initView, which builds a new list and adapter and starts getData. The callback parses
 * the body into NewsInfo rows, refilling the shared newsList only when the returned array has
 * entries, and shows the server message in a toast when the status is not 200.
 */
package com.ralvimex.suiyinlxm.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.activity.NewsDetailActivity;
import com.ralvimex.suiyinlxm.adapter.NewsListAdapter;
import com.ralvimex.suiyinlxm.bean.NewsInfo;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View myView;
    private ListView lv_newsinfo;
    private NewsListAdapter newsListAdapter;
    private List<NewsInfo> newsList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view is detached from its previous parent, since Android throws when a view
        // with a parent is added again.
        if(myView == null)
            myView = inflater.inflate(R.layout.fragment_newsinfo, container, false);
        else{
            ViewParent p= myView.getParent();
            if(p instanceof ViewGroup){
                ((ViewGroup)p).removeView(myView);
            }
        }
        // Because initView runs on every onCreateView, each return to this fragment starts from an
        // empty list and sends a new request.
        initView();
        return myView;
    }

    private void initView() {
        lv_newsinfo = (ListView)myView.findViewById(R.id.lv_newsinfo);
        // newsList is shared with the adapter and with onItemClick, so a row's position in the
        // list view indexes it directly.
        newsList = new ArrayList<>();
        newsListAdapter = new NewsListAdapter(getActivity(),newsList);
        lv_newsinfo.setAdapter(newsListAdapter);
        lv_newsinfo.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        OkHttpUtils.get("http://api.service.example/api/appnew/newslist?tid=11")
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(getActivity(), String.class,"加载中...") {
                    @Override
                    public void onCacheResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {

                    }

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        // A null body is skipped silently, with no toast.
                        if(data != null){
                            try {
                                JSONObject json = new JSONObject(data);
                                // getInt throws JSONException when statusCode is absent or not
                                // numeric; the catch logs it and nothing on screen changes.
                                int statusCode = json.getInt("statusCode");
                                if(statusCode == 200){
                                    JSONArray array = json.optJSONArray("list");
                                    // A missing or empty array leaves newsList as it is; only a
                                    // non-empty array clears and refills it.
                                    if(array != null && array.length() > 0){
                                        newsList.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.optJSONObject(i);
                                            // Non-object entries are skipped, and absent fields
                                            // become 0 or an empty string.
                                            if(obj != null){
                                                NewsInfo newsInfo = new NewsInfo();
                                                newsInfo.setId(obj.optInt("id"));
                                                newsInfo.setName(obj.optString("name"));
                                                newsInfo.setImg(obj.optString("img"));
                                                newsInfo.setCreatetime(obj.optString("createtime"));
                                                newsList.add(newsInfo);
                                            }
                                        }
                                        newsListAdapter.setList(newsList);
                                    }
                                }else{
                                    // The toast needs an attached activity; getString also throws
                                    // when message is absent, which lands in the catch with no
                                    // toast.
                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Nothing reloads here; loading happens only from onCreateView through initView.
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes newsList directly, because the adapter was built over this same
        // list.
        NewsInfo newsInfo = newsList.get(position);
        if(newsInfo != null){
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("id", newsInfo.getId());
            startActivity(intent);
        }
    }
}
