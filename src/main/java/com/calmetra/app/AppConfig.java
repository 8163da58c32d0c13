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

	// ---- 旧版（view）页面共用的值 ----
	// 启动页的后台准备是否完成（"Yes" 完成）
	public static String launchState = "No";
	// 锁屏时的定位状态
	public static com.calmetra.tools.AppUtils.Status statusOnLock;
	// 设备最近一次定位的经纬度（0, 0 为尚未定位），"纬度,经度" 文本和地址
	public static double latitude = 0;
	public static double longitude = 0;
	public static String locationText = "";
	public static String address = "";
	// 动画页的层级
	public static int pageLevel = 0;
}
