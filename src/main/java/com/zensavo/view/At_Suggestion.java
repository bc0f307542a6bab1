/*
 * Feedback form that posts the user's text to the addSuggestion endpoint. The submit button
 * rejects empty input; otherwise it shows a progress dialog and schedules code 222 after
 * myTools.submitDelay, and the handler then calls submit. The response closes the dialog and
 * either finishes the screen after a success message or stays open, so the user can try again.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.UrlCodec;
import com.zensavo.tool.MyEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class At_Suggestion extends At_BaseActivity {
    MyEditTextView content;
    private TextView submit;
    private LinearLayout back;
    Handler handler;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_suggestion);
        content = (MyEditTextView) findViewById(R.id.suggestion);
        submit = (TextView) findViewById(R.id.tv_submit);
        back = (LinearLayout) findViewById(R.id.lin_back);
        // Code 222, sent by the submit button after the delay, is the only code that triggers the
        // request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 222) {
                    submit();
                }
            }
        };
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is refused: input of just spaces, such as "  ", is
                // not equal to "" and is submitted.
                if (!content.getText().toString().equals("")) {
                    dialog = myTools.showProgressDialog("正在提交建议", "请稍后..", At_Suggestion.this);
                    // The request starts after myTools.submitDelay rather than at once, while the
                    // progress dialog stays on screen.
                    handler.sendEmptyMessageDelayed(222, myTools.submitDelay);
                } else {
                    Toast.makeText(At_Suggestion.this, "输入内容不能为空,请您重新输入",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void submit() {
        HttpUtils aClient = new HttpUtils();
        // A request that exceeds myTools.httpTimeout fails and goes through onFailure, which
        // closes the dialog and shows the error message.
        aClient.configTimeout(myTools.httpTimeout);
        UrlCodec codec = new UrlCodec();
        RequestParams params = new RequestParams();
        // The server receives the text as returned by UrlCodec.encodeInput, not the raw input.
        params.addBodyParameter("content", codec.encodeInput(content.getText().toString()));
        aClient.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "addSuggestion", params,
                new RequestCallBack() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The dialog is dismissed before the failure message is shown, so the
                        // spinner never stays over the error.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        myTools.showFailure(At_Suggestion.this, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject((String) responseInfo.result);
                            // When "success" is true the screen finishes after the thank-you
                            // toast; when it is false the form and its text stay, so the user can
                            // submit again.
                            if (json.getBoolean("success")) {
                                Toast.makeText(At_Suggestion.this,
                                        "提交建议成功,感谢你的建议", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(At_Suggestion.this, "提交失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // On a parse error the dialog is already dismissed and a data error
                            // is shown.
                            e.printStackTrace();
                            myTools.showDataError(At_Suggestion.this);
                        }
                    }
                });

    }
}
