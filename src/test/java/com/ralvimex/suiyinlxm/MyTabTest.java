/*
 * Checks the 我的 tab of MainActivity and the screens it opens: profile texts, the unread mark,
 * messages, the loan estimate, the advice form with its pick-lists, feedback and logout.
 * Pick-lists are dialogs found through ShadowDialog.getLatestDialog, so each pick must come right
 * after the click that opens its dialog. Tests that need a customer log in first with their own
 * mobile number.
 */
package com.ralvimex.suiyinlxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.activity.CallBackActivity;
import com.ralvimex.suiyinlxm.activity.HowMuch1Activity;
import com.ralvimex.suiyinlxm.activity.LoginActivity;
import com.ralvimex.suiyinlxm.activity.MainActivity;
import com.ralvimex.suiyinlxm.activity.MyCanLoanActivity;
import com.ralvimex.suiyinlxm.activity.MyMsgActivity;
import com.ralvimex.suiyinlxm.bean.GloData;
import com.ralvimex.suiyinlxm.fragment.MyFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MyTabTest extends AppTestBase {

    /**
     * Reads the same "custormer" preferences as the app, through the given activity.
     */
    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("custormer", Context.MODE_PRIVATE);
    }

    private static MainActivity myTab() {
        MainActivity main = startMain();
        click(main, R.id.tab_my);
        return main;
    }

    /** The list of the latest dialog's content, or the child-th list inside it. */
    private static ListView dialogList(int child) {
        // Takes the first child of the dialog's content frame. That child is either the list
        // itself or a container whose child-th child is a list, as in the two-level city picker.
        View content = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(child));
    }

    @Test
    public void profileShowsStoredNameAndMobileAndTheUnreadMark() {
        MainActivity main = startMain();
        // Written after the activity starts but before the tab is opened; the test expects the tab
        // to show these values.
        prefs(main).edit().putString("name", "李四").putString("mobile", "13700000000").commit();
        click(main, R.id.tab_my);
        assertEquals("李四", text(main, R.id.tv_name));
        assertEquals("13700000000", text(main, R.id.tv_tel));
        // setUnRead toggles the icon between VISIBLE and GONE, reached through the static
        // MyFragment.myFragment.
        MyFragment.myFragment.setUnRead(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_unread).getVisibility());
        MyFragment.myFragment.setUnRead(false);
        assertEquals(View.GONE, main.findViewById(R.id.iv_unread).getVisibility());
    }

    @Test
    public void messagesAndHowMuchOpenTheirScreens() {
        MainActivity main = myTab();
        click(main, R.id.ll_msg);
        // Both screens are started from main, and opened() consumes their intents in the same
        // order.
        assertEquals("我的消息", text(opened(main, MyMsgActivity.class), R.id.title_text));
        click(main, R.id.ll_find_trans);
        HowMuch1Activity howMuch = opened(main, HowMuch1Activity.class);
        assertEquals("我能借多少", text(howMuch, R.id.title_text));
        click(howMuch, R.id.title_back);
        assertTrue(howMuch.isFinishing());
        // Back in the title bar finishes the screen with RESULT_CANCELED, which is then returned
        // to main to complete the for-result round trip.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(howMuch).getResultCode());
        shadowOf(main).receiveResult(howMuch.getIntent(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void adviceFormChecksThenSavesAndTheTabShowsTheNewName() {
        logIn("13600000001");
        MainActivity main = myTab();
        // The form is opened only after GloData.getList() has entries.
        waitFor(() -> !GloData.getList().isEmpty());
        click(main, R.id.ll_find_car);
        MyCanLoanActivity form = opened(main, MyCanLoanActivity.class);
        // The mobile field is prefilled with the logged-in number.
        assertEquals("13600000001", text(form, R.id.et_mobile));
        click(form, R.id.btn_save);
        // The name is checked first; the city is checked only once job and income are chosen.
        assertEquals("请输入姓名", toast());
        type(form, R.id.et_name, "王五");
        click(form, R.id.tv_job);
        // Picks by position: index 2 of the job list gives 企业主, which is stored as profession 3.
        dialogList(0).performItemClick(null, 2, 2);
        click(form, R.id.tv_income);
        // Index 1 of the income list gives 2000-5000元/月.
        dialogList(0).performItemClick(null, 1, 1);
        click(form, R.id.btn_save);
        assertEquals("请选择城市", toast());
        click(form, R.id.tv_city);
        // The city is picked in two steps within the same dialog: province list index 2, then city
        // list index 1. Together they give 广东省深圳市 and cityId 302.
        dialogList(0).performItemClick(null, 2, 2);
        dialogList(1).performItemClick(null, 1, 1);
        assertEquals("企业主", text(form, R.id.tv_job));
        assertEquals("2000-5000元/月", text(form, R.id.tv_income));
        assertEquals("广东省深圳市", text(form, R.id.tv_city));
        click(form, R.id.btn_save);
        // First advances 3 s of main-looper time so that delayed posts can run, then waits for the
        // save toast.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "保存成功".equals(toast()));
        // Saving updates the tab's name and the stored customer text as well as GloData.
        assertEquals("王五", text(main, R.id.tv_name));
        assertEquals(302, GloData.getCustomerDTO().getCityId());
        assertEquals(3, GloData.getCustomerDTO().getProfession());
        assertTrue(prefs(main).getString("custormer", "").contains("王五"));
    }

    @Test
    public void feedbackPostsTextAndPickedTags() {
        logIn("13600000002");
        MainActivity main = myTab();
        click(main, R.id.ll_bak);
        CallBackActivity feedback = opened(main, CallBackActivity.class);
        // An empty submit is rejected first for missing content.
        click(feedback, R.id.btn_submit);
        assertEquals("请输入反馈内容", toast());
        ViewGroup tags = (ViewGroup) feedback.findViewById(R.id.ll_tags);
        // The tags are CheckBoxes inside ll_tags; child 1 is the one ticked here.
        assertEquals("体验问题", ((CheckBox) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        type(feedback, R.id.et_content, "希望增加提醒");
        click(feedback, R.id.btn_submit);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
    }

    @Test
    public void logoutCancelKeepsTheUserAndSureClearsItAndOpensLogin() {
        logIn("13600000003");
        MainActivity main = myTab();
        click(main, R.id.ll_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.tv_out)).getText().toString());
        // Cancel only dismisses the dialog; the stored uid stays.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs(main).getInt("uid", 0) > 0);
        click(main, R.id.ll_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Sure resets uid to 0 and the token and customer text to empty strings, clears GloData,
        // finishes main and starts LoginActivity with the isexit extra.
        assertEquals(0, prefs(main).getInt("uid", -1));
        assertEquals("", prefs(main).getString("token", null));
        assertEquals("", prefs(main).getString("custormer", null));
        assertNull(GloData.getCustomerDTO());
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("isexit", login.getStringExtra("isexit"));
        // Logging in from that isexit intent starts MainActivity afterwards.
        LoginActivity again = logIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "13600000003");
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
