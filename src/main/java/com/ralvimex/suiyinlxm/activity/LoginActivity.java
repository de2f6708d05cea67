/*
 * Both buttons share onClick: the code button posts the mobile number to SEND_CODE, and the login
 * button posts the mobile number and code to LOGIN. onSuccess tells the two replies apart by url.
 * A login reply is parsed into a CustomerDTO, which becomes GloData's customer and is saved, with
 * the token and a few fields, in the "custormer" preferences file.
 */
package com.ralvimex.suiyinlxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;
import com.ralvimex.suiyinlxm.Utils.SharedPreferencesUtil;
import com.ralvimex.suiyinlxm.bean.CustomerDTO;
import com.ralvimex.suiyinlxm.bean.GloData;
import com.ralvimex.suiyinlxm.constant.URLDefind;
import com.ralvimex.suiyinlxm.http.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with the mobile number and the code that the backend makes for it. Opened with "isexit" after
 * log-out, it opens MainActivity when done.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_mobile, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SecondTitle title = new SecondTitle(this);
        title.setTitle("登录", null);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The mobile number is checked before the button is, so both buttons need it. The code is
        // checked only for login.
        String mobile = et_mobile.getText().toString().trim();
        if (mobile.isEmpty()) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        if (v.getId() == R.id.btn_code) {
            post(URLDefind.SEND_CODE, params);
            return;
        }
        String code = et_code.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("code", code);
        post(URLDefind.LOGIN, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json) throws JSONException {
        if (url.equals(URLDefind.SEND_CODE)) {
            // For the code request only the server message is shown, and no state changes.
            Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The raw data text is stored as well as parsed, under the key "custormer" in the file of
        // the same name.
        String data = json.getString("data");
        CustomerDTO customer = new Gson().fromJson(data, CustomerDTO.class);
        GloData.setCustomerDTO(customer);
        SharedPreferencesUtil.putString(this, "custormer", "custormer", data);
        // The String id is parsed as an int. An id that is not a decimal int throws
        // NumberFormatException, which leaves onSuccess uncaught because send catches only
        // JSONException, and the token is then not saved.
        SharedPreferencesUtil.putInt(this, "custormer", "uid", Integer.parseInt(customer.getId()));
        SharedPreferencesUtil.putString(this, "custormer", "token", json.getString("token"));
        SharedPreferencesUtil.putString(this, "custormer", "mobile", customer.getMobile());
        SharedPreferencesUtil.putString(this, "custormer", "name", customer.getName());
        // MainActivity is started only when the screen was opened with isexit. Otherwise finishing
        // returns to the screen below.
        if (getIntent().hasExtra("isexit")) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
