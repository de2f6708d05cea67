/*
 * Static state that lasts as long as the process: customerDTO starts null and the province list
 * starts empty. The list is final, so it is always the same object and is filled by mutation.
 */
package com.ralvimex.suiyinlxm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in customer and the city dictionary, shared by the screens.
 */
public class GloData {
    private static CustomerDTO customerDTO;
    private static final List<Province> list = new ArrayList<Province>();

    public static CustomerDTO getCustomerDTO() {
        return customerDTO;
    }

    public static void setCustomerDTO(CustomerDTO dto) {
        customerDTO = dto;
    }

    public static List<Province> getList() {
        return list;
    }
}
