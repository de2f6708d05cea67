/*
 * Shows the profile tab: the stored name and mobile, an unread marker, and entries that open
 * messages, HowMuch1Activity, MyCanLoanActivity, CallBackActivity, or a logout dialog.
 * onCreateView inflates the layout once, stores this instance in the static myFragment, binds the
 * views, then attaches listeners and fills in the text. When the dialog is confirmed with a
 * non-zero type, the stored account values are cleared (uid becomes 0), the app exits through
 * AppManager and LoginActivity opens.
 */
package com.ralvimex.suiyinlxm.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.R;
import com.ralvimex.suiyinlxm.Utils.AppManager;
import com.ralvimex.suiyinlxm.Utils.SharedPreferencesUtil;
import com.ralvimex.suiyinlxm.activity.CallBackActivity;
import com.ralvimex.suiyinlxm.activity.HowMuch1Activity;
import com.ralvimex.suiyinlxm.activity.LoginActivity;
import com.ralvimex.suiyinlxm.activity.MyCanLoanActivity;
import com.ralvimex.suiyinlxm.activity.MyMsgActivity;
import com.ralvimex.suiyinlxm.bean.GloData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyFragment extends Fragment implements View.OnClickListener {


    /**
     * Overwritten with this instance on every onCreateView; being public and static, it lets code
     * outside the fragment reach the latest instance, for example to call setUnRead or loadData.
     */
    public static MyFragment myFragment;


    LinearLayout ll_msg;
    LinearLayout ll_find_car,ll_find_trans;
    LinearLayout ll_bak;
    FrameLayout fl_my;
    LinearLayout ll_my_login,ll_exit;
    TextView tv_name,tv_tel;
    ImageView iv_head;
    ImageView iv_unread;
    View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_my, container, false);

        } else {
            // A reused view is detached from its old parent first, since Android refuses to add a
            // view that still has a parent.
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(myView);
            }
        }
        myFragment = this;
        initView(myView);
        // initListener must run after initView, because it calls setOnClickListener on the fields
        // that initView assigns.
        initListener();
        loadData();
        return myView;
    }

    /**
     * Reads name and mobile from the custormer preferences on each call and shows an empty string
     * for any value not stored.
     */
    public void loadData(){
        String tel = SharedPreferencesUtil.getString(getActivity(), "custormer", "mobile", "");
        String name = SharedPreferencesUtil.getString(getActivity(), "custormer", "name", "");

        tv_name.setText(name);
        tv_tel.setText(tel);
    }
    private void initListener() {
        ll_msg.setOnClickListener(this);
        ll_find_trans.setOnClickListener(this);
        ll_find_car.setOnClickListener(this);
        ll_bak.setOnClickListener(this);
        fl_my.setOnClickListener(this);
        ll_my_login.setOnClickListener(this);
        ll_exit.setOnClickListener(this);
    }

    private void initView(View view) {
        ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
        ll_find_trans= (LinearLayout) view.findViewById(R.id.ll_find_trans);
        ll_find_car = (LinearLayout) view.findViewById(R.id.ll_find_car);
        ll_bak = (LinearLayout) view.findViewById(R.id.ll_bak);

        fl_my = (FrameLayout) view.findViewById(R.id.fl_my);
        ll_my_login = (LinearLayout) view.findViewById(R.id.ll_my_login);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_unread = (ImageView) view.findViewById(R.id.iv_unread);

        // The field ll_exit is bound to the ll_logout id, which is the id onClick matches to open
        // the logout dialog.
        ll_exit = (LinearLayout) view.findViewById(R.id.ll_logout);

    }
    //显示未读消息标记
    public void setUnRead(boolean isLook) {
        // Requires initView to have bound iv_unread first; false uses GONE, so the marker also
        // gives up its layout space.
        if (isLook)
            iv_unread.setVisibility(View.VISIBLE);
        else
            iv_unread.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg:
                Intent msg_intent=new Intent(getActivity(),MyMsgActivity.class);
                startActivity(msg_intent);

                break;
            case R.id.ll_find_trans:
                Intent myMuch = new Intent(getActivity(), HowMuch1Activity.class);
                // Request code 0 is the only code onActivityResult handles.
                startActivityForResult(myMuch, 0);
                break;
            case R.id.ll_find_car:
                Intent caiwu=new Intent(getActivity(), MyCanLoanActivity.class);
                startActivity(caiwu);
                break;
            case R.id.ll_bak:
                Intent set_intent=new Intent(getActivity(),CallBackActivity.class);
                startActivity(set_intent);
                break;
            case R.id.ll_logout:
                // Type 1 selects both the logout texts and the logout action in showCacheDialog.
                showCacheDialog(1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled, and only when result data is present; the result code is
        // not checked.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    List<String> photos = (List<String>) bundle.getSerializable("photos");
                    String photo = photos.get(0);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //type:0 清理缓存 1：退出登录
    public void showCacheDialog(final int type){
        // One layout serves both dialog types; only the title and message texts differ.
        final Dialog dialog = new Dialog(getActivity(),R.style.RcDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView =  getActivity().getLayoutInflater().inflate(R.layout.layout_cache,null);
        Button cancel = (Button)dialogView.findViewById(R.id.cancel);
        Button sure = (Button)dialogView.findViewById(R.id.sure);
        TextView tv_out = (TextView)dialogView.findViewById(R.id.tv_out);
        TextView tv_data_out = (TextView)dialogView.findViewById(R.id.tv_data_out);

        // Any type other than 0 gets the logout texts, which matches the confirm handler, since it
        // also treats every non-zero type as logout.
        if(type==0){
            tv_out.setText("清理缓存");
            tv_data_out.setText("根据缓存文件的大小，清理时间从几秒到几分钟不等，请耐心等待");
        }else{
            tv_out.setText("退出登录");
            tv_data_out.setText("退出当前账号不会删除任何数据，\n下次登录依然可以使用本账号。");
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Account state is cleared before AppManager exits, and the uid of 0 written here
                // is what FastFragment later reads as signed out.
                if (type!=0){

                    GloData.setCustomerDTO(null);
                    SharedPreferencesUtil.putString(getActivity(), "custormer", "custormer", "");
                    SharedPreferencesUtil.putInt(getActivity(), "custormer", "uid", 0);
                    SharedPreferencesUtil.putString(getActivity(), "custormer", "token", "");

                    AppManager.getAppManager().AppExit(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isexit", "isexit");
                    startActivity(intent);

                }
                // Dismiss runs for both types, so confirming the cache variant only closes the
                // dialog.
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);

        dialog.show();
    }

    //universal image loader 的显示选项
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.head1) //空url时显示的图片
            .showImageOnFail(R.drawable.head1)  //加载错误显示的图片
            .cacheInMemory(true)  //是否把图片加入到内存缓存中
            .cacheOnDisk(true)   //是否把图片缓存到磁盘中
            .considerExifParams(true) //是否考虑JPEG图像的EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
            .delayBeforeLoading(0) //下载前的延迟时间
            .resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(1000))
            .build();

}
