/*
 * Fills ShopDetailFragment's shop-info header from the shop detail answer. Every outcome first
 * stops the pull animations; a failure then may show the retry header. A successful answer sets
 * dataLoaded, rebuilds the tag rows, loads the shop image and fills the text fields. It reads
 * is_collected only when a uid is stored, and finally swaps the shop-info header into the list.
 */
package com.zensavo.fragment;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.R;
import com.zensavo.tool.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopDetailCallback extends RequestCallBack {
  public void onFailure(HttpException httpException, String strMsg) {
    owner.finishRefreshAndLoad();
    owner.showErrorHeader(strMsg);
  }

  public void onLoading(long count, long current, boolean isUploading) {
  }

  public void onStart() {
  }

  public void onSuccess(ResponseInfo objectResponse) {
    owner.finishRefreshAndLoad();

    // An empty body is ignored with no message.
    if (!((String) objectResponse.result).equals("")) {
      try {
        JSONObject jsonObject = new JSONObject((String) objectResponse.result);

        if (jsonObject.getBoolean("success")) {
          // Old tag rows are removed first so a refresh does not duplicate them.
          owner.tagsLayout.removeAllViews();

          // This is set before any field is read. Once any success answer arrives, later failures
          // no longer show the retry header, even if parsing below throws.
          owner.dataLoaded = true;
          JSONObject shopJson = jsonObject.getJSONObject("shop");

          if (shopJson.getString("image").equals("")) {
            owner.shopImage.setImageResource(R.drawable.kindl_no_img);

          } else {
            Glide.with(owner.activity).load(shopJson.getString("image")).centerCrop().into(owner.shopImage);
          }

          // tags arrives as a string holding a JSON array, so it is parsed a second time. Each
          // element needs icon and intro, or a JSONException stops the whole fill.
          JSONArray tags = new JSONArray(shopJson.getString("tags"));

          for (int i = 0; i < tags.length(); i++) {
            JSONObject tagsInfo = tags.getJSONObject(i);

            // Each tag becomes a horizontal row: a 25 dp square icon, then its vertically centred
            // text. There are 12 px below each row and 12 px between icon and text.
            LinearLayout preferentialLayout = new LinearLayout(owner.activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            textParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, 0, 0, 12);
            preferentialLayout.setLayoutParams(layoutParams);
            preferentialLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView icon = new ImageView(owner.activity);
            imageParams.setMargins(0, 0, 12, 0);
            imageParams.height = owner.helper.dpToPx(owner.activity, 25.0F);
            imageParams.width = owner.helper.dpToPx(owner.activity, 25.0F);
            icon.setLayoutParams(imageParams);
            if (tagsInfo.getString("icon").equals("")) {
              icon.setImageResource(R.drawable.kindl_no_img);
            } else {
              // Tag icons go through AppConfig.imageLoader with the shared imageOptions, while the
              // shop image uses Glide.
              AppConfig.imageLoader.displayImage(tagsInfo.getString("icon"), icon, AppConfig.imageOptions);
            }

            TextView tagsText = new TextView(owner.activity);
            tagsText.setLayoutParams(textParams);
            tagsText.setText(tagsInfo.getString("intro").trim());

            preferentialLayout.addView(icon);
            preferentialLayout.addView(tagsText);
            owner.tagsLayout.addView(preferentialLayout);
          }

          // With no tags there is no last row, and getChildAt would return null.
          if (tags.length() > 0) {
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) owner.tagsLayout.getChildAt(tags.length() - 1).getLayoutParams();
            textParams.setMargins(0, 0, 0, 12);
            owner.tagsLayout.getChildAt(tags.length() - 1).setLayoutParams(textParams);
          }

          if (!shopJson.getString("image").equals("") && shopJson.getString("image") != null) {
            Glide.with(owner.activity).load(shopJson.getString("image")).centerCrop().into(owner.shopImage);
          } else {
            owner.shopImage.setImageResource(R.drawable.kindl_no_img);
          }

          owner.rulesText.setText(shopJson.getString("rules"));
          // Both prices pass through formatPrice and get a 元 suffix.
          owner.deliveryFee.setText(owner.helper.formatPrice(shopJson.getString("delivery_fee")) + "元");
          owner.introText.setText(shopJson.getString("intro"));
          owner.addressText.setText(shopJson.getString("address"));
          owner.startPrice.setText(owner.helper.formatPrice(shopJson.getString("start_price")) + "元");
          owner.shopName.setText(shopJson.getString("name"));
          owner.deliveryTime.setText(shopJson.getString("aat"));
          owner.praiseText.setText(shopJson.getString("praise"));

          // Boolean.parseBoolean gives true only for "true", ignoring case, so any other value
          // counts as not collected. Without a uid, isCollected and the button text keep their
          // earlier values.
          if (AppConfig.prefs.getString("uid", null) != null) {
            owner.isCollected = Boolean.parseBoolean(shopJson.getString("is_collected"));

            if (owner.isCollected) {
              owner.collectButton.setText("取消收藏");
            } else {
              owner.collectButton.setText("收藏");
            }
          }

          // The shop-info header is attached only after all fields are set, so a JSONException
          // above leaves the previous header in place.
          owner.removeHeaderViews();
          owner.listView.addHeaderView(owner.shopInfoHeader);
        } else {
          owner.helper.showExceptionToast(owner.activity);
        }

      } catch (JSONException e) {
        e.printStackTrace();
        owner.helper.showParseError(owner.activity);
      }

    }
  }

  ShopDetailCallback(ShopDetailFragment shopDetailFragment) {
    owner = shopDetailFragment;
  }

  final ShopDetailFragment owner;
}
