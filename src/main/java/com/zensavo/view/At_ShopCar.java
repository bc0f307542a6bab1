/*
 * Shopping-cart screen: it loads the saved cart items and shop record through FoodDao, shows each
 * item with its unit and line price, and shows a grand total that includes the delivery fee. The
 * per-row buttons add, remove or delete items. Any removal that would drop the cart below the
 * amount read from the shop record's getName() offers to clear the whole cart instead. After every
 * change, sureGoodsOrShopsOrderUI reloads foodList, notifies the adapter and calls fresh. Checkout
 * posts to getOrderExtra, fills AppConfig.foodCart.extras and opens At_MakeOrder. The
 * customer-service row opens a KFAPIs chat on a background thread.
 */
package com.zensavo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class At_ShopCar extends At_BaseActivity implements View.OnClickListener {
    private ListView lv_food;
    private TextView submitOrder, shop_name, shop_yunfei;
    public TextView tv_totalPrice;
    private RelativeLayout rel;
    public LinearLayout lin_shop, lin_kefu;
    private LinearLayout back;
    /**
     * DAO used by the activity and its dialogs; it is created in onCreate before anything reads
     * the cart. The adapter keeps its own separate FoodDao instance.
     */
    FoodDao doMyDB;
    /**
     * Raw list of OrderInfo rows shared with the inner adapter. It is replaced, not edited, on
     * each refresh, so the adapter sees the new list only after notifyDataSetChanged.
     */
    ArrayList foodList;
    private Ad_ShopCarFood ad_ShopCarFood;
    private ImageView no_dongxi_img;
    private TextView no_dong_xi_txt;
    private LinearLayout no_dong_xi_lin;

    /**
     * Shows a confirm dialog. Kind "one" deletes the single item whose key is gid. Kind "two"
     * clears the whole cart and ignores gid. For any other kind the sure button gets no listener,
     * so only cancel closes the dialog.
     */
    public void delTiShi(String kind, final String gid) {
        final Dialog dialog = new Dialog(this);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.dialog_public, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        final TextView head = (TextView) mView.findViewById(R.id.dialog_head);
        final TextView title_text = (TextView) mView.findViewById(R.id.dialog_public_content);
        // The back key cannot close the dialog; the user must pick cancel or sure.
        dialog.setCancelable(false);
        final TextView cancel = (TextView) mView.findViewById(R.id.dialog_cancel);
        final TextView sure = (TextView) mView.findViewById(R.id.dialog_sure);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (kind.equals("one")) {
            head.setText("删除提示");
            title_text.setText("您确定要删除该商品吗");
            sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed first and the screen is rebuilt before the dialog closes,
                    // so the list and total already match the database.
                    doMyDB.deleteFood(gid);
                    sureGoodsOrShopsOrderUI();
                    dialog.dismiss();
                }
            });
        } else if (kind.equals("two")) {
            head.setText("删除提示");
            title_text.setText("未达起送价，你要删除吗");
            sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the cart is cleared, the reloaded list is empty and fresh switches to
                    // the empty-cart placeholder.
                    doMyDB.clearAll();
                    sureGoodsOrShopsOrderUI();
                    dialog.dismiss();
                }
            });
        }

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 85% of the screen width, for example 1080 px gives 918 px.
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Toggles between the empty placeholder and the cart views, and recomputes the grand total
     * from the current foodList plus the delivery fee.
     */
    public void fresh() {
        ArrayList mTempShopData = doMyDB.getShops();
        float mZongJia = 0;
        // With no items, the shop header, bottom bar and list are hidden, and no shop record is
        // read.
        if (foodList.size() <= 0) {
            no_dong_xi_lin.setVisibility(View.VISIBLE);
            lin_shop.setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
            lv_food.setVisibility(View.GONE);
        } else {
            no_dong_xi_lin.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);
            lin_shop.setVisibility(View.VISIBLE);
            lv_food.setVisibility(View.VISIBLE);
            // Each item's price is looked up in the DAO by the value its getTotalPrice() returns,
            // which is the same key passed to deleteFood and the count methods.
            for (int i = 0; i < foodList.size(); i++) {
                mZongJia += doMyDB.getFoodPrice(((OrderInfo) foodList.get(i)).getTotalPrice());
            }
            // Only the first shop record is read. Its getDetail() supplies the delivery fee and
            // its getOldPrice() the displayed shop name.
            shop_yunfei.setText("(配送费" + myTools.formatPrice("" + ((Goods) mTempShopData.get(0)).getDetail()) + "元)");
            shop_name.setText(((Goods) mTempShopData.get(0)).getOldPrice());
            // The delivery fee is added to the item sum. For example, items of 20.5 plus a fee of
            // 3 give 23.5 before formatting.
            mZongJia += Float.parseFloat(((Goods) mTempShopData.get(0)).getDetail());
            tv_totalPrice.setText("总计：" + myTools.formatPrice("" + mZongJia) + "元");
        }
    }

    /**
     * Must run after setContentView and before fresh, which uses these views.
     */
    public void iniView() {
        lin_kefu = (LinearLayout) findViewById(R.id.shop_car_lin_kefu);
        lin_shop = (LinearLayout) findViewById(R.id.shop_car_lin_shop);
        shop_yunfei = (TextView) findViewById(R.id.shop_car_tv_yunfei);
        shop_name = (TextView) findViewById(R.id.klx_tv_shop_name);
        rel = (RelativeLayout) findViewById(R.id.rel);
        submitOrder = (TextView) findViewById(R.id.shop_car_go_to_settle);
        tv_totalPrice = (TextView) findViewById(R.id.klx_tv_price);
        lv_food = (ListView) findViewById(R.id.lv_food);
        back = (LinearLayout) findViewById(R.id.title_tv_back);
        no_dongxi_img = (ImageView) findViewById(R.id.no_dongxi_img);
        no_dong_xi_txt = (TextView) findViewById(R.id.no_dongxi_txt);
        no_dong_xi_lin = (LinearLayout) findViewById(R.id.no_dongxi_lin);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, settle starts checkout, and the customer-service row opens the
        // chat.
        switch (v.getId()) {
            case R.id.title_tv_back:
                finish();
                break;

            case R.id.shop_car_go_to_settle:
                submit();
                break;
            case R.id.shop_car_lin_kefu:
                // Runs on a worker thread because it may download the avatar over HTTP, which
                // Android forbids on the main thread, and because it decodes bitmaps.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Bitmap kefuOtherIcon = BitmapFactory.decodeResource(getResources(), R.drawable.kefu_other);
                            // Both chat icons are scaled to a square of pageSize dp converted to
                            // pixels.
                            kefuOtherIcon = Bitmap.createScaledBitmap(
                                    kefuOtherIcon,
                                    myTools.dpToPx(At_ShopCar.this, myTools.pageSize),
                                    myTools.dpToPx(At_ShopCar.this, myTools.pageSize), true);
                            Bitmap kefuSelfIcon = BitmapFactory.decodeResource(getResources(), R.drawable.kefu_icon);
                            kefuSelfIcon = Bitmap.createScaledBitmap(
                                    kefuSelfIcon,
                                    myTools.dpToPx(At_ShopCar.this, myTools.pageSize),
                                    myTools.dpToPx(At_ShopCar.this, myTools.pageSize), true);

                            // With no saved avatar URL, or one that cannot be fetched or decoded,
                            // the bundled default icon is used for the other party.
                            if (!AppConfig.prefs.getString("avatar", "").equals("")) {
                                HttpURLConnection conn = null;
                                InputStream is = null;
                                try {
                                    URL myFileUrl = new URL(AppConfig.prefs.getString("avatar", ""));
                                    conn = (HttpURLConnection) myFileUrl.openConnection();
                                    conn.setDoInput(true);
                                    conn.connect();
                                    is = conn.getInputStream();
                                    Bitmap avatar = BitmapFactory.decodeStream(is);
                                    if (avatar != null) {
                                        kefuOtherIcon = Bitmap.createScaledBitmap(
                                                avatar,
                                                myTools.dpToPx(At_ShopCar.this, myTools.pageSize),
                                                myTools.dpToPx(At_ShopCar.this, myTools.pageSize), true);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The stream and connection are released whether or not the
                                    // download succeeded.
                                    if (is != null) is.close();
                                    if (conn != null) conn.disconnect();
                                }
                            }
                            // The chat starts with the scaled icons, then tags the visitor with
                            // the saved nickname, falling back to "匿名" when none is stored.
                            KFAPIs.startChat(At_ShopCar.this, myTools.kefuAccount, "在线客服", null, false,
                                    5, kefuSelfIcon, kefuOtherIcon, false, false, null);
                            KFAPIs.setTagNickname(AppConfig.prefs.getString("nickname", "匿名"), At_ShopCar.this);
                            // 及时释放资源
                            if (null != kefuOtherIcon) {
                                kefuOtherIcon.recycle();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before iniView looks up views, and foodList must be loaded before
        // the adapter is attached, because getCount reads it.
        setContentView(R.layout.at_shopcar);
        iniView();
        doMyDB = new FoodDao();
        foodList = doMyDB.getAvailableFoods();
        ad_ShopCarFood = new Ad_ShopCarFood(this);
        lv_food.setAdapter(ad_ShopCarFood);

        no_dongxi_img.setImageResource(R.drawable.no_dang_gou_car);
        no_dong_xi_txt.setText("暂无商品，赶紧去购物吧");

        //设置监听
        back.setOnClickListener(this);
        submitOrder.setOnClickListener(this);
        lin_kefu.setOnClickListener(this);
        // The first render happens after listeners are set and the list is loaded.
        fresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the chat visitor login each time the screen returns to the foreground.
        KFAPIs.visitorLogin(this);
    }

    /**
     * 提交订单
     */
    public void submit() {
        // Requests order extras for the cart's shop. On success it stores them in the shared cart
        // and opens the order screen.
        RequestParams params = new RequestParams();
        // "-1" is the default when no uid is stored, so the uid is sent only for a saved user.
        if (!AppConfig.prefs.getString("uid", "-1").equals("-1")) {
            params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
        }

        // The shop id comes from the first shop record's getSales() value, the same value later
        // stored as "sid".
        params.addBodyParameter("sid", ((Goods) doMyDB.getShops().get(0)).getSales());

        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getOrderExtra", params, new RequestCallBack() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo t) {
                try {
                    // Each entry of the start_end array is copied as a string and later stored
                    // under "ls_time".
                    ArrayList<String> list = new ArrayList<>();
                    JSONObject json = new JSONObject((String) t.result);
                    JSONArray array = json.getJSONArray("start_end");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    Intent intent = new Intent(At_ShopCar.this, At_MakeOrder.class);

                    // Extras are cleared first so values from an earlier checkout cannot leak into
                    // this one.
                    AppConfig.foodCart.extras.clear();
                    AppConfig.foodCart.extras.put("canInvoice", json.getString("invoice"));//允许开发票
                    AppConfig.foodCart.extras.put("sid", ((Goods) doMyDB.getShops().get(0)).getSales());
                    AppConfig.foodCart.extras.put("payment", json.getString("payment"));
                    AppConfig.foodCart.extras.put("ls_time", list);

                    // Phone and invoice data are added only when a uid is stored. A bound phone
                    // comes from the global prefs. Otherwise the reserved phone is read from a
                    // per-user prefs file named after the uid.
                    if (!AppConfig.prefs.getString("uid", "").equals("")) {
                        if (AppConfig.prefs.getBoolean("phone_bind", false)) {
                            AppConfig.foodCart.extras.put("phone", AppConfig.prefs.getString("phone", ""));
                        } else {
                            SharedPreferences shared = getSharedPreferences(AppConfig.prefs.getString("uid", "-1"), Context.MODE_PRIVATE);
                            AppConfig.foodCart.extras.put("phone", shared.getString("phone_reservation", ""));
                        }
                        SharedPreferences shared = getSharedPreferences(AppConfig.prefs.getString("uid", "-1"), Context.MODE_PRIVATE);
                        AppConfig.foodCart.extras.put("invoice", shared.getString("invoice", ""));
                    }

                    // The intent carries no extras; At_MakeOrder gets its data through
                    // AppConfig.foodCart.extras.
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String strMsg) {
                // Network failures are passed to the shared handler with the message from the
                // library.
                myTools.handleNetworkError(At_ShopCar.this, strMsg);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 商品或商家状态变化后，购物车界面列表刷新
     */
    public void sureGoodsOrShopsOrderUI() {
        // The list is reloaded before the adapter is notified, so getView reads fresh rows, and
        // fresh then recomputes the total.
        foodList = doMyDB.getAvailableFoods();
        ad_ShopCarFood.notifyDataSetChanged();
        fresh();
    }

    /**
     * 购物车界面列表适配器
     */
    public class Ad_ShopCarFood extends BaseAdapter {

        FoodDao doMyDB = new FoodDao();
        private AppHelper myTools;
        private Context context;

        public Ad_ShopCarFood(Context context) {
            this.context = context;
            myTools = new AppHelper();
        }

        @Override
        public int getCount() {
            // Reads the outer activity's current list, so the row count follows each reload.
            return foodList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no stable ids are used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // The unit price is getPayTime() times getProductName(). The line total is the
            // formatted unit price times the quantity. For example, 12.5 × 0.8 = 10.0 with
            // quantity 3 gives 30.0, so the total agrees with the unit price shown.
            float price = Float.parseFloat(((OrderInfo) foodList.get(position)).getPayTime())
                    * Float.parseFloat(((OrderInfo) foodList.get(position)).getProductName());
            float total = Float.parseFloat(myTools.formatPrice("" + price))
                    * ((OrderInfo) foodList.get(position)).getQuantity();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.xlist_food, null);
                holder = new Holder();
                holder.foodName = (TextView) convertView.findViewById(R.id.klx_tv_food_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.klx_tv_price);
                holder.image = (ImageView) convertView.findViewById(R.id.food_img);
                holder.del = (ImageView) convertView.findViewById(R.id.del);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.food_total_price = (TextView) convertView.findViewById(R.id.food_total_price);
                holder.jian = (TextView) convertView.findViewById(R.id.jian);
                holder.add = (TextView) convertView.findViewById(R.id.add);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            // 设置图片
            if (holder.image.getTag() == null)
                holder.image.setTag("");
            if (!((OrderInfo) foodList.get(position)).getRemark().equals(holder.image.getTag().toString())) {
                if (((OrderInfo) foodList.get(position)).getRemark().equals(""))
                    holder.image.setImageResource(R.drawable.waimai_deme);
                else
                    AppConfig.imageLoader.displayImage(((OrderInfo) foodList.get(position)).getRemark(),
                            holder.image, AppConfig.imageOptions);
                holder.image.setTag(((OrderInfo) foodList.get(position)).getRemark());
            }

            holder.count.setText(((OrderInfo) foodList.get(position)).getQuantity() + "");
            // 设置价格
            holder.tv_price.setText("￥" + myTools.formatPrice("" + price));
            holder.foodName.setText(((OrderInfo) foodList.get(position)).getOrderStatus());
            holder.food_total_price.setText("￥" + myTools.formatPrice("" + total));

            // Listeners are reattached on every bind, so a recycled row acts on its current
            // position.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts this item's price from the cart total and compares the rest with
                    // the shop record's getName() value. With a total of 50, an item of 15 and a
                    // limit of 30, 35 ≥ 30, so just the item is offered for deletion. With a limit
                    // of 40 the result is −5, so clearing the whole cart is offered.
                    float zongjia_lessOnefood = doMyDB.getTotalPrice() - doMyDB.getFoodPrice(((OrderInfo) foodList.get(position)).getTotalPrice());
                    if (zongjia_lessOnefood - Float.parseFloat(((Goods) doMyDB.getShops().get(0)).getName()) >= 0) {
                        delTiShi("one", ((OrderInfo) foodList.get(position)).getTotalPrice());

                    } else {
                        delTiShi("two", "");
                    }

                }
            });
            holder.jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read before decrementing and decides whether the row must be
                    // deleted.
                    int foodCount = doMyDB.getFoodCount(((OrderInfo) foodList.get(position)).getTotalPrice());
                    float zongjia = doMyDB.getTotalPrice();
                    float price = Float.parseFloat(((OrderInfo) foodList.get(position)).getPayTime());
                    // Removing one unit subtracts one unit price (getPayTime × getProductName)
                    // from the total, then applies the same limit check as delete.
                    float zongjia_less = zongjia - price * Float.parseFloat(((OrderInfo) foodList.get(position)).getProductName());
                    if ((zongjia_less - Float.parseFloat(((Goods) doMyDB.getShops().get(0)).getName())) >= 0) {
                        doMyDB.decrementFoodCount(((OrderInfo) foodList.get(position)).getTotalPrice());
                        // When the last unit is removed, for example a count of 1 going to 0, the
                        // row itself is deleted so no zero-quantity entry stays.
                        if (foodCount - 1 <= 0)
                            doMyDB.deleteFood(((OrderInfo) foodList.get(position)).getTotalPrice());
                        sureGoodsOrShopsOrderUI();
                    } else
                        delTiShi("two", "");
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding has no limit check; it increments the count and rebuilds the screen.
                    doMyDB.incrementFoodCount(((OrderInfo) foodList.get(position)).getTotalPrice());
                    sureGoodsOrShopsOrderUI();
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views so a recycled row skips repeated findViewById calls.
         */
        class Holder {
            public TextView foodName, tv_price, jian, count, add, food_total_price;
            public ImageView image, del;

        }
    }
}
