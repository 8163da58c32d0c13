package com.calmetra.app;

/**
 * Values the screens share while the app runs.
 */
public class AppConfig {

	// 本次运行中已发送短信验证码的次数（发过之后重发需等待更久）
	public static int smsSendCount = 0;
	// 找回支付密码时已重发短信验证码的次数
	public static int smsResendCount = 0;
	// 快送页打开后要选中的子分类id（空串为不跳转）
	public static String jumpCategoryId = "";
}
