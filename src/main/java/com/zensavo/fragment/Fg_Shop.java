/*
 * Runs the nearby-shop screen: it locates the user or reuses the saved place, then posts paged
 * shop queries and shows the results in a pull-to-refresh list under a filter bar with three
 * drop-down popup menus. Category and intro data load at start-up, and their callback classes
 * write straight into this fragment's package-private fields, setting hasCategories and hasIntros
 * to gate two of the menus. Query state is shared through static AppConfig fields (center, sort,
 * pendingExtra, isSorted), so order matters: the location is saved before onRefresh reads it, and
 * updateQueryAndRefresh rebuilds the keyword before reloading. validateCart posts cart ids for
 * fresh prices, and ValidateCartCallback handles the reply.
 */
package com.zensavo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.ShopListAdapter;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;
import com.zensavo.view.At_ChangeLocation;
import com.zensavo.view.At_Main;
import com.zensavo.view.At_SearchShop;

import java.util.ArrayList;

public class Fg_Shop extends Fragment implements View.OnClickListener, View.OnTouchListener, LoadRefreshListener {

    private LinearLayout layoutSearch;
    private LinearLayout layoutLocation;
    private LinearLayout layoutCategory;
    private LinearLayout layoutDistance;
    private LinearLayout layoutSort;
    private LinearLayout layoutFilterBar;
    private LinearLayout layoutSubHeader;

    private TextView refreshText;
    private ImageView refreshIcon;
    private ImageView categoryArrow;
    private ImageView distanceArrow;
    private ImageView sortArrow;
    private ImageView locationIcon;
    private ImageView headerImage;

    private View sortMenuView;
    private View distanceMenuView;
    private View categoryMenuView;
    private View headerMessageView;

    private LinearLayout layoutHeaderTop;
    private LinearLayout layoutRefreshButton;
    private LinearLayout layoutMenu;
    private LinearLayout layoutFilterContainer;

    private LinearLayout categoryMenuItem;
    private LinearLayout distanceMenuItem;
    private LinearLayout sortMenuItem;

    TextView locationText;
    TextView categoryText;
    TextView sortText;
    TextView distanceText;
    TextView headerText;
    TextView switchText;

    private ListView sortList;
    private ListView distanceList;
    private ExpandableListView categoryList;

    View subHeaderView;
    View headerView;
    XListView listView;

    /**
     * Set true by the category and intro callbacks once their data has parsed; until then taps on
     * those two menus are ignored, and the refresh-message button reloads whichever is still
     * false.
     */
    Boolean hasCategories = false;
    Boolean hasIntros = false;

    Activity activity;
    /**
     * Raw lists shared with the adapters: categories holds SearchResult entries from
     * CategoriesCallback, and intros holds Post groups from ShopInfoCallback.
     */
    ArrayList categories;
    ArrayList intros;
    ShopSectionAdapter sortAdapter;
    CategoryAdapter categoryAdapter;
    private SortOptionAdapter distanceAdapter;

    ShopListAdapter shopAdapter;
    ImageView headerIcon;
    public HttpHandler request;
    ProgressDialog progressDialog;
    /**
     * The page sent by loadAroundShops; onRefresh resets it to 1, and nothing in this class
     * increments it.
     */
    public int pageNo = 1;
    SharedPreferences prefs;
    AppHelper uiUtils;
    /**
     * Replaced by a ShopHandler in onActivityCreated; the cart button's delayed message 678 goes
     * to that handler.
     */
    public Handler handler = new Handler();
    FoodDao cart = new FoodDao();

    private View rootView;

    PopupWindow categoryPopup;
    PopupWindow distancePopup;
    PopupWindow sortPopup;

    /**
     * Shop rows shown by shopAdapter; showEmptyHint checks its size.
     */
    ArrayList shops = null;

