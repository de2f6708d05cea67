/*
 * Public fields with no accessors; City repeats the same name and value pair one level below each
 * province.
 */
package com.ralvimex.suiyinlxm.bean;

import java.util.List;

/**
 * A province of the city dictionary, with its cities in child.
 */
public class Province {
    public String name;
    public String value;
    public List<City> child;

    public static class City {
        public String name;
        public String value;
    }
}
