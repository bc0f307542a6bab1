/*
 * Drives an app payment through the WeChat SDK. The constructor registers the app id and creates a
 * progress dialog and a DismissHandler. startPrepay launches PrepayTask, which sends
 * genProductArgs' XML, parses the reply with parseXml and calls sendPayRequest to fill, sign and
 * send a PayReq for the prepayId given to the constructor. The package-visible fields are what
 * PrepayTask and DismissHandler reach through their owner reference.
 */
package com.zensavo.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WxPayHelper
{
	/**
	 * One shared generator feeds both nonce strings and trade numbers.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	//appId,appKey,及商户号
	private AppHelper payConfig;
	
    // 商户预支付信息
    private PayReq payReq;

    // 商户下单prepayId
    private String prepayId;
	ProgressDialog progressDialog ;
	Handler handler;
	final IWXAPI wxApi;
	final Context context;
    /**
     * context must be an Activity, since it is cast for the progress dialog.
     */
    public WxPayHelper(Context activity,String id)
    {
    	prepayId=id;
    	context=activity;
    	payConfig=new AppHelper();
    	payReq= new PayReq();
    	//微信APIId获取
    	wxApi = WXAPIFactory.createWXAPI(activity, null);
    	wxApi.registerApp(payConfig.wechatAppId);//参数为APPID
    	progressDialog = payConfig.showProgressDialog("温馨提示", "请稍后..", (Activity)activity);
    	handler = new DismissHandler(this);
    }
	/**
	 * 生成sign
	 * 微信支付签名算法sign
	 */
	private String buildSign(List<NameValuePair> params) {
		// Joins params as name=value& in list order, appends key= and wxPayKey, then
		// Base64-encodes and uppercases; for example, params a=1 and b=2 give a=1&b=2&key=
		// followed by the key before encoding. Both callers add params in ascending name order.
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(payConfig.wxPayKey);
		
		return Base64Util.encode(sb.toString().getBytes()).toUpperCase();
	}
	
	/**
     * 随机生成商户订单号
     */
    private String genOutTradeNo() {
    	// Masking with Long.MAX_VALUE clears the sign bit, so the decimal text never starts with a
    	// minus sign before Base64 encoding.
    	long i = RANDOM.nextLong() & Long.MAX_VALUE;
    	return Base64Util.encode(String.valueOf(i).getBytes());
    }
    /**
	 * 生成sign
	 * 微信支付签名算法sign
	 */
	private String buildSignSource(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(payConfig.wxPayKey);
		// Builds the same joined string as buildSign but does not uppercase it; sendPayRequest
		// signs the PayReq with this one.
		return Base64Util.encode(sb.toString().getBytes());
	}

    /**
     * 生成商品参数，并签名
     */
       final String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
        	String nonceStr = genNonceStr();
	        xml.append("</xml>");
	        List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
	        packageParams.add(new BasicNameValuePair("appid", payConfig.wechatAppId));
	        packageParams.add(new BasicNameValuePair("body", "APP pay test"));
	        packageParams.add(new BasicNameValuePair("mch_id", payConfig.wxMchId));
	        packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
	        packageParams.add(new BasicNameValuePair("notify_url", "http://admin.example/wepayOrderNotify"));
	        packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradeNo()));
	        packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
	        packageParams.add(new BasicNameValuePair("total_fee", "1"));

	        packageParams.add(new BasicNameValuePair("trade_type", "APP"));

	        // The sign covers the nine params added so far and is appended after them, so it never
	        // covers itself.
	        String sign = buildSign(packageParams);
	        packageParams.add(new BasicNameValuePair("sign", sign));

	        return toXml(packageParams);
	        

        } catch (Exception e) {
        	Log.wtf("weixin","genProductArgs fail, ex = " + e.getMessage());
            // Any exception yields null, which PrepayTask then posts as the request body.
            return null;
        }

    }

    /**
     * 将参数列表生成xml字符串
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for(int i = 0; i < params.size(); i++){
        	// Each param becomes <name>value</name> in list order, so sign is the last element.
        	sb.append("<"+params.get(i).getName()+">");
        	sb.append(params.get(i).getValue());
        	sb.append("</"+params.get(i).getName()+">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * 随机生成字符串信息
     */
    private String genNonceStr() {
    	long i = RANDOM.nextLong() & Long.MAX_VALUE;
    	return Base64Util.encode(String.valueOf(i).getBytes());
    }
    /**
     * 获取现在时间(秒)
     */
    private long getTimeStamp() {
        // Seconds, not milliseconds, for the timestamp field.
        return System.currentTimeMillis() / 1000;
    }
    final void sendPayRequest() {
    	payReq.appId=payConfig.wechatAppId;
        payReq.partnerId=payConfig.wxMchId;
        payReq.prepayId=prepayId;
        // packageValue is prepay_id= plus the id, and the same text is signed under the name
        // package.
        payReq.packageValue="prepay_id="+prepayId;
        payReq.nonceStr = genNonceStr();
        payReq.timeStamp = String.valueOf(getTimeStamp());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
         // Signing happens after every PayReq field is set, because the signed values are read
         // back from payReq.
         payReq.sign = buildSignSource(signParams);
        wxApi.sendReq(payReq);
    }
    /**
     * Flattens a one-level XML reply into tag-to-text entries, skipping the root xml tag; a
     * repeated tag keeps its last value. Nested elements make nextText throw, and any parse error
     * returns null instead of a partial map.
     */
    public Map parseXml(String xml)
	{
		Map map = null;
		try
		{
			map = new HashMap();
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(new StringReader(xml));//设置输入流

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String tag = parser.getName();
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (!"xml".equals(tag))
					{
						// nextText leaves the parser on this element's end tag, which the next()
						// below steps past.
						map.put(tag, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			Log.e("orion", e.toString());
			map = null;
		}
		return map;
	}
    
    public void startPrepay(){
    	
    	  // AsyncTask.execute must be called on the main thread, and each PrepayTask instance runs
    	  // only once.
    	  new PrepayTask(this).execute();
    	
    }
}
