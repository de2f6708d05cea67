/*
 * Collects a customer's name, mobile, ID card, profession, income band, credit-card flag and city,
 * and prefills the form from the customer record cached in shared preferences and held in GloData.
 * Picker dialogs write the chosen position both into an activity field and into the shared
 * CustomerDTO, and the city chooser writes the city code. Saving checks the DTO, shows a wait
 * dialog and posts a Handler message delayed by 3 seconds. The handler calls saveData, which posts
 * all fields to the customer edit endpoint. A 200 reply replaces and re-caches the DTO, asks
 * MyFragment's shared instance to reload, and finishes the activity.
 */
package com.ralvimex.suiyinlxm.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.ChooseCity;
import com.ralvimex.suiyinlxm.Utils.ChooseCityInterface;
import com.ralvimex.suiyinlxm.Utils.SecondTitle;
import com.ralvimex.suiyinlxm.Utils.SharedPreferencesUtil;
import com.ralvimex.suiyinlxm.Utils.WaitDialogUtils;
import com.ralvimex.suiyinlxm.adapter.UserAdapter;
import com.ralvimex.suiyinlxm.bean.CustomerDTO;
import com.ralvimex.suiyinlxm.bean.GloData;
import com.ralvimex.suiyinlxm.bean.Province;
import com.ralvimex.suiyinlxm.bean.UserData;
import com.ralvimex.suiyinlxm.cache.CacheMode;
import com.ralvimex.suiyinlxm.callback.DialogCallback;
import com.ralvimex.suiyinlxm.constant.TagData;
import com.ralvimex.suiyinlxm.fragment.MyFragment;
import com.ralvimex.suiyinlxm.http.model.HttpParams;
import com.ralvimex.suiyinlxm.http.utils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares its state with the rest of the app through GloData's CustomerDTO: every picker, addAction
 * and the save path read or write that one object, while the int fields below hold the values that
 * saveData actually sends.
 */
