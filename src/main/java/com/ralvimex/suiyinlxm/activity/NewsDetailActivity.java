/*
 * Shows one news article, chosen by the integer id passed in the launch intent, inside a WebView.
 * onCreate finds the views, makes the title bar visible, configures the WebView and then requests
 * the article. The response puts the article name in the title bar and loads its HTML content
 * straight into the WebView, and the progress bar is hidden once that page finishes loading.
 */
package com.ralvimex.suiyinlxm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {
    private WebView webView;
    private View wv_title;
    private SecondTitle title;
    private ProgressBar web_progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textwebview);
        // A missing extra gives 0, and that value is still sent as the requested id.
        int id = getIntent().getIntExtra("id", 0);
        initView();
        wv_title.setVisibility(View.VISIBLE);
        // The title must exist before getData runs, since the response sets its text.
        title=new SecondTitle(this);
        addAction();
        getData(id);
    }

    /**
     * Sets up the WebView for script-enabled HTML fitted to the screen width, with zoom and
     * horizontal scrolling turned off.
     */
    private void addAction() {
        //支持javascript
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); //开启 database storage API 功能
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能

        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //不显示webview缩放按钮

        // 设置适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Replaces the LOAD_DEFAULT set above; the last setCacheMode call is the one in force.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // onPageFinished is the only place the progress bar is hidden, so it stays visible until
        // content has been loaded into the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // web页面加载完成
                super.onPageFinished(view, url);
                web_progress.setVisibility(View.GONE);

            }
        });

    }

    private void initView() {
        webView=(WebView)findViewById(R.id.detail_webView);
        wv_title=findViewById(R.id.wv_title);
        web_progress=(ProgressBar)findViewById(R.id.web_progress);
    }

    /**
     * The id is an int, so it can be appended to the query string without escaping; the
     * DialogCallback is given a loading text while the request runs.
     */
    private void getData(int id){
        OkHttpUtils.get("http://api.example/api/appnew/newsdetail?id="+id)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(this,String.class,"加载中...") {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A null body is ignored without feedback, while a body that fails to
                        // parse shows a toast from the catch.
                        if(s!=null) {
                            try {
                                JSONObject json = new JSONObject(s);
                                int code = json.getInt("statusCode");
                                if (code == 200) {
                                    // optString returns an empty string for a missing name or
                                    // content instead of throwing, unlike getInt and getString,
                                    // which throw JSONException into the catch.
                                    String titleStr = json.optString("name");
                                    String content = json.optString("content");

                                    title.setTitle(titleStr, null);
                                    // With a null base URL the HTML is loaded as plain data, so
                                    // relative links in the content have no base to resolve
                                    // against.
                                    webView.loadDataWithBaseURL(null,content, "text/html", "UTF-8",null);

                                } else {
                                    Toast.makeText(NewsDetailActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(NewsDetailActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                    }
                });

    }

}
