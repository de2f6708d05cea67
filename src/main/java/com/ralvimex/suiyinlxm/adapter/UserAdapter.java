/*
 * Starts empty, and items arrive through setList. The simple_list_item_1 row is itself a TextView,
 * which is why bind casts the row directly.
 */
package com.ralvimex.suiyinlxm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.bean.UserData;

import java.util.ArrayList;

/**
 * The choices of the bottom list dialog, one text a row.
 */
public class UserAdapter extends ListBaseAdapter<UserData> {

    public UserAdapter(Context context) {
        super(context, new ArrayList<UserData>(), android.R.layout.simple_list_item_1);
    }

    @Override
    void bind(View row, UserData item) {
        ((TextView) row).setText(item.getText());
    }
}
