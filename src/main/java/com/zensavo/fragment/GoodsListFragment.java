/*
 * Shows a shop's goods inside At_ShopGoods as a sticky-header list of sections, with a banner of
 * up to three golden goods; a banner, retry or empty header is swapped in at the top.
 * onActivityCreated builds the views and shared lists, then calls onRefresh. onRefresh resets page
 * to 1 and sends either the paged all-goods request or one category request, chosen by the
 * activity's categoryId, where "-1" means all goods. The callbacks fill sections and goldenGoods
 * and call back into updateFooterVisibility, parseCategories and showErrorHeader. CategoryAdapter
 * reads the same sections list, so it must be notified after each change.
 */
package com.zensavo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.ListView.PullListener;
import com.zensavo.ListView.StickyListHeadersListView;
import com.zensavo.adapter.CategoryAdapter;
import com.zensavo.model.OrderInfo;
import com.zensavo.model.Section;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_ShopGoods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment"})
public class GoodsListFragment extends Fragment implements PullListener {
  AppHelper helper;

  // CategoryAdapter is given this same list object, so it is cleared and refilled in place, never
  // replaced.
  ArrayList sections;
  // Banner entries from the all-goods answer, indexed by position in GoodsItemClickListener and
  // loadGoodsImage.
  ArrayList goldenGoods;

  /*Message Handler*/
  public Handler handler;

  /*Init UI*/
  Activity activity;

  /*Adapter*/
  CategoryAdapter adapter;

  /*ListView*/
  StickyListHeadersListView listView;

  /*Default page*/
  int page = 1;

  /*ListView Header*/
  private View retryHeader;
  private View emptyHeader;

  /*Empty Header*/
  private LinearLayout emptyLayout;
  private LinearLayout retryLayout;
  private TextView emptyTitle;
  private TextView emptySubtitle;
  private TextView retryButton;
  private ImageView emptyImage;

  /*Banner header*/
  private View bannerHeader;
  ImageView firstBannerImage;
  ImageView secondBannerImage;
  ImageView thirdBannerImage;

  /*Layout*/
  private LinearLayout rowMenu;
  private LinearLayout shopCarLayout;
  private LinearLayout backLayout;

  private View rootView;

  // Every network callback calls this first. The load-more footer stays visible only while all
  // goods ("-1") are shown, because onLoadMore pages nothing else.
  final void updateFooterVisibility()
  {
    listView.stopRefresh();
    listView.stopLoadMore();

    if(((At_ShopGoods) activity).categoryId.equals("-1")){
      listView.footerView.setVisibility(View.VISIBLE);
    }else{
      listView.footerView.setVisibility(View.INVISIBLE);
    }
  }

  // Callers remove all three headers before adding one, so at most one of banner, retry and empty
  // is attached at a time.
  public void removeHeaderViews(){
    listView.removeHeaderView(bannerHeader);
    listView.removeHeaderView(retryHeader);
    listView.removeHeaderView(emptyHeader);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_list, container, false);

