/*
 * Shows the signed-in user's bill list with its total amount and count, and opens screens to add a
 * bill or view one. onCreateView builds the adapter over a shared infoList and only fetches when a
 * uid above zero is stored in the "custormer" preferences; otherwise the list stays empty.
 * loadData's callback fills infoList and hands it to the adapter, or on a non-200 status shows the
 * no-data layout and the server message. A RESULT_OK return from the detail screen (request 1) or
 * the add screen (request 2) runs loadData again.
 */
package com.ralvimex.suiyinlxm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.SharedPreferencesUtil;
import com.ralvimex.suiyinlxm.Utils.Utils;
import com.ralvimex.suiyinlxm.activity.AddBillActivity;
import com.ralvimex.suiyinlxm.activity.BillDetailActivity;
import com.ralvimex.suiyinlxm.activity.LoginActivity;
import com.ralvimex.suiyinlxm.adapter.BillAdapter;
import com.ralvimex.suiyinlxm.bean.BillInfo;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastFragment extends Fragment implements View.OnClickListener{

    private ListView lv_bill;
    private LinearLayout ly_nodata;

    private BillAdapter adapter;
    private Button btn_add;
    /**
     * Both the adapter and the item click handler use this same list object, so a row's position
     * in the list view is its index here; loadData clears and refills it in place.
     */
    List<BillInfo> infoList;
    private TextView tv_bill_date;
    private TextView tv_bill_date2;

    private TextView tv_right;

    private TextView tv_desc;
    private TextView tv_total;
    private TextView tv_num;
    private RelativeLayout rl_left;

    int type;
    private boolean isupd = false;

    /**
     * Inflated once and kept across onCreateView calls, so later calls look up widgets and set
     * listeners again on the same view.
     */
    View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must first be detached from its old parent, because Android throws when a
        // view that already has a parent is added to another container.
        if (myView == null)
            myView = inflater.inflate(R.layout.fragment_fast, container, false);
        else {
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(myView);
            }
        }
        init(myView);

        // A new list and adapter are made on every onCreateView, even for a reused view, so
        // earlier rows are dropped until loadData refills them.
        infoList = new ArrayList<>();
        adapter = new BillAdapter(getActivity(), infoList);
        lv_bill.setAdapter(adapter);
        lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes infoList directly, which holds because the adapter was built
                // over this same list.
                BillInfo info = infoList.get(position);
                if (info != null) {
                    Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                    intent.putExtra("id", info.getId());
                    // Request code 1 is one of the codes onActivityResult answers with a reload.
                    startActivityForResult(intent, 1);
                }
            }
        });
        // The stored uid defaults to 0, and only a positive value counts as signed in, so a
        // signed-out user gets no request and an empty list.
        int uid = SharedPreferencesUtil.getInt(getActivity(), "custormer", "uid", 0);
        if (uid > 0)
            loadData();

        return myView;
    }

    private void init(View view) {
        tv_total = (TextView)view.findViewById(R.id.tv_bill_total);
        tv_num = (TextView) view.findViewById(R.id.tv_bill_tnum);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_bill_date = (TextView)view.findViewById(R.id.tv_bill_date);
        // Offsets 2 and -3 are passed to Utils.getSpecifiedDayBefore, and the hyphens in each
        // result are turned into dots before the label prefix is added.
        String billdate1 = Utils.getSpecifiedDayBefore(2);
        tv_bill_date.setText("还款日期：" + billdate1.replace("-", "."));
        tv_bill_date2 = (TextView)view.findViewById(R.id.tv_bill_date2);
        String billdate2 = Utils.getSpecifiedDayBefore(-3);
        tv_bill_date2.setText("还款日期：" + billdate2.replace("-", "."));
        lv_bill = (ListView)view.findViewById(R.id.lv_bill_my);
        tv_desc = (TextView)view.findViewById(R.id.tv_bill_desc);
        ly_nodata = (LinearLayout)view.findViewById(R.id.ly_bill_nodata);

        btn_add = (Button)view.findViewById(R.id.btn_add_bill);
        btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids take the same path: a signed-in user opens AddBillActivity with type 2 under
        // request code 2, so a successful add reloads the list; anyone else is sent to
        // LoginActivity with no result expected.
        switch (v.getId()){
            case R.id.tv_right:
                int uid = SharedPreferencesUtil.getInt(getActivity(), "custormer", "uid", 0);
                if (uid > 0) {
                    Intent intent = new Intent(getActivity(), AddBillActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 2);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_add_bill:
                int uid2 = SharedPreferencesUtil.getInt(getActivity(), "custormer", "uid", 0);
                if (uid2 > 0) {
                    Intent intent = new Intent(getActivity(), AddBillActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 2);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    private void loadData() {
        OkHttpUtils.get("http://api.service.example/api/bill/list")
                .tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new DialogCallback<String>(getActivity(), String.class, null) {
                    // Left empty, so data passed to this callback changes nothing; only onResponse
                    // updates the views.
                    @Override
                    public void onCacheResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {

                    }

                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // optInt gives 0 when statusCode is absent, so such a body takes the
                            // error branch; a body that is not valid JSON throws straight into the
                            // catch and leaves every view as it was.
                            int statusCode = json.optInt("statusCode");
                            if (statusCode == 200) {
                                ly_nodata.setVisibility(View.GONE);
                                lv_bill.setVisibility(View.VISIBLE);
                                // If data is absent, jsonObject is null and the next line throws
                                // into the catch, after the list has already been made visible, so
                                // the old rows, total and count stay on screen.
                                JSONObject jsonObject = json.optJSONObject("data");
                                // optDouble yields NaN when totalAmount is absent; the rounded
                                // value is shown after a yen sign.
                                tv_total.setText("¥ " + Utils.roundByScale(jsonObject.optDouble("totalAmount"), 2));
                                tv_num.setText("共" + jsonObject.optInt("tnums") + "笔");
                                JSONArray array = jsonObject.optJSONArray("list");
                                // Rows are replaced whenever the list is present, so an empty list
                                // clears them. A missing list leaves the earlier rows in place.
                                if(array != null){
                                    infoList.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        // Entries that are not JSON objects are skipped, so
                                        // infoList can end up shorter than the array; absent
                                        // fields fall back to 0, NaN or an empty string.
                                        JSONObject obj = array.optJSONObject(i);
                                        if (obj != null) {
                                            BillInfo billInfo = new BillInfo();
                                            billInfo.setId(obj.optInt("id"));
                                            billInfo.setName(obj.optString("name"));
                                            billInfo.setType(obj.optInt("type"));
                                            billInfo.setRemark(obj.optString("remark"));
                                            billInfo.setPdamount(obj.optDouble("pdamount"));
                                            billInfo.setState(obj.optInt("state"));
                                            billInfo.setDesc(obj.optString("desc"));
                                            billInfo.setNums(obj.optInt("nums"));
                                            billInfo.setPid(obj.optInt("pid"));
                                            billInfo.setImg(obj.optString("img"));
                                            billInfo.setRepdate(obj.optString("repdate"));
                                            infoList.add(billInfo);
                                        }
                                    }
                                    adapter.setList(infoList);
                                }
                            }else {
                                lv_bill.setVisibility(View.GONE);
                                ly_nodata.setVisibility(View.VISIBLE);
                                // getActivity() returns null once the fragment is detached, which
                                // can happen before the response arrives; the toast is skipped
                                // then.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), json.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; any other request code sets isupd but does not
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            isupd =true;
            if(requestCode == 1){
                loadData();
            }else if(requestCode == 2){
                loadData();
            }
        }
    }
}
