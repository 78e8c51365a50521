/*
 * Empty subclass whose behaviour is all inherited from YSDKWXEntryActivity.
 */
package com.tencent.tmgp.mszl.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
