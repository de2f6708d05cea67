/*
 * Holds the channel name, the backend base address, one full URL per API endpoint, and the tid
 * constant. Each endpoint is built by appending a path to HOST at class initialisation. It also
 * holds two non-final static flags, ISUPD and isaddbill, that any class in the process can read
 * and set. Because they are plain statics, their values last only as long as the process and are
 * lost when it restarts.
 */
package com.ralvimex.suiyinlxm.constant;

/**
 * All members are static, so the class is used only through its constants and flags.
 */
public class URLDefind {
	
	/*渠道名*/
	public static final String SOURCE = "碎银两_XM";
	
	/**
	 * Every endpoint string below is concatenated from this value once, when the class loads, so
	 * changing it moves all requests. HOMEINFO and NEWSLIST write the query parameter tid=11 into
	 * the string instead of using the int constant tid. If the number changes, both places must be
	 * edited. APPINFO ends with a slash, unlike the other endpoints.
	 */
	public static final String HOST = "http://api.backend.example";
	/*发送验证码*/
	public static final String SEND_CODE = HOST+"/api/customer/sendCaptcha";
	
	/*登录接口*/
	public static final String LOGIN = HOST+"/api/customer/login";
	
	/*注册用户信息*/
	public static final String REGISTER = HOST+"/api/customer/reg";
	
	/*重置密码*/
	public static final String RESET = HOST+"/api/customer/resetPassword";
	
	/*返回图片验证码*/
	public static final String IMG_CODE = HOST+"/api/random/code";
	
	/*查看用户信息*/
	public static final String MY_INFO = HOST+"/api/customer/info";
	
	/*修改用户信息*/
	public static final String EDIT = HOST+"/api/customer/edit";
	
	/*地址信息*/
	public static final String ADDRESS = HOST+"/api/dictionary/cityList";
	
	/*意见反馈*/
	public static final String COUPLE_BACK = HOST+"/api/general/feedback/save";
	
	/*App信息*/
	public static final String APPINFO = HOST+"/api/general/appinfo/";
	
	/*提交申请*/
	public static final String ADDORDER = HOST+"/api/appnew/addorder";
	
	/*订单列表*/
	public static final String ORDERLIST = HOST+"/api/appnew/orderlist";
	
	/*订单详情*/
	public static final String ORDERDETAIL = HOST+"/api/appnew/orderdetail";
	
	/*图片详情*/
	public static final String IMGDETAIL = HOST+"/api/appnew/imgdetail";
	
	/*首页*/
	public static final String HOMEINFO = HOST+"/api/appnew/maininfo?tid=11";
	
	/*新闻列表*/
	public static final String NEWSLIST = HOST+"/api/appnew/newslist?tid=11";
	
	/*新闻详情*/
	public static final String NEWSDETAIL = HOST+"/api/appnew/newsdetail";
	
	/*产品详情*/
	public static final String FUNCDETAIL = HOST+"/api/appnew/funcdetail";
	
	/*添加帐单*/
	public static final String ADD_BILL = HOST+"/api/bill/add";
	
	/*账单列表*/
	public static final String LIST_BILL = HOST+"/api/bill/list";
	
	/*修改账单*/
	public static final String BILL_UPD = HOST+"/api/bill/updstate";
	
	/*删除账单*/
	public static final String DEL_BILL = HOST+"/api/bill/del";
	
	/*得到账单详情*/
	public static final String DETAIL_BILL = HOST+"/api/bill/detail";
	
	/*贷款浏览统计*/
	public static final String ADD_LLOK = HOST+"/api/pv/save";
	
	/*消息列表*/
	public static final String MSG_LIST = HOST+"/api/messageRecord/list";
	
	
	/*tid 参数*/
	public static final int tid = 11;
	
	/*数据是否更新*/
	public static boolean ISUPD = false;
	
	/*是否可以添加记录*/
	public static boolean isaddbill = false;
	
	
	
}
