package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.bean.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the bottom list dialog, one text a row.
 */
public class UserAdapter extends BaseAdapter {
    private final Context context;
    private List<UserData> list = new ArrayList<UserData>();

    public UserAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<UserData> list) {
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getText());
        return convertView;
    }
}
