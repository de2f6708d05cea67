/*
 * Fills each item_bill row from a BillInfo. The amount has two decimals, so 300 shows as "¥
 * 300.00", and any state other than 1 gets the second label.
 */
package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.Utils;
import com.ralvimex.suiyinlxm.bean.BillInfo;

import java.util.List;

/**
 * Bill rows: name, amount, due date and state (1: repaid).
 */
public class BillAdapter extends ListBaseAdapter<BillInfo> {

    /**
     * The list passed in is the one shown until setList replaces it.
     */
    public BillAdapter(Context context, List<BillInfo> list) {
        super(context, list, R.layout.item_bill);
    }

    @Override
    void bind(View row, BillInfo item) {
        ((TextView) row.findViewById(R.id.tv_item_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_item_amount)).setText("¥ " + Utils.roundByScale(item.getPdamount(), 2));
        ((TextView) row.findViewById(R.id.tv_item_date)).setText(item.getRepdate());
        ((TextView) row.findViewById(R.id.tv_item_state)).setText(item.getState() == 1 ? "已还" : "未还");
    }
}
