/*
 * Unit checks of DBAdapter on Robolectric's SQLite. Each test starts from six seeded bills
 * covering two users and two types, then queries by user and by day or date range. The seed is
 * chosen so that the merge rule and the range limits show up in the numbers.
 */
package com.ralvimex.suiyinlxm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvimex.suiyinlxm.bean.MyBill;
import com.ralvimex.suiyinlxm.bean.MyTotalBill;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    private DBAdapter db;

    /**
     * Sets only the fields the queries use; rname is built from rid.
     */
    private void add(long uid, int btype, int rid, double amount, String rdate, String gentime) {
        MyBill bill = new MyBill();
        bill.setUid(uid);
        bill.setBtype(btype);
        bill.setRid(rid);
        bill.setRname("r" + rid);
        bill.setAmount(amount);
        bill.setRdate(rdate);
        bill.setGentime(gentime);
        db.addMyBill(bill);
    }

    @Before
    public void seed() {
        db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // These two share uid, type, rid and day, so addMyBill merges them into one row of 30.5 +
        // 20 = 50.5.
        add(1, 2, 5, 30.5, "2026-12-01", "2026-12-01 08:00:00");
        add(1, 2, 5, 20, "2026-12-01", "2026-12-01 09:00:00");
        add(1, 1, 6, 1000, "2026-12-01", "2026-12-01 10:00:00");
        add(1, 2, 7, 15, "2026-12-15", "2026-12-15 12:00:00");
        // Dated on the month queries' end date, so it falls outside them but inside the totals
        // query, which ends one day later.
        add(1, 2, 7, 99, "2027-01-01", "2027-01-01 12:00:00");
        // A bill from another user on the same day; no uid-1 query may include it.
        add(2, 2, 5, 500, "2026-12-01", "2026-12-01 08:00:00");
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void addMyBillMergesTheSameDayRidAndType() {
        List<MyBill> day = db.getMyBillList(1, "2026-12-01");
        assertEquals(2, day.size());
        // The merged row sits at index 1 because the rid 6 bill, generated later that day, comes
        // first.
        assertEquals(50.5, day.get(1).getAmount(), 1e-9);
        assertEquals(5, day.get(1).getRid());
    }

    @Test
    public void getMyBillListGivesTheDayNewestFirst() {
        List<MyBill> day = db.getMyBillList(1, "2026-12-01");
        assertEquals(6, day.get(0).getRid());
        assertEquals(1, day.get(0).getBtype());
        assertTrue(db.getMyBillList(1, "2026-12-02").isEmpty());
    }

    @Test
    public void getMyMonthBillListGroupsByDayWithoutTheEndDate() {
        // The end date is exclusive: the bill dated on it is left out, which leaves two day keys.
        Map<String, List<MyBill>> month = db.getMyMonthBillList(1, "2026-12-01", "2027-01-01");
        assertEquals(2, month.size());
        assertEquals(2, month.get("2026-12-01").size());
        assertEquals(15, month.get("2026-12-15").get(0).getAmount(), 1e-9);
    }

    @Test
    public void totalMonthMyBillListSumsIncomeAndPayPerDay() {
        // Per day, type 1 sums into income and type 2 into pay: the first day has 1000 income and
        // 30.5 + 20 = 50.5 pay.
        Map<String, MyTotalBill> totals = db.totalMonthMyBillList(1, "2026-12-01", "2027-01-01");
        assertEquals(1000, totals.get("2026-12-01").getDayTotalIncome(), 1e-9);
        assertEquals(50.5, totals.get("2026-12-01").getDayTotalPay(), 1e-9);
        assertEquals(0, totals.get("2026-12-15").getDayTotalIncome(), 1e-9);
        assertEquals(2, totals.size());
    }

    @Test
    public void totalMyBillListGivesOneTotalPerType() {
        // One total per type over the whole range: type 1 is 1000, and type 2 is 50.5 + 15 + 99 =
        // 164.5 because the end is one day past the last bill.
        List<MyBill> totals = db.totalMyBillList(1, "2026-12-01", "2027-01-02");
        assertEquals(2, totals.size());
        for (MyBill total : totals) {
            assertEquals(total.getBtype() == 1 ? 1000 : 164.5, total.getAmount(), 1e-9);
        }
    }
}
