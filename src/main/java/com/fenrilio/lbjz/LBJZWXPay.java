/*
 * Gives the WXPay base class its merchant settings by overriding its configuration hooks, each of
 * which returns a fixed string.
 */
package com.fenrilio.lbjz;

import android.content.Context;

import com.module.weixin.WXPay;

public class LBJZWXPay extends WXPay {

	public LBJZWXPay(Context context) {
		super(context);
	}

	@Override
	protected String appId() {
		return "YOUR_WECHAT_APP_ID";
	}

	@Override
	protected String mchId() {
		return "YOUR_MCH_ID";
	}

	@Override
	protected String apiKey() {
		return "YOUR_API_KEY";
	}

	@Override
	protected String notifyUrl() {
		return "http://203.0.113.1/index.php/Api/WeiXinpay/notifyurl";
	}

	@Override
	protected String spbillCreateIp() {
		return "127.0.0.1";
	}
	
}
