/*
 * Uses the platform's two-line row layout with text1 and text2, so news items need no app layout.
 */
package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.bean.NewsInfo;

import java.util.List;

/**
 * News rows: the name and the createtime.
 */
public class NewsListAdapter extends ListBaseAdapter<NewsInfo> {

    public NewsListAdapter(Context context, List<NewsInfo> list) {
        super(context, list, android.R.layout.simple_list_item_2);
    }

    /**
     * Both lines are overwritten on every bind, so a recycled row never shows an older item.
     */
    @Override
    void bind(View row, NewsInfo item) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getCreatetime());
    }
}