public class MyCanLoanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_xyk, tv_job, tv_income, tv_city;
    private UserAdapter userAdapter;
    private ListView lv_data;
    private View mView;
    private PopupWindow mPopupWindow;
    private Button btn_save;
    private EditText et_name, et_id_card, et_mobile;
    private Dialog waitDialog;


    String[] job = new String[]{"请选择", "上班族", "个体户", "企业主", "自由职业", "学生"};
    String[] sr = new String[]{"请选择", "2000元/月以下", "2000-5000元/月", "5000-8000元/月", "8000-10000元/月", "10000-15000元/月", "15000-20000元/月", "20000元/月以上"};
    String[] xyk = new String[]{"请选择", "有", "无"};
    /**
     * Initial selection handed to the city chooser; addAction and the chooser's sure callback
     * always replace both arrays together, so index 0 is the province and index 1 the city, with
     * names and codes at matching indexes.
     */
    String[] oldCityArray = {"北京市", "北京市"};
    String[] oldCodeArray = {"1", "1"};
    /**
     * Zero means nothing was picked in this session; before saving, onClick fills cityid,
     * profession and incomeType from the DTO when they are still zero, but xxyk is only ever set
     * by the credit-card picker.
     */
    int cityid = 0;
    int profession = 0;//职业
    int incomeType = 0;//收入类型
    int xxyk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        SecondTitle title = new SecondTitle(this);
        title.setTitle("财务建议", null);

        // When the cached customer JSON is present and nonempty it replaces GloData's DTO before
        // the form is filled; otherwise addAction reads whatever DTO GloData already holds.
        String jsonn = SharedPreferencesUtil.getString(this, "custormer", "custormer", "");
        if (jsonn != null && !jsonn.equals("")) {

            Gson gson = new Gson();
            CustomerDTO dto = gson.fromJson(jsonn, CustomerDTO.class);
            GloData.setCustomerDTO(dto);
        }


        // initView must run first, because addAction writes into the views that initView looks up.
        initView();
        addAction();
    }


    /**
     * Copies the current DTO into the form. Each numeric field is turned into a label by scanning
     * its TagData list for the entry whose position equals the stored code, and zero means unset
     * and leaves the label as laid out. For example, a stored profession of 2 shows the text of
     * the job entry whose position is 2.
     */
    private void addAction() {
        et_mobile.setText(GloData.getCustomerDTO().getMobile() + "");
        if (GloData.getCustomerDTO().getSelfCard().length() > 0) {
            et_id_card.setText(GloData.getCustomerDTO().getSelfCard() + "");
        }
        if (GloData.getCustomerDTO().getName().length() > 0) {
            et_name.setText(GloData.getCustomerDTO().getName());
        }

        if (GloData.getCustomerDTO().getSelfCard().length() > 0) {
            et_id_card.setText(GloData.getCustomerDTO().getSelfCard());
        }

        if (GloData.getCustomerDTO().getProfession() != 0) {
            for (int i = 0; i < TagData.getUserJob().size(); i++) {
                if (GloData.getCustomerDTO().getProfession() == TagData.getUserJob().get(i).getPosition()) {
                    tv_job.setText(TagData.getUserJob().get(i).getText());
                }
            }
        }

        if (GloData.getCustomerDTO().getIncomeType() != 0) {
            for (int i = 0; i < TagData.getUserSr().size(); i++) {
                if (GloData.getCustomerDTO().getIncomeType() == TagData.getUserSr().get(i).getPosition()) {
                    tv_income.setText(TagData.getUserSr().get(i).getText());
                }
            }
        }

        if (GloData.getCustomerDTO().isHaveCreditCard() != 0) {
            for (int i = 0; i < TagData.getUserXyk().size(); i++) {
                if (GloData.getCustomerDTO().isHaveCreditCard() == TagData.getUserXyk().get(i).getPosition()) {
                    tv_xyk.setText(TagData.getUserXyk().get(i).getText());
                }
            }
        }

        // Finds the city by walking every province's child list and comparing each child's string
        // value with the stored numeric id converted to text. A match shows the province name
        // followed by the city name, and resets both old arrays so the chooser opens on that city.
        // If several children match, the last one wins.
        if (GloData.getCustomerDTO().getCityId() != 0) {
            for (int i = 0; i < GloData.getList().size(); i++) {
                for (int j = 0; j < GloData.getList().get(i).child.size(); j++) {
                    if (GloData.getList().get(i).child.get(j).value.equals(GloData.getCustomerDTO().getCityId() + "")) {
                        Log.v("code1", GloData.getList().get(i).child.get(j).value + "==========");
                        tv_city.setText(GloData.getList().get(i).name + GloData.getList().get(i).child.get(j).name);
                        oldCityArray = new String[]{GloData.getList().get(i).name, GloData.getList().get(i).child.get(j).name};
                        oldCodeArray = new String[]{GloData.getList().get(i).value, GloData.getList().get(i).child.get(j).value};
                    }
                }
            }
        }


    }


    /**
     * All four selector labels and the save button send their clicks to onClick.
     */
    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_xyk = (TextView) findViewById(R.id.tv_xyk);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        tv_job.setOnClickListener(this);
        tv_income.setOnClickListener(this);
        tv_xyk.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Writes the typed name, mobile and ID card into the DTO first, then validates the
            // DTO. Name and mobile must be nonempty, and profession, income type and city must be
            // nonzero. Each failed check shows a toast and stops the save; the ID card and
            // credit-card flag are not checked.
            case R.id.btn_save:
                String name = et_name.getText().toString();
                GloData.getCustomerDTO().setName(name);
                String mobile = et_mobile.getText().toString().trim();
                GloData.getCustomerDTO().setMobile(mobile);
                String ID_card = et_id_card.getText().toString().trim();
                GloData.getCustomerDTO().setSelfCard(ID_card);
                if (GloData.getCustomerDTO().getName() != null && !GloData.getCustomerDTO().getName().isEmpty()) {
                    if (name == null) {
                        name = GloData.getCustomerDTO().getName();
                    }
                    if (GloData.getCustomerDTO().getMobile() != null && !GloData.getCustomerDTO().getMobile().isEmpty()) {
                        if (mobile == null) {
                            mobile = GloData.getCustomerDTO().getMobile();
                        }
                        if (GloData.getCustomerDTO().getProfession() == 0) {
                            Toast.makeText(this, "请选择职业身份", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A zero field means no picker was used in this session, so the value
                        // already stored in the DTO is sent instead.
                        if (profession == 0) {
                            profession = (int) GloData.getCustomerDTO().getProfession();
                        }
                        if (GloData.getCustomerDTO().getIncomeType() == 0) {
                            Toast.makeText(this, "请选择收入金额", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (incomeType == 0) {
                            incomeType = (int) GloData.getCustomerDTO().getIncomeType();
                        }

                        if (GloData.getCustomerDTO().getCityId() == 0) {
                            Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (cityid == 0) {
                            cityid = (int) GloData.getCustomerDTO().getCityId();
                        }

                        // The wait dialog stays up while the message waits 3000 ms. The form
                        // values travel in the message's Bundle, and the handler passes them on to
                        // saveData.
                        waitDialog = WaitDialogUtils.createLoadingDialog(this, "信息提交成功，我们的财务管家将会联系您...");
                        Message msg = mHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString("mobile", mobile);
                        b.putString("name", name);
                        b.putString("ID_card", ID_card);
                        msg.what = 1;
                        msg.setData(b);
                        mHandler.sendMessageDelayed(msg, 3000);

                    } else {
                        Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }
                break;
            // The second argument tells the dialog which field the chosen item fills: 1 for
            // profession, 2 for income type, 3 for credit card.
            case R.id.tv_job:
                showDialog(TagData.getUserJob(), 1);
                break;
            case R.id.tv_income:
                showDialog(TagData.getUserSr(), 2);
                break;
            case R.id.tv_xyk:
                showDialog(TagData.getUserXyk(), 3);

                break;
            case R.id.tv_city:
                // The chooser opens on the stored arrays. On confirm, index 1 of the code array is
                // parsed as the city id, so it must be a numeric string or Long.parseLong throws
                // NumberFormatException.
                ChooseCity chooseCity = new ChooseCity();
                chooseCity.createDialog(MyCanLoanActivity.this, oldCityArray, oldCodeArray, new ChooseCityInterface() {
                    @Override
                    public void sure(String[] newCityArray, String[] newCodeArray) {
                        Log.v("code", Long.parseLong(newCodeArray[1]) + "==========");
                        if (newCityArray != null && newCodeArray != null) {
                            GloData.getCustomerDTO().setCityId(Long.parseLong(newCodeArray[1]));
                            tv_city.setText(newCityArray[0] + newCityArray[1]);
                            // Copies are kept so the next opening of the chooser starts on the
                            // city just picked.
                            oldCityArray = new String[]{newCityArray[0], newCityArray[1]};
                            oldCodeArray = new String[]{newCodeArray[0], newCodeArray[1]};
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Nulling the field matters, because showPopuWindow builds a new PopupWindow and a new item
     * listener only when mPopupWindow is null.
     */
    public void closePop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Dims or restores the whole activity window: showPopuWindow sets 0.5 while its popup is
     * shown, and the popup's dismiss listener sets it back to 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Creates the popup and wires its item clicks only when none exists, so the list and type
     * captured at creation stay in force until closePop clears the field. It uses mView, lv_data
     * and userAdapter, which only showDialog assigns, so showDialog must have run before this.
     */
    public void showPopuWindow(View parent, List<UserData> list, int type) {
        if (mPopupWindow == null) {
            userAdapter.setList(list);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // The popup spans the full screen width in pixels and wraps its content vertically.
            mPopupWindow = new PopupWindow(mView, width, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
            lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    UserData data = (UserData) userAdapter.getItem(i);
                    // Same type codes as showDialog: the picked item's position is stored in the
                    // matching int field and in the DTO, and its text is shown on the label.
                    switch (type) {
                        case 1:
                            profession = data.getPosition();
                            GloData.getCustomerDTO().setProfession(profession);
                            tv_job.setText(data.getText());
                            break;

                        case 2:
                            incomeType = data.getPosition();
                            GloData.getCustomerDTO().setIncomeType(incomeType);
                            tv_income.setText(data.getText());
                            break;
                        case 3:
                            xxyk = data.getPosition();
                            GloData.getCustomerDTO().setHaveCreditCard(xxyk);
                            tv_xyk.setText(data.getText());
                            break;
                        default:
                            break;
                    }
                    closePop();
                }
            });
        }
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        setBackgroundAlpha(0.5f);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_user_info_new, null);
        mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * Builds a fresh bottom-anchored dialog on every call, replacing mView, lv_data and
     * userAdapter, and fills the list from the given entries. Picking an item dismisses the dialog
     * and stores the item's position in both the matching int field and the DTO. For example, type
     * 2 with an item at position 3 sets incomeType and the DTO's income type to 3 and shows that
     * item's text.
     */
    public void showDialog(List<UserData> list, int type) {
        final Dialog dialog = new Dialog(this, R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        mView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        lv_data = (ListView) mView.findViewById(R.id.lv_data);
        userAdapter = new UserAdapter(this);
        lv_data.setAdapter(userAdapter);

        userAdapter.setList(list);
        // The content takes the display's full width and fills the dialog's height.
        dialog.setContentView(mView, new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UserData data = (UserData) userAdapter.getItem(i);
                dialog.dismiss();
                switch (type) {
                    case 1:
                        profession = data.getPosition();
                        GloData.getCustomerDTO().setProfession(profession);
                        tv_job.setText(data.getText());
                        break;

                    case 2:
                        incomeType = data.getPosition();
                        GloData.getCustomerDTO().setIncomeType(incomeType);
                        tv_income.setText(data.getText());
                        break;
                    case 3:
                        xxyk = data.getPosition();
                        GloData.getCustomerDTO().setHaveCreditCard(xxyk);
                        tv_xyk.setText(data.getText());
                        break;
                    default:
                        break;
                }

            }
        });

        dialog.setFeatureDrawableAlpha(0, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * Sends all seven fields as form parameters; the numeric ones come from the activity's int
     * fields as strings, so a credit-card flag not picked in this session is sent as 0. NO_CACHE
     * makes every save go to the network.
     */
    private void saveData(String name, String mobile, String id_card) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("selfCard", id_card);
        params.put("profession", profession + "");
        params.put("incomeType", incomeType + "");
        params.put("haveCreditCard", xxyk + "");
        params.put("cityId", cityid + "");

        OkHttpUtils.post("http://api.example/api/customer/edit")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("statusCode");
                            Gson gson = new Gson();
                            // On status 200 the server's data object becomes the new DTO. It is
                            // cached as full JSON under the custormer key, which onCreate reads
                            // back next time, and name and mobile are also stored under keys of
                            // their own.
                            if (code == 200) {
                                String data = jsonObject.getString("data");
                                TypeToken<CustomerDTO> typeToken = new TypeToken<CustomerDTO>() {
                                };
                                CustomerDTO customer = gson.fromJson(data, typeToken.getType());
                                GloData.setCustomerDTO(customer);
                                SharedPreferencesUtil.putString(MyCanLoanActivity.this, "custormer", "custormer", gson.toJson(customer));
                                SharedPreferencesUtil.putString(MyCanLoanActivity.this, "custormer", "name", customer.getName());
                                SharedPreferencesUtil.putString(MyCanLoanActivity.this, "custormer", "mobile", customer.getMobile());
                                // Reaches the fragment through its static instance and asks it to
                                // reload.
                                MyFragment.myFragment.loadData();
                                Toast.makeText(MyCanLoanActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Any other status shows the server's message; a malformed body
                                // lands in the catch and is only logged.
                                Toast.makeText(MyCanLoanActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });

    }


    /**
     * Handles only what == 1, the delayed save message from onClick: it unpacks the Bundle, starts
     * saveData's request, closes the wait dialog and finishes the activity. Created as a field
     * initializer, the Handler binds to the looper of the thread that builds the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    Bundle b = msg.getData();
                    String name = b.getString("name");
                    String mobile = b.getString("mobile");
                    String ID_card = b.getString("ID_card");
                    saveData(name, mobile, ID_card);
                    WaitDialogUtils.closeDialog(waitDialog);
                    finish();
                    break;

            }
        }
    };
}
