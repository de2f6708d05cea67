/*
 * Shows the titled messages screen: onCreate sets the layout and a SecondTitle header, and nothing
 * more.
 */
package com.ralvimex.suiyinlxm.activity;

import android.os.Bundle;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;

public class MyMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_adapter);
        SecondTitle title=new SecondTitle(this);
        title.setTitle("我的消息",null);
    }
}
