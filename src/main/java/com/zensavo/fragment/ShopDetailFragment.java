/*
 * Shows a shop's details inside At_ShopGoods, as a header on an XListView_no_foot.
 * onActivityCreated wires views and listeners, then calls onRefresh. onRefresh posts getShopDetail
 * with the shop's sid, plus the uid when one is stored, and ShopDetailCallback fills the header
 * and sets isCollected and dataLoaded. The collect button sends collectShop or cancelCollection
 * through CollectClickListener, and the retry header reloads through onRefresh.
 */
package com.zensavo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.ListView.RefreshListener;
import com.zensavo.ListView.XListView_no_foot;
import com.zensavo.adapter.EmptyListAdapter;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_ShopGoods;

@SuppressLint({"ValidFragment"})
public class ShopDetailFragment extends Fragment implements RefreshListener {

    // Set from each shop detail answer while a uid is stored, and used by CollectClickListener to
    // choose between cancel and collect.
    Boolean isCollected = false;
    // Becomes true after the first success answer and is never reset in this class, so later
    // failures keep the shop-info header.
    Boolean dataLoaded = false;

    // ShopDetailCallback calls this first in every outcome.
    final void finishRefreshAndLoad()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public void loadShopDetail() {
        HttpUtils client = new HttpUtils();
        RequestParams parameter = new RequestParams();

        // uid is added only when one is stored, so the "-1" default is never used inside this
        // check.
        if(AppConfig.prefs.getString("uid", null) != null){
            parameter.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
        }

        // sid comes from the shared AppConfig.shopCart data and is cast to String, so a value of
        // another type throws ClassCastException.
        parameter.addBodyParameter("sid", (String) AppConfig.shopCart.data.get("sid"));

        client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getShopDetail", parameter, new ShopDetailCallback(this));
    }

    // CollectAddHandler handles the answer. CollectClickListener calls this only when a uid is
    // stored, so the "-1" fallback is not reached from there.
    public void collectShop(){
        RequestParams parameter = new RequestParams();
        parameter.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
        parameter.addBodyParameter("sid", (String)AppConfig.shopCart.data.get("sid"));

        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "collectShopOrGoods", parameter, new CollectAddHandler(this));
    }

    // Sends the same uid and sid as collectShop; CollectRemoveHandler handles the answer.
    public void cancelCollection(){
        RequestParams parameter = new RequestParams();
        parameter.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
        parameter.addBodyParameter("sid", (String)AppConfig.shopCart.data.get("sid"));

        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "cancelCollection", parameter, new CollectRemoveHandler(this));
    }

    /*ListView*/
    XListView_no_foot listView;

    private View retryHeader;
    View shopInfoHeader;

    private LinearLayout retryLayout;
    TextView shopName;
    TextView collectButton;
    private TextView retryButton;
    TextView praiseText;
    TextView rulesText;
    TextView deliveryTime;
    TextView startPrice;
    TextView deliveryFee;
    TextView addressText;
    TextView introText;

    LinearLayout tagsLayout;

    ImageView shopImage;

    private LinearLayout rowMenu;
    private LinearLayout shopCarLayout;
    private LinearLayout backLayout;

    private View rootView;

    /*Init UI*/
    Activity activity;

    /*Helper*/
    AppHelper helper;

    public void removeHeaderViews(){
        listView.removeHeaderView(shopInfoHeader);
        listView.removeHeaderView(retryHeader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_shop_introduction, container, false);

        return view;
    }

    // The retry header appears only when handleNetworkError returns true and no success answer has
    // set dataLoaded.
    public void showErrorHeader(String strMsg){
        if(helper.handleNetworkError(activity, strMsg) && !dataLoaded){
            removeHeaderViews();
            listView.addHeaderView(retryHeader);
        }
    }

    // activity and rootView must be set before initViews, and helper before onRefresh, because the
    // callback and showErrorHeader use it.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        rootView = getView();

        initViews();

        backLayout = ((At_ShopGoods) activity).back;
        rowMenu = ((At_ShopGoods) activity).row_menu;
        shopCarLayout = ((At_ShopGoods) activity).lin_shop_car;

        /*Helper*/
        helper = new AppHelper();

        // Only the retry layout is sized here, since this screen has no empty header; the last
        // flag is false, unlike GoodsListFragment.
        helper.setupListHeight(retryLayout, backLayout, rowMenu, shopCarLayout, false, activity);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(new EmptyListAdapter());

        retryButton.setOnClickListener(new ShopHeaderRefreshClickListener(this));

        collectButton.setOnClickListener(new CollectClickListener(this));

        onRefresh();
    }

    // Unlike GoodsListFragment, there is no page to reset. Message 222 goes to the activity only
    // while its flag_foodKindLoad is false, and this class never sets that flag.
    @Override
    public void onRefresh() {
        listView.pullRefreshing = true;
        listView.headerView.setState(listView.headerView.stateRefreshing);
        if(!((At_ShopGoods) activity).flag_foodKindLoad){
            ((At_ShopGoods) activity).handler.sendEmptyMessage(222);
        }
        loadShopDetail();
    }

    // Needs activity and rootView already set. All shop fields live in the detached shop-info
    // header, which ShopDetailCallback attaches after a success answer.
    public void initViews(){
        shopInfoHeader = LayoutInflater.from(activity).inflate(R.layout.header_item_shop_info, null);
        retryHeader = LayoutInflater.from(activity).inflate(R.layout.header_retry_item, null);

        retryButton = (TextView)retryHeader.findViewById(R.id.button_retry);
        retryLayout = (LinearLayout)retryHeader.findViewById(R.id.layout_retry);

        listView = (XListView_no_foot) rootView.findViewById(R.id.item_food_list);

        rulesText = (TextView)shopInfoHeader.findViewById(R.id.text_shop_rules);
        shopName = (TextView)shopInfoHeader.findViewById(R.id.text_shop_name);
        shopImage = (ImageView)shopInfoHeader.findViewById(R.id.img_sd_header_img);
        collectButton = (TextView)shopInfoHeader.findViewById(R.id.text_collect_button);
        praiseText = (TextView)shopInfoHeader.findViewById(R.id.text_praise);
        deliveryTime = (TextView)shopInfoHeader.findViewById(R.id.text_delivery_time);
        startPrice = (TextView)shopInfoHeader.findViewById(R.id.text_start_price);
        deliveryFee = (TextView)shopInfoHeader.findViewById(R.id.text_delivery_price);
        tagsLayout = (LinearLayout) shopInfoHeader.findViewById(R.id.msdi_ll_shopTagInfo);
        introText = (TextView)shopInfoHeader.findViewById(R.id.text_shop_intro);
        addressText = (TextView)shopInfoHeader.findViewById(R.id.text_shop_address);
    }

}
