package com.calmetra.app;

public class AppConstants {

	// 是否出于登录状态
	public static boolean loggedIn = false;
	// 当前登录账号
	public static String userAccount = "";
	// 应用是否在前台（MainActivity 可见时为 true）
	public static boolean isAppInForeground = false;
	// 确认订单所选收货地址的id（地址列表据此标出选中项）
	public static String addressId = "";
}
