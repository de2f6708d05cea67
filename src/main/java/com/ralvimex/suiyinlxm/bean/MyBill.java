/*
 * Holds one local bill row. The type fields are ints and the dates are plain strings, so no
 * parsing happens here.
 */
package com.ralvimex.suiyinlxm.bean;

/**
 * A row of the local t_bill table (DBAdapter).
 */
public class MyBill {
    /**
     * A boxed Integer, unlike the other numbers, so it can be null while they default to 0.
     */
    private Integer id;
    /**
     * uid is a long, whereas LoginActivity stores the user id in preferences as an int.
     */
    private long uid;
    /**
     * btype 1 is income and 2 is pay, matching the totals that MyTotalBill keeps.
     */
    private int btype;
    private int rid;
    private String rname;
    private String icon;
    private double amount;
    private String rdate;
    private String gentime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getBtype() {
        return btype;
    }

    public void setBtype(int btype) {
        this.btype = btype;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getGentime() {
        return gentime;
    }

    public void setGentime(String gentime) {
        this.gentime = gentime;
    }
}
