package com.calmetra.wxapi;

import com.umeng.weixin.a.a_2;

/**
 * Empty subclass. WeChat looks for this exact class name under the app's wxapi package, so it must
 * keep this name and package.
 */
public class WXEntryActivity extends a_2 {
}
