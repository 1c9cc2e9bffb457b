package com.syritra.xiaen.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

/**
 * 微信Activity
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
}
