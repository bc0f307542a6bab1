/*
 * Checks a phone number with an SMS captcha before one of three flows, chosen by the "class"
 * intent extra: unbinding a phone, a forgotten password, or confirming the phone for an order.
 * Tapping the captcha button validates the number, starts a once-per-second Timer, and requests a
 * captcha whose value the server returns and getYzm keeps in str_check. Each Timer tick runs on a
 * background thread, so it only posts message 111 to the main-thread Handler, which updates the
 * countdown label. On submit, judge compares the typed code with str_check locally; the order flow
 * then posts message 222, which calls result() after a short delay.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class At_CheckPhone extends At_BaseActivity implements View.OnClickListener {
    private EditText et_check;
    private Intent intent;
    private TextView tv_submit;
    private TextView tv_title;
    ProgressDialog dialog;
    EditText et_phone;
    TextView tv_check;
    /**
     * Captcha value from the last successful getPureCaptcha response; null until one arrives, so
     * judge rejects any typed code before then.
     */
    String str_check;
    /**
     * Set to "-1" when the countdown expires, which judge treats as an expired captcha; reset to
     * empty on each new request.
     */
    String yzm_str;
    private LinearLayout lin_back;
    Timer timer;
    private TimerTask timerTask;
    Handler handler;
    int countdown;

    /**
     * Posts the phone number to getPureCaptcha. On success it replaces str_check with the returned
     * captcha; a false "success" or unparsable JSON only shows a toast and leaves str_check as it
     * was.
     */
    public void getYzm() {
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", et_phone.getText().toString());
        client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getPureCaptcha", params, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String msg) {
                myTools.handleNetworkError(At_CheckPhone.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo resp) {

                try {
                    JSONObject jo = new JSONObject((String) resp.result);
                    boolean flag = jo.getBoolean("success");
                    if (flag) {
                        str_check = jo.getString("captcha");
                    } else {
                        Toast.makeText(At_CheckPhone.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myTools.showParseError(At_CheckPhone.this);
                }


            }
        });
    }

    public void init() {
        lin_back= (LinearLayout) findViewById(R.id.linearlayout_common_back);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_check = (EditText) findViewById(R.id.et_check);
    }

    /**
     * Checks run in this order and stop at the first failure, which shows its own toast: empty
     * phone, length not exactly 11 characters (digits are not checked), empty code, expired
     * captcha, then a code that differs from str_check.
     */
    public boolean judge() {
        boolean flag = false;
        if (et_phone.getText().toString().equals("")) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (et_phone.getText().toString().length() != 11) {
            Toast.makeText(this, "不合法的手机号码", Toast.LENGTH_SHORT).show();
        } else if (et_check.getText().toString().equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (yzm_str.equals("-1")) {
            Toast.makeText(this, "验证码无效", Toast.LENGTH_SHORT).show();
        } else if (!et_check.getText().toString().equals(str_check)) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * Runs only the phone-number checks from judge, so a captcha can be requested before any code
     * is typed.
     */
    public Boolean judgeGetYzm(){
        Boolean flag=false;
        if (et_phone.getText().toString().equals("")) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (et_phone.getText().toString().length() != 11) {
            Toast.makeText(this, "不合法的手机号码", Toast.LENGTH_SHORT).show();
        }else{
            flag=true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                if(judgeGetYzm()){
                    // Clearing the expiry marker makes a code from this new request valid again.
                    yzm_str = "";
                    countdown = 60;
                    AppHelper appHelper = new AppHelper();
                    appHelper.setCaptchaWaiting(tv_check, "one");
                    // A new Timer is created on every request; only the latest one is kept in the
                    // field that the countdown and onDestroy cancel.
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(111);
                        }
                    };
                    // With no initial delay the first tick fires at once, so the label goes 60 to
                    // 59 immediately, then drops by one each second.
                    timer.schedule(timerTask, 0, 1000);
                    getYzm();
                }
                break;
            case R.id.tv_submit:
                if (judge()) {
                    // The field intent holds the launch extras; inside this branch a local Intent
                    // of the same name shadows it.
                    if(intent.getStringExtra("class").equals("At_AccountInfo phone_unbind")){
                        Intent intent = new Intent(At_CheckPhone.this, At_bind_unbind_phone.class);
                        intent.putExtra("do", "unbind");
                        startActivity(intent);
                        finish();
                    }else if (intent.getStringExtra("class").equals("At_login forgetPwd")){
                        Intent forgetPwdIntent = new Intent(At_CheckPhone.this, At_ForgetPwdSecond.class);
                        forgetPwdIntent.putExtra("phone",et_phone.getText().toString());
                        startActivity(forgetPwdIntent);
                        finish();
                    }else if(intent.getStringExtra("class").equals("At_MakeOrder tel")){
                        // The order flow does not navigate here; it shows a progress dialog and
                        // lets message 222 trigger result() after myTools.minDelayMillis.
                        dialog = myTools.showProgressDialog("正在处理", "请稍后..", this);
                        handler.sendEmptyMessageDelayed(222, myTools.minDelayMillis);
                    }
                }
                break;
            case R.id.linearlayout_common_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_checkphone);
        init();
        intent = this.getIntent();
        // The "class" extra must be present. Any value other than the three handled strings leaves
        // the title and button text as the layout sets them.
        if (intent.getStringExtra("class").equals("At_AccountInfo phone_unbind")) {
            tv_title.setText("校验手机号码");
            tv_submit.setText("换绑新的手机号码");
            // For unbinding, the phone comes from the caller and is locked, so the captcha can
            // only go to that number.
            et_phone.setText(intent.getStringExtra("phone"));
            et_phone.setEnabled(false);
        } else if (intent.getStringExtra("class").equals("At_login forgetPwd")) {
            tv_title.setText("忘记密码");
            tv_submit.setText("下一步");
            et_phone.setEnabled(true);
        }else if(intent.getStringExtra("class").equals("At_MakeOrder tel")){
            tv_title.setText("校验手机号码");
            tv_submit.setText("下一步");
            et_phone.setEnabled(true);
        }
        yzm_str = "";
        countdown = 60;
        // 111: countdown tick, 222: delayed phone processing
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Countdown tick: starting from 60, the 59th tick brings the value to 1, which
                // expires the captcha and stops the timer, about 58 seconds after the first tick.
                if (msg.what == 111) {
                    countdown--;
                    tv_check.setText(countdown + "秒");
                    if (countdown == 1) {
                        yzm_str = "-1";
                        timer.cancel();
                        AppHelper appHelper = new AppHelper();
                        appHelper.setCaptchaReady(tv_check, "one");
                        tv_check.setText("重新获取");
                    }
                }else if(msg.what==222){
                    result();
                }
            }
        };
        tv_submit.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        lin_back.setOnClickListener(this);
    }

    /**
     * Sends the phone, plus the saved uid when one exists, to processPhone. On success it finishes
     * the activity in every case. If prefs show no bound phone, a user without a uid first has
     * user info saved from the response; then "need_password" decides between opening
     * At_OrderPhoneSecond and putting the phone straight into the cart. If a phone is already
     * bound, it only updates the cart.
     */
    public void result() {
        HttpUtils client=new HttpUtils();
        client.configTimeout(myTools.timeoutMillis);
        RequestParams params = new RequestParams();
        if (!AppConfig.prefs.getString("uid","").equals(""))
            params.addBodyParameter("uid", AppConfig.prefs.getString("uid",""));
        params.addBodyParameter("phone", et_phone.getText().toString());
        client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "processPhone", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo response) {
                // dialog is only created on the order path, hence the null check before
                // dismissing.
                if (dialog!=null){
                    dialog.dismiss();
                }
                try {
                    JSONObject jo = new JSONObject((String) response.result);
                    if (jo.getBoolean("success")) {
                        if (!AppConfig.prefs.getBoolean("phone_bind",false)){
                            if (AppConfig.prefs.getString("uid","").equals("")){
                                myTools.saveUserInfo(jo,At_CheckPhone.this,"OrderCheckPhone");
                            }
                            if (jo.getBoolean("need_password")) {
                                Intent it = new Intent(At_CheckPhone.this, At_OrderPhoneSecond.class);
                                it.putExtra("phone", et_phone.getText().toString());
                                startActivity(it);
                            } else {
                                AppConfig.foodCart.values.put("phone", et_phone.getText().toString());
                            }
                        }else {
                            AppConfig.foodCart.values.put("phone",et_phone.getText().toString());
                        }
                        finish();
                    }else{
                        myTools.showExceptionToast(At_CheckPhone.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myTools.showParseError(At_CheckPhone.this);
                }
            }

            @Override
            public void onFailure(HttpException error,String msg) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                myTools.handleNetworkError(At_CheckPhone.this,msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a captcha is requested; cancelling stops ticks from posting to
        // the handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
