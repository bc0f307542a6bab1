/*
 * Last step of binding a phone number: the number arrives in the "phone" Intent extra, the user
 * enters a password twice, and judge checks the pair before a progress dialog opens and message
 * 222 is posted after a short delay. The handler calls bind, which POSTs uid, phone, type "phone",
 * the password and action "bind" to ApiConfig.baseUrl + "bind". A confirmed binding is recorded in
 * preferences, a refusal shows the server's decoded info text, and after either outcome, as after
 * a network failure, the screen closes.
 */
package com.zensavo.view;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.zensavo.R;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.UrlCodec;
import com.zensavo.tool.EditTextWithClearBtn;

import org.json.JSONException;
import org.json.JSONObject;

public class At_Bind_Phone_Second extends At_BaseActivity implements View.OnClickListener {
    private EditTextWithClearBtn et_new_pwd, et_confirm_pwd;
    private TextView tv_submit;
    private LinearLayout lin_back;
    private Handler handler;
    ProgressDialog dialog;
    /**
     * Number to bind, taken from the launching Intent; sent as open_id and, once bound, saved
     * under "phone".
     */
    String phone;

    private Intent intent;


    public void init() {
        et_new_pwd = (EditTextWithClearBtn) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditTextWithClearBtn) findViewById(R.id.et_confirm_pwd);
        tv_submit = (TextView) findViewById(R.id.tv_tijiao);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;

            case R.id.tv_tijiao:
                if (judge()) {
                    dialog = myTools.showProgressDialog("正在绑定手机号码", "请稍后..", this);
                    // The request does not start here; it waits for message 222, and the dialog
                    // field lets both callbacks close the spinner.
                    handler.sendEmptyMessageDelayed(222, myTools.minDelayMillis);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the at_phone_reset_pwd layout; init must follow this call so its ids resolve.
        setContentView(R.layout.at_phone_reset_pwd);
        intent = getIntent();
        init();
        phone = intent.getStringExtra("phone");
        handler = new Handler() {
            @Override
            public void handleMessage(Message aMsg) {
                super.handleMessage(aMsg);
                switch (aMsg.what) {
                    case 222:
                        bind();
                        break;
                }
            }

        };
        lin_back.setOnClickListener(At_Bind_Phone_Second.this);

        tv_submit.setOnClickListener(At_Bind_Phone_Second.this);
    }

    public void bind() {
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        client.configTimeout(myTools.timeoutMillis);
        // The uid falls back to "-1" when none is stored.
        params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
        params.addBodyParameter("open_id", phone);
        params.addBodyParameter("type", "phone");
        // Only the first field is sent; judge has already required the confirmation to equal it.
        params.addBodyParameter("password", et_new_pwd.getText().toString());
        params.addBodyParameter("action", "bind");


        client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "bind",
                params, new RequestCallBack() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        myTools.handleNetworkError(At_Bind_Phone_Second.this, msg);
                        // The screen closes after a network error, so the user must come back
                        // through the previous step to try again.
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            JSONObject object = new JSONObject((String) responseInfo.result);
                            // success alone does not record a binding; binded must also be true,
                            // otherwise nothing is stored but the screen still closes.
                            if (object.getBoolean("success")) {
                                if (object.getBoolean("binded")) {
                                    AppConfig.prefs.edit().putBoolean("phone_bind", true).commit();
                                    AppConfig.prefs.edit().putString("phone", phone).commit();
                                }
                            } else {
                                // On refusal the server's info text is passed through
                                // UrlCodec.decodeMessage before display.
                                Toast.makeText(At_Bind_Phone_Second.this, new UrlCodec().decodeMessage(object.getString("info")), Toast.LENGTH_SHORT).show();

                            }
                            finish();

                        } catch (JSONException e) {
                            // On a parse error the dialog is already gone and finish is skipped,
                            // so the user stays on this screen and can submit again.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns true only for a non-empty new password equal to its confirmation, showing one toast
     * for the first check that fails; for example "abc" against "abd" stops at the mismatch check
     * with 密码不一致.
     */
    public boolean judge() {
        if (et_new_pwd.getText().toString().equals("")) {
            Toast.makeText(At_Bind_Phone_Second.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_confirm_pwd.getText().toString().equals("") && !et_confirm_pwd.getText().toString().equals(et_new_pwd.getText().toString())) {
            Toast.makeText(At_Bind_Phone_Second.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return false;

        }
        if (!et_confirm_pwd.getText().toString().equals(et_new_pwd.getText().toString())) {
            Toast.makeText(At_Bind_Phone_Second.this, "密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;

    }
}
