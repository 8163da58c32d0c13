package com.calmetra.app;

public class AppConstants {

	// 是否出于登录状态
	public static boolean loggedIn = false;
	// 当前登录账号
	public static String userAccount = "";
}
