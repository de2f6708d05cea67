package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.Utils;
import com.ralvimex.suiyinlxm.bean.BillInfo;

import java.util.List;

/**
 * Bill rows: name, amount, due date and state (1: repaid).
 */
public class BillAdapter extends BaseAdapter {
    private final Context context;
    private List<BillInfo> list;

    public BillAdapter(Context context, List<BillInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<BillInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
        }
        BillInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_item_amount)).setText("¥ " + Utils.roundByScale(info.getPdamount(), 2));
        ((TextView) convertView.findViewById(R.id.tv_item_date)).setText(info.getRepdate());
        ((TextView) convertView.findViewById(R.id.tv_item_state)).setText(info.getState() == 1 ? "已还" : "未还");
        return convertView;
    }
}
