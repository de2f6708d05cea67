/*
 * Loads one bill by id when the screen is created, shows its fields, and posts the same id to mark
 * the bill repaid or to delete it. onSuccess tells the load apart from the two actions by the url
 * passed to send.
 */
package com.ralvimex.suiyinlxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;
import com.ralvimex.suiyinlxm.Utils.Utils;
import com.ralvimex.suiyinlxm.constant.URLDefind;
import com.ralvimex.suiyinlxm.http.model.HttpParams;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import org.json.JSONObject;

/**
 * The bill of the "id" extra; marking it repaid or deleting it returns RESULT_OK.
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A single params object that carries only the id, shared by the detail GET and both button
     * POSTs.
     */
    private HttpParams params = new HttpParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        SecondTitle title = new SecondTitle(this);
        title.setTitle("账单详情", null);
        findViewById(R.id.btn_repaid).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        // A missing id extra sends "0".
        params.put("id", getIntent().getIntExtra("id", 0) + "");
        send(URLDefind.DETAIL_BILL, OkHttpUtils.get(URLDefind.DETAIL_BILL).params(params));
    }

    @Override
    public void onClick(View v) {
        // Any click other than the repaid button, that is the delete button, posts to DEL_BILL.
        post(v.getId() == R.id.btn_repaid ? URLDefind.BILL_UPD : URLDefind.DEL_BILL, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json) {
        if (url.equals(URLDefind.DETAIL_BILL)) {
            // The amount is shown with two decimals, so pdamount 1200.5 becomes "¥ 1200.50". A
            // state of 1 picks the first label, and any other value picks the second.
            JSONObject bill = json.optJSONObject("data");
            ((TextView) findViewById(R.id.tv_detail_name)).setText(bill.optString("name"));
            ((TextView) findViewById(R.id.tv_detail_amount)).setText("¥ " + Utils.roundByScale(bill.optDouble("pdamount"), 2));
            ((TextView) findViewById(R.id.tv_detail_date)).setText("还款日期：" + bill.optString("repdate"));
            ((TextView) findViewById(R.id.tv_detail_state)).setText(bill.optInt("state") == 1 ? "已还" : "未还");
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
