/*
 * Holds a list and a row layout. getView inflates a row only when the ListView offers none to
 * recycle, then always calls the subclass's bind. bind must therefore set every view it uses, or
 * recycled rows keep their old values.
 */
package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list, its rows inflated from one layout; a subclass binds a row.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layout;
    /**
     * Not final, because setList swaps it and notifies the ListView to redraw.
     */
    private List<T> list;

    ListBaseAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    public void setList(List<T> list) {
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
        // The id is the position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, list.get(position));
        return convertView;
    }

    abstract void bind(View row, T item);
}
