/*
 * End-to-end checks of the bill tab, login and bill detail screens against Backend. Customer data
 * is read back from the "custormer" preferences, and bills are created through AddBillActivity
 * rather than inserted directly, so each scenario takes the same network path a user would. Every
 * test logs in with its own mobile number, so bills that one test leaves on the shared Backend
 * never show in another test's list.
 */
package com.ralvimex.suiyinlxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.Utils.Utils;
import com.ralvimex.suiyinlxm.activity.AddBillActivity;
import com.ralvimex.suiyinlxm.activity.BillDetailActivity;
import com.ralvimex.suiyinlxm.activity.LoginActivity;
import com.ralvimex.suiyinlxm.activity.MainActivity;
import com.ralvimex.suiyinlxm.bean.GloData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BillsTest extends AppTestBase {

    /**
     * Uses the same preference name that OkHttpUtils passes when it reads the token.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("custormer", Context.MODE_PRIVATE);
    }

    /**
     * Opens MainActivity and switches to the bill tab; the tab's requests may still be in flight
     * when this returns.
     */
    private static MainActivity billsTab() {
        MainActivity main = startMain();
        click(main, R.id.tab_bill);
        return main;
    }

    /**
     * Fills the form without going through the tab and waits for the save request to finish the
     * activity. The date is fixed so that row dates can be asserted.
     */
    private static void addBill(String name, String amount) {
        AddBillActivity add = Robolectric.buildActivity(AddBillActivity.class).setup().get();
        type(add, R.id.et_bill_name, name);
        type(add, R.id.et_bill_amount, amount);
        type(add, R.id.et_bill_date, "2026-12-20");
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
    }

    /**
     * Waits until the list has exactly count rows and is shown; when there is no data it is
     * hidden, as the token test checks.
     */
    private static ListView rows(MainActivity main, int count) {
        ListView list = (ListView) main.findViewById(R.id.lv_bill_my);
        waitFor(() -> list.getCount() == count && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading on-screen children, so rows
     * outside the visible area can still be checked.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutBillsTabOpensLoginWhichStoresTheCustomer() {
        MainActivity main = billsTab();
        // Checked with no one signed in: the label holds the value of
        // Utils.getSpecifiedDayBefore(-3) with each dash turned into a dot.
        assertEquals("还款日期：" + Utils.getSpecifiedDayBefore(-3).replace("-", "."), text(main, R.id.tv_bill_date2));
        // With no one signed in, tv_right on this tab leads to LoginActivity.
        click(main, R.id.tv_right);
        logIn(opened(main, LoginActivity.class), "13900000001");
        // A successful login stores the uid, the token, the mobile and the whole customer record
        // as text in preferences, and also sets GloData's in-memory customer.
        assertTrue(prefs().getInt("uid", 0) > 0);
        assertFalse(prefs().getString("token", "").isEmpty());
        assertEquals("13900000001", prefs().getString("mobile", null));
        assertTrue(prefs().getString("custormer", "").contains("13900000001"));
        assertEquals("13900000001", GloData.getCustomerDTO().getMobile());
    }

    @Test
    public void loginChecksEmptyFieldsAndAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_code);
        // An empty mobile is rejected before any request is sent; the empty-code check also
        // happens locally.
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_mobile, "13900000002");
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        type(login, R.id.et_code, "wrong");
        click(login, R.id.btn_login);
        // A wrong code does reach Backend. Its message arrives as a toast after the reply, the
        // screen stays open and no uid is stored.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals(0, prefs().getInt("uid", 0));
    }

    @Test
    public void billsTabListsTheSignedInUsersBillsToRepay() {
        logIn("13900000003");
        // Amounts 1200.5 and 100 sum to 1300.5, shown with two decimals as ¥ 1300.50; each row
        // amount uses the same format.
        addBill("房贷", "1200.5");
        addBill("信用卡", "100");
        MainActivity main = billsTab();
        ListView list = rows(main, 2);
        assertEquals("¥ 1300.50", text(main, R.id.tv_bill_total));
        assertEquals("共2笔", text(main, R.id.tv_bill_tnum));
        assertEquals("房贷", rowText(list, 0, R.id.tv_item_name));
        assertEquals("¥ 1200.50", rowText(list, 0, R.id.tv_item_amount));
        assertEquals("2026-12-20", rowText(list, 0, R.id.tv_item_date));
        // A newly added bill starts as unpaid.
        assertEquals("未还", rowText(list, 0, R.id.tv_item_state));
    }

    @Test
    public void withoutAValidTokenTheTabShowsNoDataAndTheMessage() {
        // Sets a uid with a token that Backend does not accept. The tab's request then fails with
        // Backend's message, and the no-data layout replaces the list.
        prefs().edit().putInt("uid", 7).putString("token", "expired").commit();
        MainActivity main = billsTab();
        waitFor(() -> "请先登录".equals(toast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_bill_nodata).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_bill_my).getVisibility());
    }

    @Test
    public void addingABillReloadsTheTab() {
        logIn("13900000004");
        MainActivity main = billsTab();
        click(main, R.id.btn_add_bill);
        AddBillActivity add = opened(main, AddBillActivity.class);
        // The bill tab opens the add screen with type 2.
        assertEquals(2, add.getIntent().getIntExtra("type", 0));
        // Save checks the name first and then the amount. No date is typed before the third save,
        // and that save still finishes.
        click(add, R.id.btn_save);
        assertEquals("请输入账单名称", toast());
        type(add, R.id.et_bill_name, "车贷");
        click(add, R.id.btn_save);
        assertEquals("请输入金额", toast());
        type(add, R.id.et_bill_amount, "88.8");
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not deliver results by itself, so RESULT_OK is fed back to main using
        // the pending for-result intent; the tab is expected to reload on it.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("车贷", rowText(rows(main, 1), 0, R.id.tv_item_name));
        // 88.8 is shown as ¥ 88.80.
        assertEquals("¥ 88.80", text(main, R.id.tv_bill_total));
    }

    @Test
    public void detailMarksRepaidAndDeletesThenTheTabReloads() {
        logIn("13900000005");
        addBill("房贷", "1000");
        addBill("网购", "50");
        MainActivity main = billsTab();
        rows(main, 2).performItemClick(null, 0, 0);
        BillDetailActivity detail = opened(main, BillDetailActivity.class);
        // The detail fetches its data over the network, so the test waits for the name.
        waitFor(() -> text(detail, R.id.tv_detail_name).equals("房贷"));
        assertEquals("¥ 1000.00", text(detail, R.id.tv_detail_amount));
        // Marking a bill repaid keeps it in the list, still two rows, but drops it from the count
        // and the total: 1000 + 50 leaves ¥ 50.00 and 共1笔.
        click(detail, R.id.btn_repaid);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // main reacts to the result code; the detail's intent only stands in the request slot.
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> text(main, R.id.tv_bill_tnum).equals("共1笔"));
        assertEquals("¥ 50.00", text(main, R.id.tv_bill_total));
        assertEquals("已还", rowText(rows(main, 2), 0, R.id.tv_item_state));

        // Row 1 is the unpaid 50 bill. Deleting it leaves a single row, the repaid one, and a
        // count of 共0笔.
        rows(main, 2).performItemClick(null, 1, 1);
        BillDetailActivity second = opened(main, BillDetailActivity.class);
        click(second, R.id.btn_delete);
        waitFor(second::isFinishing);
        shadowOf(main).receiveResult(second.getIntent(), Activity.RESULT_OK, null);
        assertEquals("房贷", rowText(rows(main, 1), 0, R.id.tv_item_name));
        assertEquals("共0笔", text(main, R.id.tv_bill_tnum));
        // opened() consumed every started activity, so nothing remains pending.
        assertNull(shadowOf(main).getNextStartedActivity());

        rows(main, 1).performItemClick(null, 0, 0);
        BillDetailActivity last = opened(main, BillDetailActivity.class);
        click(last, R.id.btn_delete);
        waitFor(last::isFinishing);
        shadowOf(main).receiveResult(last.getIntent(), Activity.RESULT_OK, null);
        // Once the last bill is deleted, the test waits for an empty list that is still visible.
        rows(main, 0);
    }
}
