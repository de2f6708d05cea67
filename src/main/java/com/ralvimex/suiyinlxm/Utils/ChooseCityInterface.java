/*
 * Receives the picked province and city names, and their values, from ChooseCity.
 */
package com.ralvimex.suiyinlxm.Utils;

public interface ChooseCityInterface {
    void sure(String[] newCityArray, String[] newCodeArray);
}
