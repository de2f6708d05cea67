/*
 * Checks that the name and amount are filled in, then posts them with the date and type through
 * BaseActivity.post. Only a reply with statusCode 200 reaches onSuccess, which returns to the
 * calling screen.
 */
package com.ralvimex.suiyinlxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;
import com.ralvimex.suiyinlxm.constant.URLDefind;
import com.ralvimex.suiyinlxm.http.model.HttpParams;

import org.json.JSONObject;

/**
 * A form for a bill (name, amount, repayment date), posted with the "type" extra; RESULT_OK when saved.
 */
public class AddBillActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_bill_name, et_bill_amount, et_bill_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bill);
        SecondTitle title = new SecondTitle(this);
        title.setTitle("添加账单", null);
        et_bill_name = (EditText) findViewById(R.id.et_bill_name);
        et_bill_amount = (EditText) findViewById(R.id.et_bill_amount);
        et_bill_date = (EditText) findViewById(R.id.et_bill_date);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = et_bill_name.getText().toString().trim();
        String amount = et_bill_amount.getText().toString().trim();
        // The inputs are trimmed first, so a field of only spaces counts as empty. The date is
        // sent as typed, even when it is empty.
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入账单名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount.isEmpty()) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("pdamount", amount);
        params.put("repdate", et_bill_date.getText().toString().trim());
        // A missing type extra sends 2. Concatenating with "" turns the int into text, so 2
        // becomes "2".
        params.put("type", getIntent().getIntExtra("type", 2) + "");
        post(URLDefind.ADD_BILL, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json) {
        // RESULT_OK tells the opening screen that a bill was added. Any other reply only shows a
        // toast from BaseActivity and keeps the form open.
        setResult(RESULT_OK);
        finish();
    }
}
