/*
 * Lets the user set and confirm a new password and submits it to the server. A click on the submit
 * view validates the two fields with judge(), opens a progress dialog and posts message 222 after
 * a delay; the handler then calls submit(), which POSTs the password and stored uid to the
 * changePassword endpoint using the shared cookie store. On a confirmed change the phone is added
 * to the cart parameters, any pending score reward is shown once, and the screen closes. Back
 * navigation is held until flag_setPwd is true.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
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
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.EditTextWithClearBtn;

import org.json.JSONException;
import org.json.JSONObject;

public class At_OrderPhoneSecond extends At_BaseActivity implements View.OnClickListener{
    private EditTextWithClearBtn et_new_pwd;
    private EditTextWithClearBtn et_confirm_pwd;
    private TextView tv_submit;
    private LinearLayout lin_back;
    /**
     * Gates both the back view and the hardware back key; onCreate starts it at false.
     */
    private Boolean flag_setPwd;
    private Handler handler;
    /**
     * Created when a submit is accepted and dismissed by either network callback, so it stays
     * visible through the posting delay and the request.
     */
    ProgressDialog dialog;
    /**
     * Read from the intent extra "phone" and written into the cart parameters only after the
     * server reports the password as changed.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_order_2_first);
        init();
        phone= getIntent().getStringExtra("phone");
        flag_setPwd=false;
        // message 222 triggers the delayed password submission
        handler=new Handler(){
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                // Only message 222 is acted on; any other message falls through without effect.
                if(msg.what==222){
                    submit();
                }
            }
        };
        lin_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    public void init(){
        et_new_pwd=(EditTextWithClearBtn) findViewById(R.id.et_new_pwd);
        et_confirm_pwd=(EditTextWithClearBtn) findViewById(R.id.et_confirm_pwd);
        // The submit view uses the id tv_tologin, which is the id onClick switches on.
        tv_submit=(TextView) findViewById(R.id.tv_tologin);
        lin_back=(LinearLayout) findViewById(R.id.lin_back);
    }

    public void onClick(View v){
        switch(v.getId()){
            case R.id.lin_back:
                if(flag_setPwd){
                    finish();
                }else{
                    Toast.makeText(this, "请设置密码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_tologin:
                if(judge()){
                    dialog= myTools.showProgressDialog("正在提交密码", "请稍后..", this);
                    // submit() runs later on the handler's thread. Until then the dialog is shown
                    // and no request has been sent.
                    handler.sendEmptyMessageDelayed(222, myTools.submitDelay);
                }
                break;
        }
    }

    /**
     * Returning true consumes the back key, so the activity closes only through finish() when
     * flag_setPwd is true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(flag_setPwd){
                finish();
            }else{
                Toast.makeText(this, "请设置密码", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks run in order and stop at the first failure, which shows its toast and returns false.
     * Example: new "abc" and confirm "abd" pass both emptiness checks and fail the match check.
     * Input is not trimmed, so a single space counts as non-empty.
     */
    public boolean judge(){
        if(et_new_pwd.getText().toString().equals("")){
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        }else if(et_confirm_pwd.getText().toString().equals("")){
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
        }else if(!et_confirm_pwd.getText().toString().equals(et_new_pwd.getText().toString())){
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
        }else{
            return true;
        }
        return false;
    }

    public void submit(){
        HttpUtils client=new HttpUtils();
        RequestParams params=new RequestParams();
        client.configCookieStore(myTools.cookieStore);
        params.addBodyParameter("password", et_new_pwd.getText().toString());
        // Falls back to "-1" when no uid is stored in the preferences.
        params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
        client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"changePassword", params, new RequestCallBack(){
            public void onFailure(HttpException error, String msg){
                if(dialog!=null)
                {
                    dialog.dismiss();}
                myTools.showRequestError(At_OrderPhoneSecond.this,msg);
            }
            public void onSuccess(ResponseInfo response){
                if(dialog!=null){
                    dialog.dismiss();
                }
                try{
                    // The callback is raw, so result arrives as Object and is cast to String
                    // before parsing.
                    JSONObject result=new JSONObject((String) response.result);
                    // Both "success" and "changed" must be true to finish. A missing key makes
                    // getBoolean throw, which leads to the data-error path below.
                    if(result.getBoolean("success")){
                        if(result.getBoolean("changed")){
                            AppConfig.foodCart.params.put("phone", phone);
                            // The reward toast appears only when send_score is not "0". Committing
                            // "0" back ensures it is shown once.
                            if(!AppConfig.prefs.getString("send_score", "0").equals("0")){
                                // The colour resource's int value is inserted into the font tag as
                                // a decimal number.
                                String rewardText="恭喜您获得每日登陆奖励"+"<font color="+getResources().getColor(R.color.appstyle)+">"+AppConfig.prefs.getString("send_score", "0")+"</font>积分";
                                SharedPreferences.Editor editor=AppConfig.prefs.edit();
                                editor.putString("send_score", "0");
                                editor.commit();
                                Toast.makeText(At_OrderPhoneSecond.this, Html.fromHtml(rewardText), Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }else{
                            Toast.makeText(At_OrderPhoneSecond.this, "设置密码失败", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(At_OrderPhoneSecond.this, "设置密码失败", Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    myTools.showDataError(At_OrderPhoneSecond.this);
                }
            }
        });
    }

}
