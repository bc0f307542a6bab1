/*
 * Sets a new password for the phone number passed in the "phone" extra. Submit first validates the
 * two fields with judge, then shows a progress dialog and posts message 222. After
 * myTools.minDelayMillis the handler runs submit(), which posts the phone as the username with the
 * new password to forgetPassword. A successful response closes the screen; a failed one keeps it
 * open so the user can retry.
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
import com.zensavo.tool.EditTextWithClearBtn;

import org.json.JSONException;
import org.json.JSONObject;

public class At_ForgetPwdSecond extends At_BaseActivity implements View.OnClickListener {
    private EditTextWithClearBtn et_new_pwd;
    private EditTextWithClearBtn et_confirm_pwd;
    private LinearLayout lin_back;
    private Handler handler;
    ProgressDialog dialog;
    private TextView tv_submit;
    /**
     * Phone number verified on the previous screen; it is sent as the account username.
     */
    private String phone;

    public void init(){
        et_new_pwd= (EditTextWithClearBtn) findViewById(R.id.et_new_pwd);
        et_confirm_pwd= (EditTextWithClearBtn) findViewById(R.id.et_confirm_pwd);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        lin_back= (LinearLayout) findViewById(R.id.linearlayout_common_back);
    }

    /**
     * Checks stop at the first failure, which shows its own toast: new password empty,
     * confirmation empty, then the two not matching. Length and content are not checked, and the
     * text is compared untrimmed.
     */
    public boolean judge(){
        boolean flag=false;
        if (et_new_pwd.getText().toString().equals("")){
            Toast.makeText(this,"新密码不能为空",Toast.LENGTH_SHORT).show();
        }else if (et_confirm_pwd.getText().toString().equals("")){
            Toast.makeText(this,"确认密码不能为空",Toast.LENGTH_SHORT).show();
        }else if (!et_confirm_pwd.getText().toString().equals(et_new_pwd.getText().toString())){
            Toast.makeText(this,"密码不一致",Toast.LENGTH_SHORT).show();
        }else{
            flag=true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                if (judge()){
                    dialog = myTools.showProgressDialog("正在提交密码", "请稍后..", this);
                    // The request is not sent here; the delayed 222 message lets the progress
                    // dialog show before submit() runs.
                    handler.sendEmptyMessageDelayed(222, myTools.minDelayMillis);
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
        setContentView(R.layout.at_forgetpwd_second);
        init();
        phone=this.getIntent().getStringExtra("phone");
        // 222: delayed password submission
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==222){
                    submit();
                }
            }
        };
        lin_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Both callbacks dismiss the dialog first, so it never stays open after a response or network
     * error.
     */
    public void submit(){
        HttpUtils client=new HttpUtils();
        client.configTimeout(myTools.timeoutMillis);
        RequestParams params=new RequestParams();
        params.addBodyParameter("username",phone);
        // The password is sent exactly as typed, without trimming.
        params.addBodyParameter("password",et_new_pwd.getText().toString());
        client.send(HttpRequest.HttpMethod.POST,ApiConfig.baseUrl+"forgetPassword",params,new RequestCallBack() {
            @Override
            public void onFailure(HttpException error,String msg) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                myTools.handleNetworkError(At_ForgetPwdSecond.this,msg);
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                try {
                    JSONObject jo=new JSONObject((String) response.result);
                   Boolean flag= jo.getBoolean("success");
                    // Only a true "success" closes the screen; on false the fields keep their
                    // values for another attempt.
                    if (flag){
                        Toast.makeText(At_ForgetPwdSecond.this, "设置密码成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(At_ForgetPwdSecond.this, "设置密码失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    myTools.showParseError(At_ForgetPwdSecond.this);
                }
            }
        });
    }
}
