/*
 * Screen where a user rates a purchased item and posts a comment on it. onCreate reads the item
 * image, ids, name and list position from the launching Intent, wires the views and builds a
 * Handler. Tapping submit opens a progress dialog and posts message 222 after a short delay; the
 * handler then picks the typed text or the current hint and calls pinglun. pinglun sends the
 * comment, the chosen rating (comment_type) and the like flag (flag_zan) as a POST, credits points
 * locally on success and returns to At_PingLun with the position.
 */
package com.zensavo.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.zensavo.tool.MyEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class At_AddFoodPingLun extends At_BaseActivity implements View.OnClickListener {

    private RadioGroup rg;
    MyEditTextView content;
    private TextView foodName;
    private LinearLayout back;
    private TextView submit;
    private ImageView img;
    private String goods_img;
    RelativeLayout rel_img;
    LinearLayout img_lin;
    private ImageView pro;
    /**
     * Rating sent as state_value; it starts as "good" and the radio listener replaces it with
     * "good", "middle" or "negative".
     */
    String comment_type = "good";
    /**
     * Set by the like button and never reset here; it goes out as the string "true" or "false" in
     * the praise field and decides whether 20 or 10 points are credited.
     */
    Boolean flag_zan = false;
    private String gName;
    String gid, oid;
    public Handler handler;
    ProgressDialog dialog;
    /**
     * List position from the caller, -1 when the extra is absent; it is handed back to At_PingLun
     * after a successful post.
     */
    int position;

    /**
     * Must run after setContentView, since every lookup reads the inflated at_addfoodpinglun
     * layout.
     */
    public void iniView() {
        rg = (RadioGroup) findViewById(R.id.rg_pl);
        img_lin = (LinearLayout) findViewById(R.id.img_lin);
        rel_img = (RelativeLayout) findViewById(R.id.rel_img);
        img = (ImageView) findViewById(R.id.food_img);
        foodName = (TextView) findViewById(R.id.foodName);
        content = (MyEditTextView) findViewById(R.id.et_content);
        submit = (TextView) findViewById(R.id.tv_tijiao);
        pro = (ImageView) findViewById(R.id.img_xz);
        back = (LinearLayout) findViewById(R.id.lin_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.tv_tijiao:
                // The dialog is kept in a field so both request callbacks can dismiss it; the
                // request itself only starts when the delayed message 222 reaches the handler.
                dialog = myTools.showProgressDialog("正在提交", "请稍后..", At_AddFoodPingLun.this);
                handler.sendEmptyMessageDelayed(222, myTools.minDelayMillis);

                break;

            case R.id.img_xz:
                // A second tap only shows a toast; the like is not sent anywhere until the comment
                // is submitted.
                if (!flag_zan) {
                    flag_zan = true;

                    Toast.makeText(At_AddFoodPingLun.this, "赞成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(At_AddFoodPingLun.this, "你已经赞过商品了", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_addfoodpinglun);
        iniView();
        goods_img = getIntent().getStringExtra("goods_image");
        gid = getIntent().getStringExtra("gid");
        gName = getIntent().getStringExtra("gName");
        oid = getIntent().getStringExtra("oid");
        position = getIntent().getIntExtra("position", -1);
        // Keep the image area as tall as it is wide
        rel_img.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this run once; setting new layout
                        // params starts another layout pass that would otherwise call it again.
                        rel_img.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) img_lin
                                .getLayoutParams();
                        p.height = rel_img.getMeasuredWidth();
                        img_lin.setLayoutParams(p);

                    }
                });
        foodName.setText(gName);
        // With an empty image string Glide is skipped and the ImageView shows whatever the layout
        // gives it.
        if (!goods_img.equals("")) {
            Glide.with(At_AddFoodPingLun.this)
                    .load(goods_img)
                    .into(img);
        }

        // Created before the click listeners are attached below, so a submit tap always finds a
        // handler to post to.
        handler = new Handler() {
            @Override
            public void handleMessage(Message aMsg) {
                super.handleMessage(aMsg);
                switch (aMsg.what) {
                    case 222:
                        // An empty comment falls back to the hint text
                        String commentText;
                        if (!content.getText().toString().equals("")) {
                            commentText = new UrlCodec().encodeInput(content.getText().toString());
                        } else {
                            commentText = new UrlCodec().encodeInput(content.getHint().toString());

                        }
                        // The uid comes from preferences, with "-1" when none is stored; the text
                        // has already been through UrlCodec.encodeInput in either branch.
                        pinglun(AppConfig.prefs
                                        .getString("uid", "-1"), gid,
                                commentText, flag_zan.toString(), oid);
                        break;
                }
            }

        };
        back.setOnClickListener(At_AddFoodPingLun.this);
        submit.setOnClickListener(At_AddFoodPingLun.this);
        pro.setOnClickListener(At_AddFoodPingLun.this);
        // Besides setting comment_type, each choice swaps the hint, which matters because an empty
        // comment is submitted as that hint.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_good:
                        comment_type = "good";
                        content.setHint("非常棒！赞一个！^_^");
                        break;
                    case R.id.rb_middle:
                        comment_type = "middle";
                        content.setHint("不错，还可以^_~");
                        break;
                    case R.id.rb_poor:
                        comment_type = "negative";
                        content.setHint("不满意，有待改进！");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * POSTs to ApiConfig.baseUrl + "addComment" with myTools' timeout; comment_type is read from
     * the field rather than passed in, so it reflects the radio choice at send time.
     */
    public void pinglun(String uid, String gid, String content,
                        String praise, String oid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("praise", praise);
        params.addBodyParameter("content", content);
        params.addBodyParameter("state_value", comment_type);
        params.addBodyParameter("oid", oid);
        HttpUtils client = new HttpUtils();
        client.configTimeout(myTools.timeoutMillis);
        client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "addComment", params,
                new RequestCallBack() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Both callbacks dismiss the dialog first, so it closes whether the
                        // request fails, the server refuses, or the body cannot be parsed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        myTools.handleNetworkError(At_AddFoodPingLun.this, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject((String) responseInfo.result);

                            // Reading the field as a string and parsing it accepts both a JSON
                            // true and the string "true"; any other value, such as "1", counts as
                            // failure, and a missing key throws into the catch below.
                            Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
                            if (success) {
                                Toast mToast = new Toast(At_AddFoodPingLun.this);
                                // This local holds the toast markup and shadows the comment
                                // parameter of the same name.
                                String content = "";
                                View view = LayoutInflater.from(At_AddFoodPingLun.this).inflate(R.layout.points_view, null);
                                if (flag_zan) {
                                    // getColor returns the colour as an int, so it is written into
                                    // the font tag as a decimal number.
                                    content = "获得" + "<font color=" + getResources().getColor(R.color.C8) + ">"
                                            + 20 + "</font>"
                                            + "积分";
                                    // The stored score is kept as a string; for example "50"
                                    // becomes "70" with a like here, or "60" in the branch below.
                                    int score = Integer.parseInt(AppConfig.prefs.getString("score", "-1")) + 20;
                                    AppConfig.prefs.edit().putString("score", "" + score)
                                            .commit();
                                } else {

                                    content = "获得" + "<font color=" + getResources().getColor(R.color.C8) + ">"
                                            + 10 + "</font>"
                                            + "积分";
                                    int score = Integer.parseInt(AppConfig.prefs.getString("score", "-1")) + 10;
                                    AppConfig.prefs.edit().putString("score", "" + score)
                                            .commit();
                                }
                                TextView score = (TextView) view.findViewById(R.id.text_score);
                                mToast.setView(view);
                                score

                                        .setText(Html.fromHtml(content));
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.setDuration(Toast.LENGTH_SHORT);
                                mToast.show();
                                // CLEAR_TOP with SINGLE_TOP brings an existing At_PingLun forward,
                                // finishing the activities above it including this one, and
                                // delivers the position through onNewIntent instead of creating a
                                // new instance.
                                Intent intent = new Intent(At_AddFoodPingLun.this, At_PingLun.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("position", position);
                                startActivity(intent);
                            } else
                                Toast.makeText(At_AddFoodPingLun.this, "提交失败", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After a malformed body the user stays on this screen with the
                            // parse-error message, so the comment can be sent again.
                            myTools.showParseError(At_AddFoodPingLun.this);
                        }

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

}
