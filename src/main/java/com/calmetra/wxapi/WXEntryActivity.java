/*
 * Empty subclass that places the Umeng WeChat callback activity under this package.
 */
package com.calmetra.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
