/*
 * Plain holder for one bill. Its name, pdamount, repdate and state fields are named like the keys
 * that BillDetailActivity reads from a bill's JSON. BillAdapter shows those four, and the other
 * fields have only setters here.
 */
package com.ralvimex.suiyinlxm.bean;

public class BillInfo {
    private int id;
    private String name;
    private int type;
    private String remark;
    /**
     * The amount as a double. The screens format it to two decimals with Utils.roundByScale.
     */
    private double pdamount;
    /**
     * 1 is shown as repaid, and every other value as not repaid.
     */
    private int state;
    private String desc;
    private int nums;
    private int pid;
    private String img;
    private String repdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getPdamount() {
        return pdamount;
    }

    public void setPdamount(double pdamount) {
        this.pdamount = pdamount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRepdate() {
        return repdate;
    }

    public void setRepdate(String repdate) {
        this.repdate = repdate;
    }
}
