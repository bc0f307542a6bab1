/*
 * Runs the prepay request off the main thread: doInBackground posts WxPayHelper's signed product
 * XML to the URL read through AppHelper.setting and parses the reply, then onPostExecute schedules
 * the dialog dismissal and sends the payment request.
 */
package com.zensavo.tool;

import android.os.AsyncTask;

import java.util.Map;

class PrepayTask extends AsyncTask<Void, Integer, Map>
{
	WxPayHelper owner;
	PrepayTask(WxPayHelper target){
		owner=target;
	}
	@Override
	protected void onPreExecute()
	{
		
	}

	protected Map requestPrepay(Void... params)
	{
		//url(微信生成预支付订单)
		String url = AppHelper.setting(owner.context, "wxpay.url");
		String entity = owner.genProductArgs();
		byte[] buf = HttpUtil.httpPost(url, entity);
		// Decodes the reply bytes with the platform default charset.
		String content = new String(buf);
		return owner.parseXml(content);
	}

	protected void onPrepayResult(Map result)
	{
		//延时关闭进度框
		owner.handler.sendEmptyMessageDelayed(222, 7000);
		owner.sendPayRequest();
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// Cancellation still schedules the dismissal, so the dialog closes.
		owner.handler.sendEmptyMessageDelayed(222, 7000);
	}

	@Override
	protected Map doInBackground(Void... params)
	{
		return requestPrepay(params);
	}

	@Override
	protected void onPostExecute(Map result)
	{
		onPrepayResult(result);
	}
}
