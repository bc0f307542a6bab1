/*
 * Splash screen: shows the bundled start image and, after 1.5 seconds, asks the server through
 * checkAds whether an ad should be shown. If the response carries a non-empty image that loads,
 * that image replaces the start image for another 1.5 seconds before At_Main opens. A false flag,
 * an empty image, a failed image load, a network failure or unparseable JSON each open At_Main
 * with no ad delay. The handler carries both steps: code 222 starts the request, and code 111
 * opens At_Main and finishes this screen.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class At_StartImg extends At_BaseActivity {
    ImageView loading_img;
    public Handler handler;
    String str_img = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_start);
        loading_img = (ImageView) findViewById(R.id.img_loading);
        // Code 111 opens At_Main and closes the splash; code 222 runs submit.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Nothing more happens once the user has left the splash.
                if (isFinishing()) return;
                if (msg.what == 111) {
                    Intent intent = new Intent(At_StartImg.this, At_Main.class);
                    At_StartImg.this.startActivity(intent);
                    At_StartImg.this.finish();
                } else if (msg.what == 222) {
                    submit();
                }
            }
        };
        AppConfig.imageLoader.displayImage("drawable://" + R.drawable.start,
                loading_img, AppConfig.imageOptions);
        // The ad check starts only after the start image has been on screen for 1.5 seconds.
        handler.sendEmptyMessageDelayed(222, 1500);

    }

    public void submit() {
        HttpUtils aClient = new HttpUtils();
        RequestParams params = new RequestParams();
        Log.wtf("tagfdf", "w640_h960");
        // The ad request gives up after 8000 ms, and a timeout goes through onFailure like any
        // other network error.
        aClient.configTimeout(8000);
        params.addBodyParameter("model", "w640_h960");
        aClient.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "checkAds", params, new RequestCallBack() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is shown, and At_Main opens without the ad.
                myTools.showFailure(At_StartImg.this, msg);
                handler.sendEmptyMessage(111);
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject((String) responseInfo.result);
                    // When "ads" is false, At_Main opens at once and "content" is not read.
                    if (jsonObject.getBoolean("ads")) {
                        JSONObject content = jsonObject
                                .getJSONObject("content");
                        str_img = content.getString("image");
                        // An empty image string skips loading and opens At_Main at once.
                        if (str_img.equals("")) {
                            handler.sendEmptyMessage(111);
                        } else {
                            // A loaded ad is drawn over the start image and stays for 1500 ms, so
                            // with an ad the user sees 1.5 s of start image, the request and load
                            // time, then 1.5 s of ad.
                            AppConfig.imageLoader.loadImage(str_img,
                                    AppConfig.imageOptions, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(
                                                String imageUri, View view,
                                                Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri,
                                                    view, loadedImage);
                                            loading_img
                                                    .setImageBitmap(loadedImage);
                                            handler.sendEmptyMessageDelayed(111, 1500);
                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String imageUri, View view,
                                                FailReason failReason) {
                                            super.onLoadingFailed(imageUri,
                                                    view, failReason);
                                            handler.sendEmptyMessage(111);
                                        }
                                    });
                        }
                    } else {
                        handler.sendEmptyMessage(111);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON shows a data error, and At_Main opens without the ad.
                    myTools.showDataError(At_StartImg.this);
                    handler.sendEmptyMessage(111);
                }
            }
        });

    }
}
