/*
 * Checks the news tab and NewsDetailActivity against Backend's news data: the tab labels, the list
 * rows, the detail's title and WebView content, and the message shown for an unknown id. The list
 * fills asynchronously, so newsList waits for rows before any test reads them.
 */
package com.ralvimex.suiyinlxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.activity.MainActivity;
import com.ralvimex.suiyinlxm.activity.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsTest extends AppTestBase {

    /**
     * Returns once at least one row exists; callers assert the exact count.
     */
    private ListView newsList(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.lv_newsinfo);
        waitFor(() -> list.getCount() > 0);
        return list;
    }

    @Test
    public void startShowsTabsAndTheNewsOfTid11() {
        MainActivity main = startMain();
        assertEquals("资讯", text(main, R.id.tab_news));
        assertEquals("账单", text(main, R.id.tab_bill));
        assertEquals("我的", text(main, R.id.tab_my));
        ListView list = newsList(main);
        assertEquals(3, list.getCount());
        // Row views use a two-line layout, with the name in text1 and the creation time in text2.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("如何避免逾期还款", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2026-12-05", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void tappingARowShowsItsDetail() {
        MainActivity main = startMain();
        ListView list = newsList(main);
        // Position 2 opens the item with id 3, which is passed as the id extra.
        list.performItemClick(null, 2, 2);
        NewsDetailActivity detail = opened(main, NewsDetailActivity.class);
        assertEquals(3, detail.getIntent().getIntExtra("id", 0));
        WebView webView = (WebView) detail.findViewById(R.id.detail_webView);
        waitFor(() -> text(detail, R.id.title_text).length() > 0);
        assertEquals("合理规划每月开支", text(detail, R.id.title_text));
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("每月底核对一次账单"));
        // onPageFinished is never called by Robolectric on its own, so it is invoked by hand to
        // check that the progress bar hides.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        assertEquals(View.GONE, detail.findViewById(R.id.web_progress).getVisibility());
    }

    @Test
    public void unknownIdShowsTheBackendMessage() {
        // Started directly with id 99, which Backend does not have; its message shows as a toast
        // and the title stays empty.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("id", 99)).setup().get();
        waitFor(() -> "资讯不存在".equals(toast()));
        assertEquals("", text(detail, R.id.title_text));
    }
}
