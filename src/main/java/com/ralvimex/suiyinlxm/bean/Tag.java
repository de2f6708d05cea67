/*
 * A named option with a selected flag: the name is fixed at construction, and only the flag can
 * change later through setSelect.
 */
package com.ralvimex.suiyinlxm.bean;

public class Tag {
    private boolean select;
    private String name;

    public Tag(boolean select, String name) {
        this.select = select;
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }
}
