/*
 * Shows the comments on an item, each stored in a ProductInfo whose fields are repurposed:
 * publisher, link (the con count), title, category (the avatar URL), summary (the date), id (the
 * floor number), coverUrl (the encoded text) and images (the replies). The click listeners check
 * for a stored uid, clear a flag and then call reply, addPro or addCon, each of which posts to
 * ApiConfig.baseUrl with xUtils. The response callbacks update the ProductInfo at the captured
 * position and call notifyDataSetChanged. When visible and empty, the adapter shows a single
 * placeholder row.
 */
package com.zensavo.adapter;


import com.zensavo.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensavo.ListView.MyListView;
import com.zensavo.model.ProductInfo;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.UrlCodec;
import com.zensavo.tool.ListViewUtil;
import com.zensavo.tool.MyEditTextView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	Context context;
	/**
	 * Callbacks mutate these ProductInfo objects by a position captured at click time, so the list
	 * must not be reordered while a request is pending.
	 */
	ArrayList comments;
	
	AppHelper helper;
	UrlCodec codec;
	/**
	 * The helpers are package-private so that the listeners and callbacks can use them through the
	 * adapter.
	 */
	InputMethodManager inputMethodManager;
	
	/**
	 * These flags block duplicate requests. The click listeners clear them before sending, and
	 * ReplyCallback and DislikeResponseHandler set replyAllowed and conAllowed back to true.
	 */
	Boolean conAllowed = true;
	Boolean proAllowed = true;
	Boolean replyAllowed = true;
	/**
	 * Rows stay hidden (count 0) until setVisible(true).
	 */
	private Boolean visible= false;
	private DisplayImageOptions imageOptions;
	
	public CommentAdapter(Context context,ArrayList comments){
		this.context=context;
		this.comments=comments;
		
		helper = new AppHelper();
		codec = new UrlCodec();
		inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Avatar options: the default header image is shown while loading and for empty or failed
		// URLs, images are rounded with a 50 dp radius, cached on disk only, downsampled by an
		// integer factor and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.def_header)
				.showImageForEmptyUri(R.drawable.def_header)
				.showImageOnFail(R.drawable.def_header)
				.displayer(new RoundedBitmapDisplayer(helper.dpToPx(context,50.0F)))
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	/**
	 * Sends the stored uid, the comment's author field as cid, and content as given;
	 * ReplyClickListener encodes it before calling. ReplyCallback receives content and position so
	 * it can append the reply locally.
	 */
	public void reply(int position,String content){
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid",null));
		params.addBodyParameter("cid", ((ProductInfo)comments.get(position)).getAuthor());
		params.addBodyParameter("content", content);
		client.send(HttpRequest.HttpMethod.POST,ApiConfig.baseUrl+"reply", params, new ReplyCallback(this,content,position));
	}
	
	public void setVisible(Boolean visible){
		this.visible=visible;
	}
	
	/**
	 * addCon and addPro post to the same endpoint and differ only in type; no uid is sent.
	 */
	public void addCon(int position,String cid){
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "con");
		params.addBodyParameter("cid", cid);
		client.send(HttpRequest.HttpMethod.POST,ApiConfig.baseUrl+"addProOrCon", params, new DislikeResponseHandler(this,position));
	}
	
	public void addPro(int position,String cid){
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "pro");
		params.addBodyParameter("cid", cid);
		client.send(HttpRequest.HttpMethod.POST,ApiConfig.baseUrl+"addProOrCon", params, new LikeResponseHandler(this,position));
	}

	@Override
	public int getCount() {
		// Example: visible with 0 comments gives 1 (the placeholder), visible with 3 gives 3, and
		// hidden gives 0.
		return visible?(comments.size()==0?1:comments.size()):0;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null; row data is read straight from comments instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		// The holder caches only the avatar ImageView; every other view is looked up again on each
		// bind.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			holder = new ImageHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.userImage);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		
		// A fresh view gets an empty-string tag, so the URL comparison below can call toString
		// without hitting null.
		if (holder.image.getTag() == null)
			holder.image.setTag("");
		
		LinearLayout normalLayout = (LinearLayout) convertView.findViewById(R.id.normal);
		TextView proCountView = (TextView) convertView.findViewById(R.id.userName);
		TextView conCountView = (TextView) convertView.findViewById(R.id.ItemName);
		TextView userNameView = (TextView) convertView.findViewById(R.id.userComment);
		TextView dateView = (TextView) convertView.findViewById(R.id.dishName);
		ImageView tipsImage = (ImageView) convertView.findViewById(R.id.PL_foodImage);
		MyEditTextView editText = (MyEditTextView) convertView.findViewById(R.id.PL_editText);
		TextView tipsView = (TextView) convertView.findViewById(R.id.PL_tipsView);
		LinearLayout tipsLayout = (LinearLayout) convertView.findViewById(R.id.PL_tips);
		TextView contentView=(TextView) convertView.findViewById(R.id.PL_time);
		TextView numberView=(TextView) convertView.findViewById(R.id.PL_storeyNumView);
		MyListView listView = (MyListView) convertView.findViewById(R.id.PL_listView);
		TextView commentReply = (TextView) convertView.findViewById(R.id.commentReply);
		
		// The placeholder branch runs only when the list is empty, and position is then 0.
		if (comments.size() == 0){
			commentReply.setText("回复");
			tipsImage.setImageResource(R.drawable.icon_tips);
			tipsView.setText("暂无评论");
			tipsLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
		}else {
			tipsLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			// The editor is hidden on every bind, so a recycled row does not show another row's
			// open reply box.
			editText.setVisibility(View.INVISIBLE);

			// The nested list gets a new RecordAdapter over this comment's reply list on every
			// bind, and ListViewUtil then sets its height.
			RecordAdapter recordAdapter = new RecordAdapter(context,((ProductInfo)comments.get(position)).getImages());
			listView.setAdapter(recordAdapter);
			ListViewUtil.setListViewHeight(listView);
			
			// Publisher, link and title fill the views that the layout ids name userName, ItemName
			// and userComment.
			proCountView.setText(((ProductInfo)comments.get(position)).getPublisher());
			conCountView.setText(((ProductInfo)comments.get(position)).getLink());
			userNameView.setText(((ProductInfo)comments.get(position)).getTitle());
			
			String avatarUrl = ((ProductInfo)comments.get(position)).getCategory();
			
			// A recycled view showing the same URL is not reloaded, but an empty URL is requested
			// on every bind. avatarUrl must not be null.
			if(!avatarUrl.equals(holder.image.getTag().toString())){
				AppConfig.imageLoader.displayImage(((ProductInfo)comments.get(position)).getCategory(), holder.image, imageOptions);
				holder.image.setTag(((ProductInfo)comments.get(position)).getCategory());
			}else{
				if (avatarUrl.equals("")) {
					AppConfig.imageLoader.displayImage(((ProductInfo)comments.get(position)).getCategory(), holder.image, imageOptions);
				}
			}
			// Shows the date up to its first space, for example "2015-06-01 12:30" becomes
			// "2015-06-01". With no space, the whole date is shown.
			String date = ((ProductInfo)comments.get(position)).getSummary();
			dateView.setText(date.indexOf(" ") < 0 ? date : date.subSequence(0,date.indexOf(" ")));
			// The floor number is the id followed by a colon, so id 3 shows as "3:".
			numberView.setText(((ProductInfo)comments.get(position)).getId()+":");
			// The text is kept encoded in coverUrl and decoded only for display.
			contentView.setText(codec.decodeContent(((ProductInfo)comments.get(position)).getCoverUrl()));
			
			ImageView pro = (ImageView) convertView.findViewById(R.id.PL_zan);
			ImageView con = (ImageView) convertView.findViewById(R.id.PL_notZan);

			// New listeners are created on each bind with the current position, so a recycled row
			// never acts on an old position.
			commentReply.setOnClickListener(new ReplyClickListener(this,commentReply,editText,position));
			pro.setOnClickListener(new ProClickListener(this,position));
			con.setOnClickListener(new ConClickListener(this,position));
			
		}
		return convertView;
	}
}