    private LocationManagerProxy locationManager;
    String noticeUrl = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; view lookups wait until onActivityCreated, when getView() is
        // available.
        return layoutInflater.inflate(R.layout.fg_shop, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // activity and rootView must be assigned before initViews, which inflates with activity
        // and searches rootView.
        activity = getActivity();
        rootView = getView();
        initViews();
        uiUtils = new AppHelper();
        locationManager = LocationManagerProxy.getInstance(activity);
        locationManager.setGpsEnable(false);
        categories = new ArrayList();
        intros = new ArrayList();
        // The distance label shows AppConfig.sortTitle and the sort label shows
        // AppConfig.guaranteeTitle.
        categoryText.setText(AppConfig.categoryTitle);
        distanceText.setText(AppConfig.sortTitle);
        sortText.setText(AppConfig.guaranteeTitle);
        layoutCategory.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
        layoutDistance.setOnClickListener(this);
        layoutMenu.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        layoutLocation.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
        // Touch listeners on the popup roots let a tap outside each menu panel close its popup;
        // see onTouch.
        categoryMenuView.setOnTouchListener(this);
        sortMenuView.setOnTouchListener(this);
        distanceMenuView.setOnTouchListener(this);
        shops = new ArrayList();
        prefs = activity.getSharedPreferences("Ad", Context.MODE_PRIVATE);
        shopAdapter = new ShopListAdapter(activity, shops);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(shopAdapter);
        listView.setXListViewListener(this);
        uiUtils.applyTextPadding(activity, switchText);
        uiUtils.setupListHeight(layoutHeaderTop, layoutFilterContainer, layoutFilterBar, null, true, activity);
        uiUtils.setupListHeight(layoutSubHeader, layoutFilterContainer, layoutFilterBar, null, true, activity);
        headerImage.setImageResource(R.drawable.no_shop);
        switchText.setText("点击切换");
        switchText.setTextColor(activity.getResources().getColor(R.color.white));
        switchText.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        // categoryAdapter and sortAdapter must exist before loadCategories and loadIntros run
        // below, because those callbacks call notifyDataSetChanged on them.
        categoryPopup = createPopup(categoryMenuView, categoryArrow);
        categoryAdapter = new CategoryAdapter(this, activity, categories);
        categoryList = (ExpandableListView) categoryMenuView.findViewById(R.id.list_category_menu);
        categoryList.setAdapter(categoryAdapter);
        distancePopup = createPopup(distanceMenuView, distanceArrow);
        distanceAdapter = new SortOptionAdapter(this, activity);
        distanceList.setAdapter(distanceAdapter);
        sortPopup = createPopup(sortMenuView, sortArrow);
        sortAdapter = new ShopSectionAdapter(this);
        sortList.setAdapter(sortAdapter);
        // The handler is swapped for ShopHandler before any request starts, so delayed messages
        // reach it.
        handler = new ShopHandler(this);
        headerIcon.setOnClickListener(new HeaderIconClickListener(this));
        layoutRefreshButton.setOnClickListener(new RefreshButtonClickListener(this));
        // The three requests start without waiting for each other; locateUser ends in onRefresh
        // either now or when a location arrives.
        locateUser();
        loadIntros();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location proxy obtained in onActivityCreated.
        locationManager.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The host activity must be At_Main, because its sliding menu is toggled through a
            // cast.
            case R.id.layout_menu:
                ((At_Main) activity).mSlidingMenu.toggle(true);
                break;
            // Both the location bar and the sub header's switch text open the location picker.
            case R.id.layout_location:
            case R.id.switch_food_shop:
                startActivity(new Intent(activity, At_ChangeLocation.class));
                break;
            case R.id.layout_category:
                // Without categories the tap is ignored. Otherwise a tap opens the popup below the
                // filter bar, and a tap while it is showing dismisses it, after which
                // DismissArrowListener turns the arrow back down.
                if (hasCategories) {
                    categoryArrow.setBackground(getResources().getDrawable(R.drawable.location_up));
                    if (!categoryPopup.isShowing()) {
                        categoryPopup.showAsDropDown(layoutFilterBar);
                        uiUtils.startScaleAnimation(categoryMenuItem, 200);
                    } else
                        categoryPopup.dismiss();
                }
                break;
            // This menu needs no loaded data, so it toggles on every tap.
            case R.id.layout_distance:
                distanceArrow.setBackground(getResources().getDrawable(R.drawable.location_up));
                if (!distancePopup.isShowing()) {
                    distancePopup.showAsDropDown(layoutFilterBar);
                    uiUtils.startScaleAnimation(distanceMenuItem, 200);
                } else {
                    distancePopup.dismiss();
                }
                break;
            case R.id.layout_sort:
                if (hasIntros) {
                    sortArrow.setBackground(getResources().getDrawable(R.drawable.location_up));
                    if (!sortPopup.isShowing()) {
                        sortPopup.showAsDropDown(layoutFilterBar);
                        uiUtils.startScaleAnimation(sortMenuItem, 300);
                    } else
                        sortPopup.dismiss();
                }
                break;
            case R.id.layout_search:
                startActivity(new Intent(activity, At_SearchShop.class));
                break;
            // Retry path: it expands the list header, clears and reloads each menu source whose
            // flag is still false, and requests the location again. Categories are cleared first
            // because CategoriesCallback adds its fixed entry on every success, even one that
            // fails to parse.
            case R.id.btn_refresh_message:
                listView.getmHeaderView().setVisiableHeight(uiUtils.dpToPx(activity, uiUtils.headerHeight));
                if (!hasCategories) {
                    categories.clear();
                    loadCategories();
                }
                if (!hasIntros) {
                    intros.clear();
                    loadIntros();
                }
                locateUser();
                break;
            case R.id.btn_update_cart:
                // If no shop in the cart reaches its minimum price, the whole cart is cleared
                // before the update.
                if (!cart.hasShopReachingMinPrice()) {
                    cart.clearAll();
                }
                progressDialog = uiUtils.showProgressDialog("正在更新购物车", "请稍后..", activity);
                // The update continues in ShopHandler, which receives message 678 after
                // uiUtils.minDelayMillis.
                handler.sendEmptyMessageDelayed(678, uiUtils.minDelayMillis);
                break;
        }
    }

    /**
     * 触摸点落在菜单区域外时关闭 PopupWindow
     */
    public void dismissPopupOnOutsideTouch(int menuId, PopupWindow pop, MotionEvent e, View view) {
        // getTop and the other bounds are relative to the panel's parent, while the event is
        // relative to view, so the check relies on the panel being laid out directly in view.
        int cy = view.findViewById(menuId).getTop();
        int by = view.findViewById(menuId).getBottom();
        int lx = view.findViewById(menuId).getLeft();
        int rx = view.findViewById(menuId).getRight();
        int y = (int) e.getY();
        int x = (int) e.getX();
        // Only the finger-up event can dismiss. For example, with the panel spanning y 0 to 400,
        // an ACTION_UP at y 600 closes the popup and one at y 200 leaves it open.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (y < cy || y > by || x < lx || x > rx) {
                pop.dismiss();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Loads with the saved center, the default sort and the current keyword; isSorted false
        // distinguishes this from a refresh.
        AppConfig.isSorted = false;
        loadAroundShops(AppConfig.userPrefs.getString("center", ""), AppConfig.defaultSort, AppConfig.pendingExtra);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, scrolls to the top and forces the header into its
        // refreshing state, so the indicator also shows when the call comes from showSavedLocation
        // or updateQueryAndRefresh and not from a pull.
        pageNo = 1;
        listView.setSelection(0);
        listView.pullRefreshing = true;
        listView.headerView.setState(listView.headerView.stateRefreshing);
        AppConfig.isSorted = true;
        // center is the "longitude,latitude" string saved by ShopLocationListener, or an empty
        // string if nothing is saved yet.
        loadAroundShops(AppConfig.userPrefs.getString("center", ""), AppConfig.defaultSort, AppConfig.pendingExtra);
        Log.wtf("argsort", AppConfig.pendingExtra);
    }

    /**
     * 隐藏PopupWindow
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each popup root routes to the check for its own menu panel; returning true consumes
        // every touch on these roots.
        switch (view.getId()) {
            case R.id.pop_category_root:
                dismissPopupOnOutsideTouch(R.id.layout_category_menu, this.categoryPopup, event, this.categoryMenuView);
                break;
            case R.id.pop_distance_root:
                dismissPopupOnOutsideTouch(R.id.layout_distance_menu, this.distancePopup, event, this.distanceMenuView);
                break;
            case R.id.pop_sort_root:
                dismissPopupOnOutsideTouch(R.id.layout_sort_menu, this.sortPopup, event, this.sortMenuView);
                break;
        }

        return true;
    }

    /**
     * 找到组件
     */
    public void initViews() {
        // Header and popup layouts are inflated with no parent so they can later become list
        // headers or popup content.
        headerView = LayoutInflater.from(activity).inflate(R.layout.hv_ad, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.btn_refresh_header);
        layoutRefreshButton = (LinearLayout) headerView.findViewById(R.id.layout_btn_refresh);
        sortMenuView = LayoutInflater.from(activity).inflate(R.layout.pop_promotion, null);
        categoryMenuView = LayoutInflater.from(activity).inflate(R.layout.pop_shop_kind, null);
        headerMessageView = LayoutInflater.from(activity).inflate(R.layout.hv_no_net, null);
        subHeaderView = LayoutInflater.from(activity).inflate(R.layout.hv_no_dong_xi, null);
        distanceMenuView = LayoutInflater.from(activity).inflate(R.layout.pop_order, null);
        // The menu panels and their lists live inside the popup views, not rootView, so they are
        // found only after those views are inflated above.
        categoryMenuItem = (LinearLayout) categoryMenuView.findViewById(R.id.layout_category_menu);
        distanceMenuItem = (LinearLayout) distanceMenuView.findViewById(R.id.layout_distance_menu);
        sortMenuItem = (LinearLayout) sortMenuView.findViewById(R.id.layout_sort_menu);
        distanceList = (ListView) distanceMenuView.findViewById(R.id.list_distance_menu);
        sortList = (ListView) sortMenuView.findViewById(R.id.list_sort_menu);
        layoutCategory = (LinearLayout) rootView.findViewById(R.id.layout_category);
        layoutSort = (LinearLayout) rootView.findViewById(R.id.layout_sort);
        layoutDistance = (LinearLayout) rootView.findViewById(R.id.layout_distance);
        categoryText = (TextView) rootView.findViewById(R.id.text_category);
        listView = (XListView) rootView.findViewById(R.id.main_list);
        distanceText = (TextView) rootView.findViewById(R.id.text_distance);
        sortText = (TextView) rootView.findViewById(R.id.text_sort);
        refreshIcon = (ImageView) rootView.findViewById(R.id.btn_update_cart);
        categoryArrow = (ImageView) rootView.findViewById(R.id.ic_arrow_category);
        distanceArrow = (ImageView) rootView.findViewById(R.id.ic_arrow_distance);
        sortArrow = (ImageView) rootView.findViewById(R.id.ic_arrow_sort);
        layoutFilterBar = (LinearLayout) rootView.findViewById(R.id.layout_filter_bar);
        layoutFilterContainer = (LinearLayout) rootView.findViewById(R.id.layout_location_container);
        locationIcon = (ImageView) rootView.findViewById(R.id.ic_change_location);
        locationText = (TextView) rootView.findViewById(R.id.text_location);
        layoutLocation = (LinearLayout) rootView.findViewById(R.id.layout_location);
        layoutMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu);
        layoutSearch = (LinearLayout) rootView.findViewById(R.id.layout_search);
        headerImage = (ImageView) subHeaderView.findViewById(R.id.ic_food_shop_header);
        headerText = (TextView) subHeaderView.findViewById(R.id.text_food_shop_header);
        switchText = (TextView) subHeaderView.findViewById(R.id.switch_food_shop);
        layoutSubHeader = (LinearLayout) subHeaderView.findViewById(R.id.layout_switch_food_shop);
        refreshText = (TextView) headerMessageView.findViewById(R.id.btn_refresh_message);
        layoutHeaderTop = (LinearLayout) headerMessageView.findViewById(R.id.layout_food_shop_refresh);
    }

    public void loadCategories() {
        HttpUtils httpClient = new HttpUtils();
        // Sends a POST with no body; CategoriesCallback fills categories and sets hasCategories.
        httpClient.send(HttpRequest.HttpMethod.POST, ApiConfig.API_URL + "allCategories", new CategoriesCallback(this));
    }

    public void loadIntros() {
        HttpUtils httpClient = new HttpUtils();
        // ShopInfoCallback fills intros and sets hasIntros.
        httpClient.send(HttpRequest.HttpMethod.POST, ApiConfig.API_URL + "getIntros", new ShopInfoCallback(this));
    }

    public void locateUser() {
        // With the gps preference on (the default) and enableSound still false, a network location
        // request starts, and its listener later calls showSavedLocation. In every other case
        // enableSound is set and the saved place is shown at once, so once enableSound is true,
        // later calls skip the request.
        if (AppConfig.userPrefs.getBoolean("gps", true) && !AppConfig.enableSound) {
            locationText.setText("正在定位..");
            locationManager.requestLocationData("lbs", -1L, 300F, new ShopLocationListener(this));
        } else if (!AppConfig.userPrefs.getBoolean("gps", true) && !AppConfig.enableSound) {
            AppConfig.enableSound = true;
            showSavedLocation();
        } else {
            AppConfig.enableSound = true;
            showSavedLocation();
        }
    }

    public void showSavedLocation() {
        // Shows the place name saved by ShopLocationListener, or an empty string if none is saved,
        // and then reloads shops from page 1.
        locationText.setText(AppConfig.userPrefs.getString("name", ""));
        locationIcon.setVisibility(View.VISIBLE);
        onRefresh();
    }

    /**
     * 创建下拉菜单
     */
    public PopupWindow createPopup(View view, ImageView icon) {
        // A full-size popup dimmed by the translucent gray background. It is focusable and
        // outside-touchable so it receives key and outside events, animation style 0 plays no
        // animation, and the dismiss listener resets this menu's arrow.
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(0);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_gray));
        pop.setOnDismissListener(new DismissArrowListener(this, icon));
        return pop;
    }

    public void loadAroundShops(String center, String sort, String keyword) {
        RequestParams params = new RequestParams();
        // Every field goes as a POST body string; page is pageNo at send time, for example 3
        // becomes "3".
        params.addBodyParameter("page", pageNo + "");
        params.addBodyParameter("center", center);
        params.addBodyParameter("sort", sort);
        params.addBodyParameter("keyword", keyword);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.API_URL + "getAroundShops", params, new ShopListResponseHandler(this));
    }

    public void updateQueryAndRefresh() {
        // "-1" in either selection means none and becomes an empty string first. Category "12"
        // with no tag gives "category:12", both give "category:12 and tag:5", a tag alone gives
        // "tag:5", and neither leaves the keyword empty.
        if (AppConfig.pendingData.equals("-1"))
            AppConfig.pendingData = "";
        if (AppConfig.sortKeyword.equals("-1"))
            AppConfig.sortKeyword = "";
        AppConfig.pendingExtra = "";
        if (AppConfig.pendingData.equals("") && AppConfig.sortKeyword.equals(""))
            AppConfig.pendingExtra = "";
        else if (!AppConfig.pendingData.equals("") && AppConfig.sortKeyword.equals(""))
            AppConfig.pendingExtra = "category:" + AppConfig.pendingData;
        else if (!AppConfig.pendingData.equals("") && !AppConfig.sortKeyword.equals(""))
            AppConfig.pendingExtra = "category:" + AppConfig.pendingData + " and tag:" + AppConfig.sortKeyword;
        else
            AppConfig.pendingExtra = "tag:" + AppConfig.sortKeyword;
        // Expands the list header, then refreshes from page 1 with the new keyword.
        listView.getmHeaderView().setVisiableHeight(uiUtils.dpToPx(activity, uiUtils.headerHeight));
        onRefresh();
    }

    public void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public void removeHeaderViews() {
        // All three headers are removed so that a caller can add exactly one; removeHeaderView
        // returns false for a header that is not attached.
        listView.removeHeaderView(headerView);
        listView.removeHeaderView(headerMessageView);
        listView.removeHeaderView(subHeaderView);
    }

    public void showEmptyHint(String message) {
        // The message header replaces the other headers only when uiUtils.handleNetworkError
        // returns true and no shop rows are loaded, so a list already on screen stays visible.
        if (uiUtils.handleNetworkError(activity, message) && (shops.size() <= 0)) {
            removeHeaderViews();
            listView.addHeaderView(headerMessageView);
        }
    }

    public void validateCart(String sid, String gid) {
        // Sends the shop and food ids with uiUtils.timeoutMillis as the timeout; the handle is
        // kept in request, and ValidateCartCallback updates the cart and opens the cart screen.
        RequestParams params = new RequestParams();
        params.addBodyParameter("sid", sid);
        params.addBodyParameter("gid", gid);
        HttpUtils httpClient = new HttpUtils();
        httpClient.configTimeout(uiUtils.timeoutMillis);
        request = httpClient.send(HttpRequest.HttpMethod.POST, ApiConfig.API_URL + "validateCart", params, new ValidateCartCallback(this));
    }
}
