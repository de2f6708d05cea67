/*
 * The signed-in customer, parsed with Gson from the data of the login reply and held in GloData.
 */
package com.ralvimex.suiyinlxm.bean;

public class CustomerDTO {
    /**
     * The text fields start as "", so when the source lacks a key the getters return "" rather
     * than null, as long as the object is built through the no-argument constructor.
     */
    private String id = "";
    private String mobile = "";
    private String name = "";
    private String selfCard = "";
    private long profession;
    private long incomeType;
    private int haveCreditCard;
    private long cityId;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelfCard() {
        return selfCard;
    }

    public void setSelfCard(String selfCard) {
        this.selfCard = selfCard;
    }

    public long getProfession() {
        return profession;
    }

    /**
     * Takes an int but stores it in a long field, so getProfession returns the widened value.
     * setIncomeType does the same.
     */
    public void setProfession(int profession) {
        this.profession = profession;
    }

    public long getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }

    public int isHaveCreditCard() {
        return haveCreditCard;
    }

    public void setHaveCreditCard(int haveCreditCard) {
        this.haveCreditCard = haveCreditCard;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }
}
