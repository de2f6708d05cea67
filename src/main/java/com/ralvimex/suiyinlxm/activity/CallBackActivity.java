/*
 * Builds one CheckBox per tag from TagData and keeps each tag's selected flag in step with its
 * box. On submit it joins the names of the selected tags with commas and posts them with the
 * trimmed text. A successful reply shows a toast and closes the screen.
 */
package com.ralvimex.suiyinlxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;
import com.ralvimex.suiyinlxm.bean.Tag;
import com.ralvimex.suiyinlxm.constant.TagData;
import com.ralvimex.suiyinlxm.constant.URLDefind;
import com.ralvimex.suiyinlxm.http.model.HttpParams;

import org.json.JSONObject;

import java.util.List;

/**
 * Feedback: a text and the picked tags of TagData.getTags().
 */
public class CallBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The checkbox listeners and onClick use this same list, so onClick reads the selection flags
     * that the boxes set.
     */
    private final List<Tag> tags = TagData.getTags();
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back);
        SecondTitle title = new SecondTitle(this);
        title.setTitle("意见反馈", null);
        LinearLayout ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        for (final Tag tag : tags) {
            CheckBox cb = new CheckBox(this);
            cb.setText(tag.getName());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    tag.setSelect(isChecked);
                }
            });
            ll_tags.addView(cb);
        }
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = et_content.getText().toString().trim();
        // Only the text is required. With no tags selected, the tags value is sent empty.
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder picked = new StringBuilder();
        for (Tag tag : tags) {
            if (tag.isSelect()) {
                // A comma goes before every name except the first, so selecting tags named a and c
                // out of a, b and c gives "a,c".
                picked.append(picked.length() > 0 ? "," : "").append(tag.getName());
            }
        }
        HttpParams params = new HttpParams();
        params.put("content", content);
        params.put("tags", picked.toString());
        post(URLDefind.COUPLE_BACK, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json) {
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
