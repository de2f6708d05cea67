/*
 * Wires the shared title bar of the given activity. The back view finishes that activity, and
 * setTitle fills the title and right-hand texts.
 */
package com.ralvimex.suiyinlxm.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.R;

/**
 * The title bar (layout_title) that each screen's layout includes: back, title and a right-hand text.
 */
public class SecondTitle {
    private final Activity activity;

    public SecondTitle(final Activity activity) {
        this.activity = activity;
        activity.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String title, String right) {
        ((TextView) activity.findViewById(R.id.title_text)).setText(title);
        TextView tv_right = (TextView) activity.findViewById(R.id.title_right);
        tv_right.setText(right);
        // A null right text hides the view entirely, while an empty string still leaves it
        // visible.
        tv_right.setVisibility(right == null ? View.GONE : View.VISIBLE);
    }
}
