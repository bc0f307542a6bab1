/*
 * Dialog with five share buttons: Weibo, WeChat Moments, WeChat chat, Qzone and QQ, each sharing a
 * title, summary, link and bitmap. The constructor first saves the bitmap as a PNG in a share
 * folder under the image loader's disk cache, then recycles the bitmap. Every share path later
 * decodes the image again from imagePath. onClick checks that the client is installed for Weibo
 * and WeChat, then builds the request for that platform. The two QQ buttons build a Bundle and
 * report through the shared qqListener, whose errors reach errorHandler.
 */
package com.zensavo.tool;


import com.zensavo.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private static int dialogThemeRes = R.style.myDialogTheme;
	private String title;
	private String summary;
	private String targetUrl;

	private View dialogView;
	private ImageView weiboButton;
	private ImageView wechatCircleButton;
	private ImageView wechatFriendButton;
	private ImageView qzoneButton;
	private ImageView qqButton;

	private Context context;
	private IWeiboShareAPI weiboApi = null;
	private FileHelper imageWriter;
	private String shareDir;
	/**
	 * Path of the PNG written by the constructor; share paths read the image from here because the
	 * original bitmap is recycled.
	 */
	private String imagePath = "";
	private String imageFileName;
	private IWXAPI wxApi;
	private AppHelper shareConfig = new AppHelper();
	public Tencent qqApi;
	/**
	 * Package-visible because QqShareListener reads it. It is set only in the two QQ click cases
	 * and keeps its previous value (initially 0) when shareMode is neither "APP" nor "url".
	 */
	int shareType;
	private String shareMode;

	public ShareDialog(Activity context, Bitmap bitmap, String title, String summary, String targetUrl,
			String shareMode) {
		super(context, dialogThemeRes);

		// 初始化分享参数。
		this.shareMode = shareMode;
		this.context = context;
		this.title = title;
		this.summary = summary;
		this.targetUrl = targetUrl;

		// 初始化views.
		initViews();
		// initViews has already filled dialogView and the five buttons, which the listener calls
		// below need to be non-null.
		setContentView(dialogView);

		// The saved image is named by the current time in milliseconds plus ".png".
		imageFileName = (System.currentTimeMillis() + ".png");
		// The true argument asks the WeChat SDK to check the app signature; the app must be
		// registered with the same id before sendReq in shareToWeixin.
		wxApi = WXAPIFactory.createWXAPI(context, shareConfig.wechatPayAppId, true);
		wxApi.registerApp(shareConfig.wechatPayAppId);

		weiboButton.setOnClickListener(this);
		wechatCircleButton.setOnClickListener(this);
		wechatFriendButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);

		// The no-argument Handler constructor binds to the constructing thread's Looper, so error
		// toasts are posted back to that thread.
		errorHandler = new QqErrorHandler(this, context);

		// 保存图片。需要文件路径用于各个分享。
		shareDir = AppConfig.imageLoader.getDiskCache().getDirectory().getAbsolutePath();
		imagePath = shareDir + "/share/" + imageFileName;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		ByteArrayInputStream imageStream = new ByteArrayInputStream(stream.toByteArray());

		imageWriter = new FileHelper();
		imageWriter.saveStream(shareDir, "share", imageFileName, imageStream);

		if (qqApi == null) {
			qqApi = Tencent.createInstance(shareConfig.qqAppId, context);
		}
		// 回收图片。
		if (null != bitmap) {
			// The caller's bitmap is recycled once its PNG bytes are copied, so the caller must
			// not draw it afterwards.
			bitmap.recycle();
		}
	}

	/**
	 * qqListener below is a field initializer, which Java runs before the constructor body
	 * whatever its position in the file, so both fields are ready before any click.
	 */
	Handler errorHandler;

	IUiListener qqListener = new QqShareListener(this);

	private void shareToQq(Bundle params) {
		qqApi.shareToQQ((Activity) context, params, qqListener);
	}

	/**
	 * 压缩图片
	 */
	private byte[] compressThumbnail(Bitmap bmp) {
		// At most two encodings happen: first at quality 100, then at 40 if the output is 2048
		// bytes or more, and the loop stops after that. Example: 5000 bytes gives 5000 / 1024 = 4,
		// so it re-encodes at 40; 1500 bytes gives 1, so it stops at once.
		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 1) { // 循环判断如果压缩后图片是否大于1kb,大于继续压缩
			if (options > 50) {
				baos.reset(); // 重置baos即清空baos

				options -= 60;
				// 这里压缩options%，把压缩后的数据存放到baos中
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			} else
				break;
		}
		if (null != bmp) {
			// Recycles the bitmap it was given, so callers must not use it after this returns.
			bmp.recycle();
		}
		return baos.toByteArray();
	}

	/**
	 * Appends the current milliseconds to the prefix; a null prefix yields only the digits.
	 */
	private String makeUniqueName(String filePrefix) {
		if (filePrefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return filePrefix + System.currentTimeMillis();
	}

	/**
	 * 分享至微博。
	 */
	private void shareToWeibo() {
		// Relies on weiboApi having been created and registered by the Weibo case in onClick.
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = buildTextObject();
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(BitmapFactory.decodeFile(imagePath));
		message.imageObject = imageObject;
		message.mediaObject = buildWebpageObject();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		weiboApi.sendRequest((Activity) context, request);
	}

	/**
	 * 执行后台分享。
	 * 
	 * @param params
	 *            要分享的参数。
	 */
	private void shareToQqInBackground(final Bundle params) {
		final Activity activity = (Activity) context;

		// Sends the QQ request off the calling thread through QqShareRunnable.
		new Thread(new QqShareRunnable(this, activity, params)).start();
	}

	/**
	 * 获取微博分享文本信息。
	 */
	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		// For title "A" and summary "B" the text is 【A】B followed by a newline.
		textObject.text = "【" + title + "】" + summary + "\n";
		return textObject;
	}

	/**
	 * Create a webpage object for the Weibo message.
	 */
	private WebpageObject buildWebpageObject() {
		// Title, description and default text stay empty; the link goes in actionUrl, and the
		// thumbnail is both set as a bitmap and encoded as bytes.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "";
		mediaObject.description = "";

		Bitmap image = BitmapFactory.decodeFile(imagePath);
		mediaObject.setThumbImage(image);
		mediaObject.actionUrl = targetUrl;
		mediaObject.defaultText = "";

		mediaObject.thumbData = compressThumbnail(image);

		return mediaObject;
	}

	/**
	 * 初始化view
	 */
	public void initViews() {
		// Reads the context field, so it must run only after context is assigned, as the
		// constructor does.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.dialog_share, null);
		weiboButton = (ImageView) dialogView.findViewById(R.id.share_weibo_image);
		wechatCircleButton = (ImageView) dialogView.findViewById(R.id.share_wechat_circle_image);
		wechatFriendButton = (ImageView) dialogView.findViewById(R.id.share_wechat_friend_image);
		qzoneButton = (ImageView) dialogView.findViewById(R.id.share_qzone_image);
		qqButton = (ImageView) dialogView.findViewById(R.id.share_qq_image);
	}

	public void shareToWeixin(String scene) {
		// 微信分享
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		Bitmap image = BitmapFactory.decodeFile(imagePath);
		msg.thumbData = compressThumbnail(image);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeUniqueName("webpage");
		req.message = msg;
		// Only the exact string "circle" selects Moments, where title and summary are joined with
		// a comma into one title. Any other non-null scene goes to a chat with a separate title
		// and description.
		if (scene.equals("circle")) {
			msg.title = title + "," + summary;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			msg.title = title;
			msg.description = summary;
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		wxApi.sendReq(req);
	}

	/**
	 * 按钮点击事件！
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weibo_image:
			// The Weibo API is created and registered on every Weibo click, which shareToWeibo
			// depends on.
			weiboApi = WeiboShareSDK.createWeiboAPI(context, shareConfig.weiboAppId);
			weiboApi.registerApp();
			if (weiboApi.isWeiboAppInstalled()) {
				shareToWeibo();
			} else {
				Toast.makeText(context, "你还未安装新浪微博客户端", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_wechat_circle_image:
			if (wxApi.isWXAppInstalled()) {
				shareToWeixin("circle");
			} else {
				Toast.makeText(context, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_wechat_friend_image:
			if (wxApi.isWXAppInstalled()) {
				shareToWeixin("friend");
			} else {
				Toast.makeText(context, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_qzone_image:
			// shareMode must be non-null.
			if (shareMode.equals("APP")) {
				shareType = QQShare.SHARE_TO_QQ_TYPE_APP;
			} else if (shareMode.equals("url")) {
				shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
			}
			Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", summary);
			// Qzone gets a single local image path, and the request is sent on the current thread
			// through shareToQq.
			params.putString("imageLocalUrl", imagePath);
			params.putString("appName", title);
			params.putInt("req_type", shareType);
			shareToQq(params);
			break;
		case R.id.share_qq_image:
			Bundle params_qq = new Bundle();
			if (shareMode.equals("APP")) {
				shareType = QQShare.SHARE_TO_QQ_TYPE_APP;
			} else if (shareMode.equals("url")) {
				// In url mode this button sets the literal 0, where the Qzone button uses
				// SHARE_TO_QQ_TYPE_DEFAULT.
				shareType = 0;
			}
			params_qq.putInt("req_type", shareType);
			params_qq.putString("title", title);
			params_qq.putString("summary", summary);
			params_qq.putString("targetUrl", targetUrl);
			// The image goes in as a one-element list under imageUrl.
			final ArrayList<String> shareImages = new ArrayList<String>();
			shareImages.add(imagePath);
			params_qq.putStringArrayList("imageUrl", shareImages);
			shareToQqInBackground(params_qq);
			break;

		default:
			break;
		}
	}
}
