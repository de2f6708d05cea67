/*
 * A plain mutable holder for one news entry: a numeric id, a name, an image reference and a
 * creation time, each written and read through accessors.
 */
package com.ralvimex.suiyinlxm.bean;

public class NewsInfo {
    private int id;
    private String name;
    private String img;
    /**
     * Kept as text as received, not parsed into a date type.
     */
    private String createtime;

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

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
