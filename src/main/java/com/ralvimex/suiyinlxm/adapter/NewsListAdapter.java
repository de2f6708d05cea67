package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.bean.NewsInfo;

import java.util.List;

/**
 * News rows: the name and the createtime.
 */
public class NewsListAdapter extends BaseAdapter {
    private final Context context;
    private List<NewsInfo> list;

    public NewsListAdapter(Context context, List<NewsInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<NewsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        NewsInfo info = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getCreatetime());
        return convertView;
    }
}
