/*
 * Shows a static screen on which only the shared title bar is wired. It sends no requests and
 * overrides nothing else from BaseActivity.
 */
package com.ralvimex.suiyinlxm.activity;

import android.os.Bundle;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;

public class HowMuch1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_adapter);
        SecondTitle title=new SecondTitle(this);
        title.setTitle("我能借多少",null);
    }
}