    return view;
  }

  // number must be below goldenGoods.size(). A non-empty image string is loaded with Glide, and
  // the view then opens that goods when tapped; an empty one shows kindl_no_img.
  public void loadGoodsImage(final int number, ImageView imageView){
    if (!((OrderInfo)goldenGoods.get(number)).getRemark().equals("")) {
      Glide.with(getActivity()).load(((OrderInfo) goldenGoods.get(number)).getRemark()).into(imageView);
      imageView.setOnClickListener(new GoodsItemClickListener(this, number));
    } else {
      imageView.setImageResource(R.drawable.kindl_no_img);
    }
  }

  public void loadAllGoods(String shop_id) {
    HttpUtils client = new HttpUtils();
    RequestParams parameter = new RequestParams();

    parameter.addBodyParameter("page", page + "");
    parameter.addBodyParameter("sid", shop_id);

    client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getAllGoodsByShop", parameter, new AllGoodsCallback(this));
  }

  // Appends one Section per category, with the cid as description and one OrderInfo per goods as
  // entries; every URL in a goods' image array is added to item.getItems(). A missing key throws
  // JSONException to the caller, possibly after some sections were already added.
  public void parseCategories(JSONObject jsonObject) throws JSONException {
    JSONArray categories = jsonObject.getJSONArray("categories");
    for(int i = 0; i < categories.length(); i++) {
      ArrayList items = new ArrayList();
      JSONObject categoryJson = categories.getJSONObject(i);
      Section section = new Section();
      section.setDescription(categoryJson.getString("cid"));
      section.setName(categoryJson.getString("name"));
      section.setEntries(items);
      sections.add(section);

      //kindItem goods
      JSONArray foods = categoryJson.getJSONArray("goods");
      for(int j = 0; j < foods.length(); j++){
        JSONObject goodsJson = foods.getJSONObject(j);
        OrderInfo item = new OrderInfo();
        item.setPhone(goodsJson.getString("intro"));      //商品简介
        item.setProductName(goodsJson.getString("discount"));         //商品打折信息
        item.setTotalPrice(goodsJson.getString("gid"));            //商品ID
        JSONArray images = goodsJson.getJSONArray("image");
        for(int k = 0; k < images.length(); k++){
          item.getItems().add(images.getString(k));
        }
        item.setOrderStatus(goodsJson.getString("name"));        //商品名称
        item.setAddress(goodsJson.getString("praise"));      //商品赞数
        item.setPayTime(goodsJson.getString("price"));         //原价
        item.setOrderId(goodsJson.getString("sold_per_month"));
        items.add(item);
      }
    }

    removeHeaderViews();

    // The header choice looks at all of sections, not just this answer, so an empty later page
    // keeps the banner.
    if (sections.size() == 0) {
      listView.addHeaderView(emptyHeader);
    } else {
      // Example: one section with exactly 3 entries sets isGuest true; one section with 4 entries,
      // or two sections, sets it false. With no sections the flag keeps its old value.
      if (sections.size() == 1 && ((Section)sections.get(0)).getEntries().size() == 3){
        AppConfig.isGuest = true;
      } else {
        AppConfig.isGuest = false;
      }

      listView.addHeaderView(bannerHeader);
      adapter.notifyDataSetChanged();
    }
  }

  // Pull-to-refresh, the retry button and message 111 all land here. The header goes into its
  // refreshing state before the request is sent.
  @Override
  public void onRefresh() {
    listView.headerView.setState(listView.headerView.stateRefreshing);
    listView.pullRefreshing = true;

    if(!((At_ShopGoods) activity).flag_foodKindLoad){
      ((At_ShopGoods) activity).handler.sendEmptyMessage(222);
    }

    page = 1;

    // "-1" sends the paged all-goods request with the shop's sid; any other categoryId is sent as
    // cid.
    if(((At_ShopGoods) activity).categoryId.equals("-1")){
      loadAllGoods((String) AppConfig.shopCart.data.get("sid"));
    } else {
      loadCategoryGoods(((At_ShopGoods) activity).categoryId);
    }
  }

  public void loadCategoryGoods(String cid) {
    HttpUtils client = new HttpUtils();
    RequestParams parameter = new RequestParams();
    parameter.addBodyParameter("cid", cid);

    client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getGoodsOfCategory", parameter, new CategoryGoodsCallback(this));
  }

  // Only the all-goods view pages. With a category selected, load-more just stops the animation
  // and leaves the list as it is.
  @Override
  public void onLoadMore() {
    if(((At_ShopGoods) activity).categoryId.equals("-1")){
      loadAllGoods((String) AppConfig.shopCart.data.get("sid"));
    }else{
      updateFooterVisibility();
    }
  }

  // The retry header replaces the others only when handleNetworkError returns true and nothing is
  // loaded yet, so a failed refresh keeps any sections already shown.
  public void showErrorHeader(String strMsg){
    if(helper.handleNetworkError(activity, strMsg) && sections.size() <= 0){
      removeHeaderViews();
      listView.addHeaderView(retryHeader);
    }
  }

  // Order matters. activity and rootView must be set before initViews, which inflates with
  // activity and finds the list in rootView. helper, both lists and the adapter must exist before
  // the final onRefresh, because the callbacks use them.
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

    goldenGoods = new ArrayList();
    sections = new ArrayList();
    adapter = new CategoryAdapter(activity, sections);

    // The first banner has a measured width only after layout, so squaring the banners waits for
    // that pass.
    firstBannerImage.getViewTreeObserver().addOnGlobalLayoutListener(new SquareImageLayoutListener(this));

    helper.setupListHeight(retryLayout, backLayout, rowMenu, shopCarLayout, true, activity);
    helper.setupListHeight(emptyLayout, backLayout, rowMenu, shopCarLayout, true, activity);

    listView.setPullLoadEnable(true);
    listView.setPullRefreshEnable(true);
    listView.setXListViewListener(this);
    listView.setAdapter(adapter);

    emptyTitle.setText("该店铺暂时没有商品");
    emptySubtitle.setText("换个店铺试试");
    emptySubtitle.setBackground(null);
    emptyImage.setImageResource(R.drawable.order_no_img);

    // Created only after the views and adapter exist, since HeaderMessageHandler uses listView,
    // helper and adapter.
    handler = new HeaderMessageHandler(this);

    retryButton.setOnClickListener(new HeaderRefreshClickListener(this));

    onRefresh();
  }

  // adapter is null until onActivityCreated has run.
  @Override
  public void onResume() {
    super.onResume();

    activity = getActivity();

    // 刷新
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  // Headers are inflated with a null parent, so they stay detached until addHeaderView attaches
  // them.
  public void initViews(){
    emptyHeader = LayoutInflater.from(activity).inflate(R.layout.empty_header, null);
    retryHeader = LayoutInflater.from(activity).inflate(R.layout.header_retry_item, null);

    retryButton = (TextView)retryHeader.findViewById(R.id.button_retry);
    retryLayout = (LinearLayout)retryHeader.findViewById(R.id.layout_retry);

    emptySubtitle = (TextView)emptyHeader.findViewById(R.id.empty_subtitle);
    emptyImage = (ImageView)emptyHeader.findViewById(R.id.img_empty_image);
    emptyTitle = (TextView)emptyHeader.findViewById(R.id.empty_title);
    emptyLayout = (LinearLayout)emptyHeader.findViewById(R.id.layout_empty);

    listView = (StickyListHeadersListView) rootView.findViewById(R.id.swipe_items);

    bannerHeader = LayoutInflater.from(activity).inflate(R.layout.header_item_banner, null);
    // Adds 10 dp, converted to pixels by dpToPx, above and below the banner row.
    int topAndBottomPadding = new AppHelper().dpToPx(activity, 10.0F);
    bannerHeader.setPadding(0, topAndBottomPadding, 0, topAndBottomPadding);

    firstBannerImage = (ImageView)bannerHeader.findViewById(R.id.img_first_banner);
    secondBannerImage = (ImageView)bannerHeader.findViewById(R.id.img_second_banner);
    thirdBannerImage = (ImageView)bannerHeader.findViewById(R.id.img_third_banner);
  }

}
