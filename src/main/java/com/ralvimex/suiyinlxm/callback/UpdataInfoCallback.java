/*
 * Single-method callback that receives a CustomerDTO from whoever invokes it.
 */
package com.ralvimex.suiyinlxm.callback;

import com.ralvimex.suiyinlxm.bean.CustomerDTO;

public interface UpdataInfoCallback {
	public void getCustomerDTO(CustomerDTO obj);
}
