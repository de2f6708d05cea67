/*
 * Pairs a text with an int position; both are set only in the constructor and are read through
 * getters afterwards.
 */
package com.ralvimex.suiyinlxm.bean;

public class UserData {
    private String text;
    private int position;

    public UserData(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}
