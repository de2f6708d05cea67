/*
 * One row of a per-day summary. rdate is the day and the two doubles are sums, both 0.0 until they
 * are set.
 */
package com.ralvimex.suiyinlxm.bean;

/**
 * One day's income (btype 1) and pay (btype 2) totals.
 */
public class MyTotalBill {
    private String rdate;
    private double dayTotalIncome;
    private double dayTotalPay;

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public double getDayTotalIncome() {
        return dayTotalIncome;
    }

    public void setDayTotalIncome(double dayTotalIncome) {
        this.dayTotalIncome = dayTotalIncome;
    }

    public double getDayTotalPay() {
        return dayTotalPay;
    }

    public void setDayTotalPay(double dayTotalPay) {
        this.dayTotalPay = dayTotalPay;
    }
}
