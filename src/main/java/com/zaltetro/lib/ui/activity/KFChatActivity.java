/*
 * Runs the customer-service chat screen for one workgroup. onCreate reads the workgroup, title,
 * menu, robot, rating, goods and history options from the launching Intent, binds the views in
 * initViews, then either asks to join a session when the stored agent is "visitor" or loads
 * history for the agent already stored. User input leaves through onClick (text), onTouch (voice
 * notes recorded with KFRecorder) and onActivityResult (picked or captured pictures); each path
 * appends a KFChatEntity to the messages list, refreshes chatAdapter and hands the payload to
 * KFAPIs, KFTools or an upload task. Server events arrive as broadcasts in messageReceiver and as
 * direct calls to messageReceived and appendMessage, which update the same list and the agent kept
 * in KFSettingsManager. Session state lives in the chatClosed, chatEnded, agentPending and rated
 * flags, and leaving goes through exitChat, closeChatSession, the rate dialog and
 * rateDialogCallback, or through leaveChatSession.
 */
package com.zaltetro.lib.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetro.lib.image.loader.ImageLoader;
import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.soundrecorder.KFRecorder;
import com.zaltetro.lib.soundrecorder.KFRecorderService;
import com.zaltetro.lib.soundrecorder.KFRemainingTimeCalculator;
import com.zaltetro.lib.ui.adapter.ChatMessageAdapter;
import com.zaltetro.lib.ui.adapter.EmotionPagerAdapter;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.ui.pulltorefresh.KFPullToRefreshListView;
import com.zaltetro.lib.ui.widgets.KFRateDialog;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFEmotionMaps;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFFileUtils;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFNetworkUtils;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.utils.KFUtils;
import com.zaltetro.lib.xmpp.XmppTag;
import com.zaltetro.lib.xmpp.XmppWorkgroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * 客服聊天主界面, 即聊天窗体
 */
public class KFChatActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		KFRecorder.OnStateChangedListener {

	/*
	 * 定义 requestCode
	 */
	public final static int SELECT_PIC_BY_TAKE_PHOTO = 1;
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, so the three
	 * values must stay distinct.
	 */
	public final static int SELECT_PIC_BY_PICK_PHOTO = 2;
	public final static int START_SETTINGS_ACTIVITY = 3;

	/**
	 * Static handle to the live chat screen: onCreate stores this and onDestroy sets it back to
	 * null, so any reader must allow for null.
	 */
	public static KFChatActivity instance = null;

	// 左上角返回按钮
	private Button titleBackButton;

	// 标题文本控件
	private TextView titleText;

	// 标题栏右侧按钮
	private ImageButton titleRightButton;

	// 进度框控件
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	TextView progressText;
	/**
	 * Shown only by the queue-status broadcast; it opens the FAQ screen for the same workgroup.
	 */
	private Button gotoFaqButton;

	// 显示菜单按钮
	Button showMenuButton;

	// 隐藏菜单按钮
	private Button hideMenuButton;

	// 语音按钮, 录音按钮, 输入框
	private Button voiceButton;
	/**
	 * Holds typed text and emotion ids; inputWatcher follows it to switch plusButton between its
	 * send and plus roles, and onItemClick inserts and deletes emotion ids here.
	 */
	private EditText inputEditText;
	private Button recordVoiceButton;

	// 表情按钮(位于输入框右侧)
	private Button emotionButton;

	// 输入框右侧按钮, 有文字时作为发送按钮
	Button plusButton;

	// 菜单按钮1/2/3
	Button menuButton1;
	Button menuButton2;
	Button menuButton3;

	// 从手机相册选择图片或拍照按钮
	private ImageButton pickPictureButton;
	private ImageButton takePictureButton;

	// 常见问题按钮, 评价按钮
	private ImageButton showFaqButton;
	private ImageButton rateButton;

	// 底部输入栏和菜单栏
	private RelativeLayout inputBar;
	private LinearLayout menuBar;

	// 按住录音按钮后弹出的录音提示框
	private LinearLayout voiceRecordHintView;
	// 录音中的布局
	private LinearLayout voiceRecordHintLayout;
	// 取消录音的布局
	private LinearLayout voiceRecordHintCancelLayout;
	// 录音的音量图标
	private ImageView voiceAmpImage;
	// 录音中提示文字
	private LinearLayout voiceRecordHintTextRecordLayout;
	// 取消录音提示文字
	private LinearLayout voiceRecordHintTextCancelLayout;

	// 表情框
	private ViewPager emotionViewPager;
	/**
	 * Built in initViews from emotionMaps.getGridViewArrayList(), so emotionMaps must already
	 * exist, which onCreate ensures by creating it before initViews.
	 */
	private EmotionPagerAdapter emotionAdapter;
	// 存表情的列表
	private KFEmotionMaps emotionMaps;
	// 当前显示表情页
	private int currentEmotionPage;
	// 表情页切换时，底部小圆点图片集合
	private ImageView pageIndicatorImage1;
	private ImageView pageIndicatorImage2;
	private ImageView pageIndicatorImage3;
	private ImageView pageIndicatorImage4;
	private ImageView pageIndicatorImage5;

	// 商品详情布局(电商版本)
	public RelativeLayout goodsDetailLayout;
	public ImageView goodsImageView;
	public TextView goodsIntroText;
	public TextView goodsPriceText;

	// 拍照或保存图片的文件名
	private String pictureFileName;
	// 选择或拍摄的图片uri
	private Uri pictureUri;

	// 录音开始/结束时间, 录音秒数, 录音文件名
	private long recordStartTime;
	/**
	 * recordStartTime and recordEndTime are wall-clock milliseconds taken on ACTION_DOWN and
	 * ACTION_UP; recordSeconds is their difference in whole seconds.
	 */
	private long recordEndTime;
	private int recordSeconds;
	/**
	 * Base name without extension, rebuilt on each ACTION_DOWN; the recorder gets it with ".amr"
	 * and onTouch later finds the file by the same name.
	 */
	private String voiceFileName;

	// 选择的图片路径
	private String picturePath;

	// 当前接待人员
	String agentName;
	/**
	 * Set to false, false and true in onCreate; agentPending true makes back and exitChat finish
	 * at once without any server call, and the broadcasts and messageReceived clear or set it.
	 */
	Boolean chatClosed;
	Boolean chatEnded;
	Boolean agentPending;
	int waitTimeout;

	// 聊天session id
	String chatSessionId;

	// 菜单1/2/3标题及url
	String menu1Title;
	/**
	 * All six menu strings start empty in onCreate and are passed as they are to
	 * KFWebBrowserActivity by menuButton1 to menuButton3.
	 */
	String menu1Url;
	String menu2Title;
	String menu2Url;
	String menu3Title;
	String menu3Url;

	AlertDialog.Builder confirmDialogBuilder;
	AlertDialog.Builder noticeDialogBuilder;

	// 电商版本商品详情展示参数
	private Boolean showGoodsLayout;
	private String goodsImageUrl;
	private String goodsTitle;
	private String goodsPrice;

	// 传入的接待组名
	String workgroupName;

	// 标题
	private String title;

	// 传入的来路参数
	String productName;

	// 是否请求菜单
	private Boolean showMenu;

	// 初始化加载的聊天数量(从历史记录中加载)
	private int initialCount;

	// 聊天对方(即会话中接待人员)头像图片
	private Bitmap kefuAvatar;

	// 聊天中用户(即会话发起方)头像图片
	private Bitmap userAvatar;

	// 是否是机器人模式
	Boolean robotMode;

	/**
	 * Emotion panel; opening it from onClick hides menuBar and plusLayout, and the voice and plus
	 * handlers hide it in turn.
	 */
	public RelativeLayout emotionLayout;

	// 退出会话时是否必须评价
	private Boolean mustRate;

	// 是否已经评价过,防止多次弹出评价对话框, 默认没有评价过
	private Boolean rated = false;

	// 用户在聊天窗口中，点击两次返回按钮才退出会话
	private long backKeyInterval = 2000;
	/**
	 * Time of the last back press that showed the hint; it starts at 0, so the first press always
	 * falls outside backKeyInterval and only shows the hint.
	 */
	private long lastBackKeyTime = 0;

	// 点击加号后显示的布局(选图、拍照、常见问题、评价)
	public LinearLayout plusLayout;

	// 消息列表
	public KFPullToRefreshListView messageListView;

	/**
	 * Raw list of KFChatEntity handed to chatAdapter; readers cast entries back to KFChatEntity,
	 * and each change in this class is followed by chatAdapter.notifyDataSetChanged().
	 */
	ArrayList messages;
	// 保存消息到数据库
	KFMessageHelper messageHelper;

	// 获取历史聊天条数
	int historyCount;

	// 聊天消息适配器
	public ChatMessageAdapter chatAdapter;

	// 设置管理
	KFSettingsManager settingsManager;

	// 录音相关
	KFRecorder recorder;
	/**
	 * Posts amplitudeUpdater while recording; stopRecording removes the callbacks from this same
	 * handler, so both must use it.
	 */
	Handler handler = new Handler();
	/**
	 * Set in onPause and read in onResume, which resets the recorder after any pause.
	 */
	private boolean paused = false;
	private boolean keepRecording = false;
	private RecorderReceiver recorderReceiver;
	private String toastMessage = null;

	/**
	 * -1 means no size limit: startRecording gives remainingTimeCalculator a limit only for other
	 * values, and the value survives recreation through the recorder_state bundle.
	 */
	private long maxFileSize = -1L;
	private KFRemainingTimeCalculator remainingTimeCalculator;

	// 商品信息布局
	public RelativeLayout productInfoLayout;
	public ImageView productInfoImage;
	public TextView productInfoIntro;
	public TextView productPriceText;
	public Button productSendButton;

	/**
	 * Used once in onCreate to post joinChatRunnable, so the join request runs after onCreate has
	 * returned and the views are bound.
	 */
	Handler uiHandler = new Handler();

	// 录音中每100ms刷新一次音量图标
	Runnable amplitudeUpdater = new Runnable() {
		public void run() {
			// Started 100 ms after beginVoiceRecording; it reposts itself only while
			// recorder.state() is 1, so any other state ends the loop even without
			// removeCallbacks.
			if (recorder.state() == 1) {
				updateAmplitudeIcon();

				handler.postDelayed(this, 100);
			}
		}
	};

	/*
	 * 输入框文字变化后切换对话框右侧"Plus"键或"发送"键
	 */
	private TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Trimmed length decides the role: "  a" counts as text, "   " does not; onClick then
			// tests plusButton's label to choose between sending and toggling plusLayout.
			if (inputEditText.getText().toString().trim().length() > 0) {
				plusButton.setText("发送");
				plusButton.setBackgroundResource(KFResUtil.getResofR(
						KFChatActivity.this).getDrawable("zaltetro_button"));
			} else {
				plusButton.setText("");
				plusButton.setBackgroundResource(KFResUtil.getResofR(
						KFChatActivity.this).getDrawable(
						"zaltetro_plus_button"));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/*
	 * 存储卡挂载状态变化广播
	 */
	private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/*
	 * 访客状态下请求加入会话
	 */
	Runnable joinChatRunnable = new Runnable() {
		public void run() {
			// Only the "visitor" agent triggers a join; a saved agent name sends nothing, and a
			// null name is skipped before equals is called.
			if (agentName != null) {
				if (agentName.equals("visitor")) {
					KFAPIs.joinChatSession(workgroupName, productName,
							KFChatActivity.this);
				}
			}
		}
	};

	Runnable timeoutRunnable = new Runnable() {
		public void run() {

		}
	};

	/*
	 * 发送广播暂停音乐播放器
	 */
	private void pauseMusicPlayer() {
		// Broadcast with command "pause" sent before recording starts; it has an effect only if
		// some installed app listens for this action.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
	}

	/*
	 * 检查存储卡后开始录音
	 */
	@SuppressLint("InlinedApi")
	private void startRecording(String msgPacketId) {
		// Reset on every call, before the checks below, so it happens even when recording is then
		// refused.
		remainingTimeCalculator.reset();

		// Checks run in order: external storage not mounted, then no free space; either case shows
		// a toast and returns without touching the recorder.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.toastMessage = getResources().getString(
					KFResUtil.getResofR(this).getString(
							"zaltetro_record_voice_insert_sdcard"));
			KFMainService.displayToast(toastMessage, null, false);
		} else if (!remainingTimeCalculator.diskSpaceAvailable()) {
			this.toastMessage = getResources().getString(
					KFResUtil.getResofR(this).getString(
							"zaltetro_record_voice_sdcard_full"));
			KFMainService.displayToast(toastMessage, null, false);
		} else {
			pauseMusicPlayer();

			// onResume sets the same 16384 when it finds an .amr recording in progress, so both
			// values must change together.
			remainingTimeCalculator.setBitRate(16384);

			// The caller's name and ".amr" go to the recorder; onTouch later looks for
			// voiceFileName + ".amr" through KFFileUtils.getVoiceWritePath, so the two extensions
			// must agree.
			recorder.startRecording(MediaRecorder.OutputFormat.AMR_NB,
					msgPacketId, ".amr", false, this.maxFileSize);

			// recorder.sampleFile() is read only after startRecording has been called on it.
			if (this.maxFileSize != -1L) {
				remainingTimeCalculator.setFileSizeLimit(recorder.sampleFile(),
						this.maxFileSize);
			}
		}
	}

	/**
	 * automatic is true when leaving the chat asks for a rating (closeChatSession) and false for
	 * the rate button or a server rating request. rated turns true as soon as the dialog is shown,
	 * not when a rating is sent, and nothing sets it back, so any later call takes the
	 * already-rated branch: an automatic one goes straight to rateDialogCallback, a manual one
	 * only shows a toast.
	 */
	final void showRateDialog(final String agentName, final Boolean automatic) {
		if (rated == true) {
			// 已经评价过: 自动关闭会话时直接结束会话, 否则提示已评价
			if (automatic == true) {
				rateDialogCallback();
			}

			else {
				Toast.makeText(
						getApplicationContext(),
						this.getString(KFResUtil.getResofR(
								getApplicationContext()).getString(
								"zaltetro_already_rated")), Toast.LENGTH_SHORT)
						.show();
			}

		} else {
			// 评价
			final KFRateDialog rateDialog = new KFRateDialog(workgroupName,
					agentName, automatic, this);

			rateDialog.show();

			rated = true;
			return;
		}
	}

	/*
	 * 开始录音并定时刷新音量图标
	 */
	private void beginVoiceRecording() {
		// voiceFileName must already be set; onTouch's ACTION_DOWN branch builds it just before
		// calling this.
		startRecording(voiceFileName);

		// First icon update comes 100 ms after start; amplitudeUpdater then reposts itself.
		handler.postDelayed(amplitudeUpdater, 100);
	}

	/*
	 * 停止录音并复位音量图标
	 */
	private void stopRecording() {
		// Callbacks are removed before the recorder stops, so no queued icon update runs after the
		// stop.
		handler.removeCallbacks(amplitudeUpdater);

		// stop comes before reset; the icon then goes back to its lowest level for the next
		// recording.
		recorder.stop();
		recorder.reset();

		voiceAmpImage
				.setImageResource(KFResUtil.getResofR(this).getDrawable(
						"zaltetro_voice_rcd_hint_amp1"));
	}

	/*
	 * 根据当前音量刷新音量图标
	 */
	final void updateAmplitudeIcon() {
		// Levels 0 to 6 pick amp1 to amp7, so 3 shows amp4; negative or larger values fall to
		// default and show amp7.
		switch (recorder.getAmplitude()) {	
		case 0:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp1"));
			break;

		case 1:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp2"));
			break;

		case 2:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp3"));
			break;

		case 3:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp4"));
			break;

		case 4:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp5"));
			break;

		case 5:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp6"));
			break;

		case 6:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp7"));
			break;

		default:
			voiceAmpImage
					.setImageResource(KFResUtil.getResofR(this).getDrawable(
							"zaltetro_voice_rcd_hint_amp7"));
		}
	}

	
	/*
	 * 初始化聊天主界面
	 */
	private void initViews() {
		// Views are looked up by resource name through KFResUtil, not by R constants. This must
		// run after setContentView and after onCreate has read title, showGoodsLayout,
		// goodsImageUrl, goodsTitle, goodsPrice and emotionMaps, since all are used below.
		this.titleBackButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_titlebar_back_btn")));
		this.titleBackButton.setOnClickListener(this);

		this.titleText = ((TextView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_titlebar_title_textview")));
		// With a null title the text defined in the layout stays.
		if (this.title != null) {
			this.titleText.setText(this.title);
		}

		this.titleRightButton = ((ImageButton) findViewById(KFResUtil.getResofR(
				this).getId("zaltetro_titlebar_rightbtn")));
		this.titleRightButton.setOnClickListener(this);

		this.progressLayout = ((RelativeLayout) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_progressbar_layout")));

		this.progressBar = ((ProgressBar) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_progressbar_waiting")));
		this.progressText = ((TextView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_progressbar_waiting_textview")));

		this.gotoFaqButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_progressbar_goto_faq_button")));
		this.gotoFaqButton.setOnClickListener(this);

		// 商品信息布局
		productInfoLayout = (RelativeLayout) findViewById(KFResUtil.getResofR(
				this).getId("zaltetro_product_info_layout"));
		productInfoLayout.setOnClickListener(this);

		productInfoImage = (ImageView) findViewById(KFResUtil.getResofR(this)
				.getId(("zaltetro_product_info_imageview")));

		productInfoIntro = (TextView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_product_info_intro"));
		productPriceText = (TextView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_product_intro_price"));

		productSendButton = (Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_product_info_sendbtn"));
		productSendButton.setOnClickListener(this);

		// 商品详情布局(电商版本)
		this.goodsDetailLayout = ((RelativeLayout) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_goods_detail_rlayout")));
		goodsDetailLayout.setOnClickListener(this);
		// Only makes the goods layout visible; when false it keeps the visibility from the layout
		// file.
		if (this.showGoodsLayout) {
			this.goodsDetailLayout.setVisibility(View.VISIBLE);
		}

		this.goodsImageView = (ImageView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_goods_imageview"));
		
		// The goods image is requested even when the goods layout stays hidden.
		ImageLoader imageLoader=new ImageLoader(KFChatActivity.this);
		imageLoader.DisplayImage(goodsImageUrl, goodsImageView, false);
		
		goodsImageView.setOnClickListener(this);

		this.goodsIntroText = ((TextView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_goods_introduction_textview")));
		this.goodsIntroText.setText(goodsTitle);
		goodsIntroText.setOnClickListener(this);

		this.goodsPriceText = ((TextView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_goods_price_textview")));
		this.goodsPriceText.setText(goodsPrice);
		goodsPriceText.setOnClickListener(this);

		this.messageListView = ((KFPullToRefreshListView) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_message_content_listview")));
		// Returning false leaves long clicks unconsumed, so the list's default handling still
		// runs.
		this.messageListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						return false;
					}
				});

		// 滚动消息列表时隐藏软键盘
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll-state change, including the return to idle, hides the soft keyboard.
				KFUtils.showSysSoftKeybord(KFChatActivity.this, false);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	
		messageListView
				.setOnRefreshListener(new KFPullToRefreshListView.OnRefreshListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onRefresh() {
						// 下拉从本地数据库加载更多历史消息
				        ArrayList moreMessages = null;
				        
				    	// While the list reports refreshing and the network is connected, the pull
				    	// ends at once without reading the local database.
				    	if(messageListView.isRefreshing() && KFNetworkUtils.isNetConnected(KFChatActivity.this)) {
				    		messageListView.onRefreshComplete();
				    		return;
				    	}
				    	
				        // Called with the current list size and historyCount: with 10 messages
				        // shown and historyCount 5 the call is getMessages(workgroupName, 10, 5),
				        // and any rows returned are added at the end with addAll.
				        moreMessages = messageHelper.getMessages(workgroupName, messages.size(), historyCount);
				        if (moreMessages != null && moreMessages.size() > 0) {
				    	    messages.addAll(moreMessages);
					        chatAdapter.notifyDataSetChanged();
				        }
				    	
				        // When nothing more came back and at least initialCount messages are
				        // shown, the list is reloaded from position 0 with its own size, so 12
				        // shown gives getMessages(workgroupName, 0, 12), which replaces the
				        // contents.
				        if (messages.size() >= initialCount) {
				    	    if (moreMessages == null || moreMessages.size() == 0) {
				    	    	ArrayList reloadedMessages = messageHelper.getMessages(workgroupName, 0, messages.size());
				    	        if(reloadedMessages != null) {
				    	    	    messages.clear();
				    	    	    messages.addAll(reloadedMessages);
				    	    	    chatAdapter.notifyDataSetChanged();
				    	        }
				    	    }
				        }
				        
						// Reached on every path except the early return above, which makes its own
						// call, so the pull indicator is always released.
						messageListView.onRefreshComplete();
					}
				});

		// 显示菜单按钮, 默认隐藏
		showMenuButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_inputbar_showmenu")));
		showMenuButton.setOnClickListener(this);
		// Hidden at start whatever showMenu says.
		showMenuButton.setVisibility(View.GONE);
		
		this.hideMenuButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_menubar_hidemenu")));
		this.hideMenuButton.setOnClickListener(this);

		// bind showRecordButton
		this.voiceButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_inputbar_voice")));
		this.voiceButton.setOnClickListener(this);

		// bind editText
		this.inputEditText = ((EditText) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_inputbar_edittext")));
		this.inputEditText.addTextChangedListener(this.inputWatcher);

		// bind recordButton
		this.recordVoiceButton = ((Button) findViewById(KFResUtil.getResofR(
				this).getId("zaltetro_inputbar_recordvoicebtn")));
		// Recording runs on touch events, not clicks; onTouch handles press, move and release on
		// this button.
		this.recordVoiceButton.setOnTouchListener(this);

		// bind emotionButton
		this.emotionButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_inputbar_emotionbtn")));
		this.emotionButton.setOnClickListener(this);

		/*
		 * 输入框右侧按钮
		 */
		this.plusButton = ((Button) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_inputbar_plus")));
		// Two roles, switched by inputWatcher: send when the input has text, toggle plusLayout
		// otherwise.
		this.plusButton.setOnClickListener(this);
		
		this.menuButton1=((Button)(findViewById(KFResUtil.getResofR(this).getId(("zaltetro_menubar_menubtn_1")))));
		this.menuButton1.setOnClickListener(this);
		
		this.menuButton2=((Button)(findViewById(KFResUtil.getResofR(this).getId(("zaltetro_menubar_menubtn_2")))));
		this.menuButton2.setOnClickListener(this);
		
		this.menuButton3=((Button)(findViewById(KFResUtil.getResofR(this).getId(("zaltetro_menubar_menubtn_3")))));
		this.menuButton3.setOnClickListener(this);

		this.pickPictureButton = ((ImageButton) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_plus_pick_picture_btn")));
		this.pickPictureButton.setOnClickListener(this);

		this.takePictureButton = ((ImageButton) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_plus_take_picture_btn")));
		this.takePictureButton.setOnClickListener(this);

		this.showFaqButton = ((ImageButton) findViewById(KFResUtil.getResofR(
				this).getId("zaltetro_plus_show_faq_btn")));
		this.showFaqButton.setOnClickListener(this);

		this.rateButton = ((ImageButton) findViewById(KFResUtil.getResofR(this)
				.getId(("zaltetro_plus_rate_btn"))));
		this.rateButton.setOnClickListener(this);

		this.inputBar = ((RelativeLayout) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_bottom_inputbar")));
		this.menuBar = ((LinearLayout) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_bottom_menubar")));
		this.voiceRecordHintView = ((LinearLayout) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_voice_record_hintview")));
		this.voiceRecordHintLayout = ((LinearLayout) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_voice_record_hint_layout")));
		this.voiceRecordHintCancelLayout = ((LinearLayout) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_voice_record_hint_cancel_layout")));
		this.voiceAmpImage = ((ImageView) findViewById(KFResUtil.getResofR(this)
				.getId("zaltetro_voice_record_hint_amp")));
		this.voiceRecordHintTextRecordLayout = ((LinearLayout) findViewById(KFResUtil
				.getResofR(this).getId(
						"zaltetro_voice_record_hint_text_record_layout")));
		this.voiceRecordHintTextCancelLayout = ((LinearLayout) findViewById(KFResUtil
				.getResofR(this).getId(
						"zaltetro_voice_record_hint_text_cancel_layout")));

		// 初始化emotionLayout
		this.emotionLayout = (RelativeLayout) findViewById(KFResUtil.getResofR(
				this).getId("zaltetro_emotion_relativelayout"));
		this.emotionAdapter = new EmotionPagerAdapter(
				emotionMaps.getGridViewArrayList());

		// 初始化emotionViewPager
		this.emotionViewPager = (ViewPager) findViewById(KFResUtil.getResofR(
				this).getId("zaltetro_emotion_viewpager"));
		this.emotionViewPager.setAdapter(emotionAdapter);
		// onPageSelected stores the page index that onItemClick needs to work out an emotion's
		// global position.
		this.emotionViewPager.setOnPageChangeListener(this);

		this.pageIndicatorImage1 = (ImageView) findViewById(KFResUtil
				.getResofR(this).getId(
						("zaltetro_emotionview_pageindicator_imageview_1")));
		this.pageIndicatorImage2 = (ImageView) findViewById(KFResUtil
				.getResofR(this).getId(
						("zaltetro_emotionview_pageindicator_imageview_2")));

		this.pageIndicatorImage3 = (ImageView) findViewById(KFResUtil
				.getResofR(this).getId(
						("zaltetro_emotionview_pageindicator_imageview_3")));
		this.pageIndicatorImage4 = (ImageView) findViewById(KFResUtil
				.getResofR(this).getId(
						("zaltetro_emotionview_pageindicator_imageview_4")));
		this.pageIndicatorImage5 = (ImageView) findViewById(KFResUtil
				.getResofR(this).getId(
						("zaltetro_emotionview_pageindicator_imageview_5")));
		// 初始化底部布局plusLayout
		this.plusLayout = (LinearLayout) findViewById(KFResUtil
				.getResofR(this).getId("zaltetro_plus_relativelayout"));

	}

	/*
	 * 监听聊天相关广播
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only five of the thirteen actions registered in onStart have a branch here; the rest
			// match none and change nothing.
			if (action
					.equals("com.zaltetro.lib.action.XMPP.WORKGROUP_QUEUESTATUS_RECEIVED")) {
				// Queued: spinner hidden, FAQ button shown and agentPending cleared, so back and
				// exitChat now take the closing path instead of finishing at once.
				KFLog.d("接待组人员繁忙, 排队中，请稍候！");
				progressText.setText(getString(KFResUtil.getResofR(
						getApplicationContext()).getString(
						"zaltetro_no_agent_found")));
				progressBar.setVisibility(View.GONE);
				gotoFaqButton.setVisibility(View.VISIBLE);
				agentPending = false;
				progressLayout.setVisibility(View.VISIBLE);
				return;
			}

			else if (action
					.equals("com.zaltetro.lib.action.XMPP.WORKGROUP_NO_AGENT_AVAILABLE")) {
				KFLog.d("无接待人员, 努力请求接入中");
				progressText.setText(getString(KFResUtil.getResofR(
						getApplicationContext()).getString(
						"zaltetro_request_agent_please_wait")));
				// No agent yet: spinner shown, FAQ button hidden and agentPending set, so leaving
				// now finishes without closing a session.
				progressBar.setVisibility(View.VISIBLE);
				gotoFaqButton.setVisibility(View.GONE);
				agentPending = true;
				progressLayout.setVisibility(View.VISIBLE);
			}

			else if (action
					.equals("com.zaltetro.lib.action.XMPP.WORKGROUP_REQUEST_RATE")) {
				KFLog.d("请求评价");

				showRateDialog(agentName, false);
				return;
			}

			else if (action
					.equals("com.zaltetro.lib.action.KEFU_JOIN_CHAT_SESSION_RESPONSE")) {

				KFLog.d("客服应答请求");

				String from = intent.getStringExtra("agent");

				if (from != null) {
					// Keeps the part before "@": "agent7@host/res" gives "agent7", and a value
					// with no "@" is kept whole.
					agentName = from.split("@")[0];
				}

				// The new agent is kept only in memory here; unlike messageReceived, nothing is
				// saved to settingsManager.
				progressLayout.setVisibility(View.GONE);

				return;
			}

			else if (action
					.equals("com.zaltetro.lib.action.WORKGROUP_MESSAGE_ACK")) {
				KFLog.d("对方已收到消息");

				// 更新消息发送状态
				String packetId = intent.getStringExtra("msgpacketid");
				// Each entry whose packet id matches moves to status 2, not only the first, then
				// the database row gets the same status.
				if (packetId != null) {
					for (int i = 0; i < messages.size(); i++) {
						KFChatEntity checkEntity = (KFChatEntity) messages.get(i);
						if (checkEntity.getMsgpacketid() != null) {
							if (checkEntity.getMsgpacketid().equals(packetId)) {
								checkEntity.setSendStatus(2);
							}
						}
					}

					chatAdapter.notifyDataSetChanged();

					messageHelper.updateMessageSendstatus(packetId, 2);
				}

				return;
			}
		}
	};

	private void pickPicture() {
		// GET_CONTENT with CATEGORY_OPENABLE asks any picker for an openable image; the pick
		// returns to onActivityResult under SELECT_PIC_BY_PICK_PHOTO.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	private void takePicture() {
		// 如果有外部SD卡才使用拍照功能
		if (KFFileUtils.isSDCardExist()) {
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

			// Name pattern username_to_workgroup_timestamp, with no extension; onActivityResult
			// rebuilds the temp file path from this field, so it must not change before the camera
			// returns.
			pictureFileName = settingsManager.getUsername() + "_to_"
					+ workgroupName + "_" + KFUtils.getPictureTimestamp();

			// 拍摄后图片输出到临时文件
			pictureUri = Uri
					.fromFile(KFFileUtils.getTempImage(pictureFileName));
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					pictureUri);

			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					pictureUri);
			startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
		} else {
			Toast.makeText(
					getApplicationContext(),
					this.getString(KFResUtil
							.getResofR(getApplicationContext()).getString(
									"zaltetro_record_voice_no_sdcard_exist")),
					Toast.LENGTH_LONG).show();
		}
	}

	private void showFaq() {
		Intent intent = new Intent(KFChatActivity.this,
				KFFAQActivity.class);

		// KFFAQActivity gets the workgroup under "workgroupname", the same key the settings screen
		// gets.
		intent.putExtra("workgroupname", workgroupName);

		startActivity(intent);
	}

	/*
	 * 返回按钮关闭和左上角退出按钮关闭会话调用
	 */
	private void exitChat() {

		// Three cases: still waiting for an agent finishes without any server call; robot mode
		// stores "visitor" as agent and finishes, then closes the session only for a real agent
		// with mustRate; otherwise closeChatSession chooses between the rate dialog and closing at
		// once.
		if (this.agentPending == true) {
			this.chatClosed = true;
			this.chatEnded = true;
			KFChatActivity.this.finish();
		}

		else if (this.robotMode == true) {
			// 清除当前接待人员id
			settingsManager.setAgentname(workgroupName, "visitor");

			this.chatClosed = true;
			this.chatEnded = true;
			KFChatActivity.this.finish();

			// Runs after finish(), which only schedules the end of the activity, so
			// closeChatSession still executes; agentName must be non-null here.
			if (!this.agentName.equals("visitor") && this.mustRate) {
				// 询问用户是否评价
				closeChatSession();
			}
		}

		else {
			// 询问用户是否评价
			closeChatSession();
		}
	}

	/*
	 * 添加一条机器人回复消息
	 */
	public void appendMessage(String messageString, Boolean isRobot) {
		// The reply is saved with send type 1 and status 2 at once, in the database and on the
		// entity, so the 30 s timer, which changes only status 1, never marks it 3.
		String messagePacketId = sessionID();
		messageHelper.addMessageWithPacketId(workgroupName, messageString,
				1, messagePacketId);
		messageHelper.updateMessageSendstatus(messagePacketId, 2);

		KFChatEntity entity = new KFChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setName("robot");
		entity.setSend(1);
		entity.setText(messageString);
		entity.setTime("0");
		entity.setMsgpacketid(messagePacketId);
		entity.setSendStatus(2);

		messages.add(entity);
		chatAdapter.notifyDataSetChanged();
		messageListView.scrollToBottom();
	}

	/*
	 * 必须评价时弹出评价框, 否则直接结束会话
	 */
	public void closeChatSession() {
		if (this.mustRate == true) {
			showRateDialog(this.agentName, true);
		} else {
			rateDialogCallback();
		}
	}

	/*
	 * 离开当前会话并关闭界面
	 */
	public void leaveChatSession() {
		// Flags are set before the server call; unlike rateDialogCallback this does not reset the
		// stored agent to "visitor".
		this.chatClosed = true;
		this.chatEnded = true;

		KFAPIs.leaveChatSession(workgroupName, XmppTag.getInstance(
				getApplicationContext()).getNickname(), agentName,
				KFChatActivity.this);

		finish();
	}

	/*
	 * 收到客服消息后的处理
	 */
	public void messageReceived(String from, String name, String message,
			String agentId, String messageQtype, String timestamp) {
		// 空消息: system类型时只更新接待人员, 否则仅震动
		if (message.trim().length() <= 0) {
			// message must be non-null, since it is trimmed directly. A blank "system" message
			// only carries the agent: agentId "agent7" with empty text saves agent7 and hides the
			// progress layout without adding a row; a blank message of any other type only
			// vibrates.
			if (messageQtype != null && messageQtype.equals("system")) {

				if (message.trim().length() == 0) {
					if ((agentId != null) && (agentId.trim().length() > 0)) {
						this.agentName = agentId;

						// 保存当前的接待人员
						settingsManager.setAgentname(workgroupName, agentId);

						progressLayout.setVisibility(View.GONE);
					}

					// The first such update while chatEnded is false turns it true and hides the
					// progress layout; later ones skip this step.
					if (this.chatEnded == false) {
						this.chatEnded = true;

						progressLayout.setVisibility(View.GONE);
					}
				}
			} else {
				// 震动
				KFUtils.doVibrate(getApplicationContext());
			}

			return;
		}

		// A non-blank agentId replaces the agent in memory and in settings and clears
		// agentPending, so later exits take the closing path.
		if ((agentId != null) && (agentId.trim().length() > 0)) {
			this.agentName = agentId;

			// 保存当前的接待人员
			settingsManager.setAgentname(workgroupName, agentId);

			progressLayout.setVisibility(View.GONE);

			this.agentPending = false;
		}

		// The sender is saved as the session id in settings only; the chatSessionId field that
		// sessionID reads keeps the value loaded in onCreate.
		if (from != null && from.trim().length() > 0)
			settingsManager.setChatSessionId(workgroupName, from);

		if (this.chatEnded == false) {
			this.chatEnded = true;

			progressLayout.setVisibility(View.GONE);

		}

		// Incoming rows use send type 0 and the server's timestamp as their time.
		KFChatEntity entity = new KFChatEntity();
		entity.setDate(KFUtils.getDate());
		entity.setName(name);
		entity.setSend(0);
		entity.setText(message);
		entity.setTime(timestamp);
		messages.add(entity);
		chatAdapter.notifyDataSetChanged();
		messageListView.scrollToBottom();

		// 震动
		KFUtils.doVibrate(getApplicationContext());
	}

	/*
	 * 处理从相册选择/拍照的图片, 以及设置界面返回的清除记录结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three request codes are handled; any other code, or a result other than RESULT_OK,
		// changes nothing.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {

			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					KFLog.d("data == null");
					Toast.makeText(
							getApplicationContext(),
							this.getString(KFResUtil
									.getResofR(getApplicationContext())
									.getString("zaltetro_choose_picture_error")),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A null Intent and a null uri both end with the same choose-picture error toast.
				pictureUri = data.getData();
				if (pictureUri == null) {
					KFLog.d("m_photourl == null");
					Toast.makeText(
							getApplicationContext(),
							this.getString(KFResUtil
									.getResofR(getApplicationContext())
									.getString("zaltetro_choose_picture_error")),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The path is found in order: the DATA column of the uri's row, or uri.getPath()
				// when the query gives no cursor; an empty cursor leaves the path null and sends
				// control to the bitmap route below.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(pictureUri,
						filePathColumn, null, null, null);
				if (cursor != null) {
					KFLog.d("cursor != null");
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 如果游标有从column_index位置取数据
					if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
						picturePath = cursor.getString(columnIndex);
					} else {
						KFLog.d("cursor.getCount() == 0");
						picturePath = null;
					}
					cursor.close();
				} else {
					KFLog.d("cursor == null");

					// No cursor: uri.getPath() is taken as the file path.
					picturePath = pictureUri.getPath();
				}

				if (picturePath != null) {
					KFLog.d("m_picturePath != null");
					// 消息编号
					String messagePacketId = sessionID();

					// The row shows the file path as its text right away, before the upload runs;
					// UploadImageTask receives the same packet id as the row.
					KFChatEntity entity = new KFChatEntity();
					entity.setDate(KFUtils.getDate());
					entity.setSend(1);
					entity.setText(picturePath);
					entity.setMsgpacketid(messagePacketId);
					messages.add(entity);
					chatAdapter.notifyDataSetChanged();
					messageListView.scrollToBottom();

					// 上传图片
					KFNetworkUtils.UploadImageTask imageTaskPick = new KFNetworkUtils().new UploadImageTask(
							workgroupName, agentName, messagePacketId,
							robotMode, KFChatActivity.this);
					imageTaskPick.execute(new String[] { picturePath });

				} else {
					try {
						// Used when no path was found: the image is decoded from the uri, saved
						// under a new name ending in ".jpg", and the saved path is then sent like
						// a picked file.
						Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), pictureUri);
						if (originalBitmap != null) {
							pictureFileName = settingsManager.getUsername()
									+ "_to_" + workgroupName + "_"
									+ KFUtils.getPictureTimestamp() + ".jpg";
							// 保存图片到存储卡
							picturePath = KFFileUtils.savePhotoToSDCard(
									pictureFileName, originalBitmap);

							// 保存成功
							if (picturePath != null) {
								// 消息编号
								String messagePacketId = sessionID();

								KFChatEntity entity = new KFChatEntity();
								entity.setDate(KFUtils.getDate());
								entity.setSend(1);
								entity.setText(picturePath);
								entity.setMsgpacketid(messagePacketId);
								messages.add(entity);
								chatAdapter.notifyDataSetChanged();
								messageListView.scrollToBottom();

								// 上传图片
								KFNetworkUtils.UploadImageTask imageTaskPick = new KFNetworkUtils().new UploadImageTask(
										workgroupName, agentName,
										messagePacketId, robotMode,
										KFChatActivity.this);
								imageTaskPick.execute(new String[] { picturePath });
							} else {
								KFLog.d("m_picturePath == null, zaltetro_choose_picture_error_4");
							}

							// Recycled whether the save worked or not, after savePhotoToSDCard has
							// returned.
							originalBitmap.recycle();
						}

						else {
							KFLog.d("m_picturePath == null, zaltetro_choose_picture_error");
							Toast.makeText(
									getApplicationContext(),
									this.getString(KFResUtil
											.getResofR(getApplicationContext())
											.getString(
													"zaltetro_choose_picture_error")),
									Toast.LENGTH_SHORT).show();
							return;
						}

					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(
								getApplicationContext(),
								this.getString(KFResUtil
										.getResofR(getApplicationContext())
										.getString("zaltetro_choose_picture_error")),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		else if (requestCode == SELECT_PIC_BY_TAKE_PHOTO) {
			// The camera wrote to the temp file named by pictureFileName; its path is rebuilt
			// twice, for the row and for the upload, and both calls must give the same path.
			if (resultCode == Activity.RESULT_OK) {
				// 消息编号
				String messagePacketId = sessionID();

				KFChatEntity entity = new KFChatEntity();
				entity.setDate(KFUtils.getDate());
				entity.setSend(1);
				entity.setText(KFFileUtils.getTempImage(pictureFileName)
						.getPath());
				entity.setMsgpacketid(messagePacketId);
				messages.add(entity);
				chatAdapter.notifyDataSetChanged();
				messageListView.scrollToBottom();

				// 上传图片
				KFNetworkUtils.UploadImageTask imageTaskTake = new KFNetworkUtils().new UploadImageTask(
						workgroupName, agentName, messagePacketId, robotMode,
						KFChatActivity.this);
				imageTaskTake.execute(new String[] { KFFileUtils.getTempImage(pictureFileName)
						.getPath() });
			}
		}

		// 设置界面清除记录后清空界面消息
		else if (requestCode == START_SETTINGS_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				// Only the on-screen list is cleared here; no messageHelper call is made.
				Boolean doClear = Boolean.valueOf(data.getBooleanExtra(
						"doclear", false));
				if (doClear.booleanValue()) {
					messages.clear();
					chatAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 点击事件
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Ids are resolved by name at runtime, so they are not compile-time constants and the
		// dispatch has to be an if/else chain instead of a switch.
		if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_titlebar_back_btn")) {
			exitChat();

		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_titlebar_rightbtn")) {
			// A listener set on settingsManager takes over the right button; without one the
			// settings screen opens for a result, handled under START_SETTINGS_ACTIVITY.
			if (settingsManager.chatListener != null) {

				settingsManager.chatListener.OnChatActivityTopRightButtonClicked();

			} else {

				Intent intent = new Intent(KFChatActivity.this,
						KFSettingsActivity.class);

				intent.putExtra("workgroupname", workgroupName);

				startActivityForResult(intent, START_SETTINGS_ACTIVITY);
			}
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_product_info_layout")) {
			Toast.makeText(this, "productinfo", Toast.LENGTH_SHORT).show();
		}
		else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_product_info_sendbtn")) {

			Toast.makeText(this, "sendlink", Toast.LENGTH_SHORT).show();
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_progressbar_goto_faq_button")) {
			showFaq();
		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_inputbar_showmenu")) {
			// Menu mode swaps the input bar for the menu bar and closes both panels;
			// hideMenuButton undoes it.
			this.inputBar.setVisibility(View.GONE);
			this.menuBar.setVisibility(View.VISIBLE);
			this.plusLayout.setVisibility(View.GONE);
			this.emotionLayout.setVisibility(View.GONE);
		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				("zaltetro_inputbar_voice"))) {
			// Toggles voice mode: entering hides the keyboard and both panels, leaving only hides
			// the record button.
			if (this.recordVoiceButton.getVisibility() == View.GONE) {
				KFUtils.showSysSoftKeybord(KFChatActivity.this, false);
				this.recordVoiceButton.setVisibility(View.VISIBLE);
				this.emotionLayout.setVisibility(View.GONE);
				this.plusLayout.setVisibility(View.GONE);

			} else {
				this.recordVoiceButton.setVisibility(View.GONE);
			}
		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				("zaltetro_inputbar_recordvoicebtn"))) {
			KFLog.d("recordvoice button clicked");
		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_inputbar_emotionbtn")) {
			if (this.emotionLayout.getVisibility() == View.GONE) {
				KFUtils.showSysSoftKeybord(KFChatActivity.this, false);
				// A new main-thread Handler shows the panel 300 ms after the keyboard hide
				// request, so the panel appears after that request rather than together with it.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						emotionLayout.setVisibility(View.VISIBLE);
						menuBar.setVisibility(LinearLayout.GONE);
						plusLayout.setVisibility(LinearLayout.GONE);
					}
				}, 300L);
			} else {
				this.emotionLayout.setVisibility(View.GONE);
			}

		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_inputbar_plus")) {
			// 直接发送
			if (this.plusButton.getText().toString().length() > 0) {

				// Offline: the text stays in the input box, a visitor login is started and a toast
				// asks the user to send again later.
				if (XmppWorkgroup.isConnected() == false) {

					Toast.makeText(
							getApplicationContext(),
							this.getString(KFResUtil
									.getResofR(getApplicationContext())
									.getString(
											"zaltetro_offline_send_again_later")),
							Toast.LENGTH_LONG).show();

					KFAPIs.visitorLogin(this);

					return;
				}

				if (inputEditText.getText().toString().trim().length() > 0) {
					// Text is trimmed and passed through KFExpressionUtil.faceToCN, and that
					// converted form is what is sent, stored and shown.
					String messageString = KFExpressionUtil.faceToCN(
							KFChatActivity.this,
							inputEditText.getText().toString().trim());
					String messagePacketId = sessionID();
					// Robot mode asks the robot and stores the message with status 2 at once;
					// agent mode sends through KFTools and stores it without a status update,
					// leaving the ACK broadcast to move it to 2.
					if (robotMode == true) {

						KFAPIs.robotQueryAnswerBymsg(workgroupName,
								messageString, this);

						messageHelper.addMessageWithPacketId(workgroupName,
								messageString,
								1,
								messagePacketId);
						messageHelper.updateMessageSendstatus(messagePacketId,
								2);

					} else {
						KFTools.sendMessage(workgroupName, messageString,
								agentName, messagePacketId, this);
						messageHelper
								.addMessageWithPacketId(
										workgroupName,
										messageString,
										1,
										messagePacketId);
					}

					KFChatEntity entity = new KFChatEntity();
					entity.setDate(KFUtils.getDate());
					entity.setSend(1);
					// The entity's status follows the database: 2 for robot, 1 for agent until an
					// ACK sets 2 or the timer sets 3.
					if (robotMode == true) {
						entity.setSendStatus(2);
					} else {
						entity.setSendStatus(1);
					}

					entity.setText(messageString);
					entity.setMsgpacketid(messagePacketId);
					messages.add(entity);
					chatAdapter.notifyDataSetChanged();
					messageListView.scrollToBottom();

					// Clearing the input also makes inputWatcher turn the button back to its plus
					// role.
					inputEditText.setText("");

					// 30000 ms: an agent message still at status 1 after 30 s is marked 3; a robot
					// message is already at 2 and is left alone.
					timerDelayUpdateMsgSendStatus(
							30000L, messagePacketId);

				}
			}

			else {
				if (this.plusLayout.getVisibility() == View.GONE) {
					KFUtils.showSysSoftKeybord(KFChatActivity.this, false);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							plusLayout.setVisibility(LinearLayout.VISIBLE);
							menuBar.setVisibility(LinearLayout.GONE);
							emotionLayout.setVisibility(LinearLayout.GONE);
						}
					}, 300L);
				} else {
					this.plusLayout.setVisibility(View.GONE);
				}
			}

		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_menubar_hidemenu")) {

			this.inputBar.setVisibility(View.VISIBLE);
			this.menuBar.setVisibility(View.GONE);
			this.plusLayout.setVisibility(View.GONE);
			this.emotionLayout.setVisibility(View.GONE);

		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_menubar_menubtn_1")) {

			Intent intent = new Intent(KFChatActivity.this,
					KFWebBrowserActivity.class);
			// KFWebBrowserActivity receives ismenu, title and url; with no menu loaded, title and
			// url are empty strings.
			intent.putExtra("ismenu", true);
			intent.putExtra("title", this.menu1Title);
			intent.putExtra("url", this.menu1Url);
			startActivity(intent);
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(("zaltetro_menubar_menubtn_2"))) {
			Intent intent = new Intent(KFChatActivity.this,
					KFWebBrowserActivity.class);
			intent.putExtra("ismenu", true);
			intent.putExtra("title", this.menu2Title);
			intent.putExtra("url", this.menu2Url);
			startActivity(intent);

		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(("zaltetro_menubar_menubtn_3"))) {
			
			Intent intent = new Intent(KFChatActivity.this,
					KFWebBrowserActivity.class);
			intent.putExtra("ismenu", true);
			intent.putExtra("title", this.menu3Title);
			intent.putExtra("url", this.menu3Url);
			startActivity(intent);
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId(("zaltetro_plus_pick_picture_btn"))) {
			pickPicture();
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId("zaltetro_plus_take_picture_btn")) {
			takePicture();
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId("zaltetro_plus_show_faq_btn")) {
			showFaq();
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId("zaltetro_plus_rate_btn")) {
			showRateDialog(agentName, false);
		}

		else if (v.getId() == KFResUtil.getResofR(this).getId("zaltetro_goods_imageview")) {
			// The goods clicks only reach a listener set on settingsManager; with none set they do
			// nothing.
			if (settingsManager.chatListener != null) {

				settingsManager.chatListener.OnECGoodsImageViewClicked(this.goodsImageUrl);
			}

		} else if (v.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_goods_introduction_textview")) {
			if (settingsManager.chatListener != null) {

				settingsManager.chatListener.OnECGoodsTitleDetailClicked(this.goodsTitle);
			}

		} else if (v.getId() == KFResUtil.getResofR(this).getId("zaltetro_goods_price_textview")) {
			if (settingsManager.chatListener != null) {

				settingsManager.chatListener.OnECGoodsPriceClicked(this.goodsPrice);
			}
		}

	}

	/*
	 * 配置变化时候执行的函数
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.
	 * Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		KFLog.d("orientation changed");
	}

	/*
	 * 加载聊天界面
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: layout, emotionMaps and the helpers come first, the Intent extras are
		// read before initViews uses them, and messages must exist before chatAdapter is built at
		// the end.
		setContentView(KFResUtil.getResofR(this).getLayout(
				"zaltetro_activity_kfvip_chat"));

		// 初始化表情处理类
		emotionMaps = new KFEmotionMaps(this);

		settingsManager = KFSettingsManager.getSettingsManager(this);
		
		messageHelper = KFMessageHelper.getMessageHelper(this);

		/*
		 * 初始化会话状态
		 */
		chatClosed = false;
		chatEnded = false;
		agentPending = true;
		instance = this;

		// The recorder reports through onStateChanged and onError, both of which do nothing in
		// this class.
		recorder = new KFRecorder(this);
		recorder.setOnStateChangedListener(this);

		recorderReceiver = new RecorderReceiver();
		remainingTimeCalculator = new KFRemainingTimeCalculator();

		// Restores what onSaveInstanceState wrote; when that method returned early no bundle
		// exists and maxFileSize stays -1.
		if (savedInstanceState != null) {
			Bundle loadedBundle = savedInstanceState.getBundle("recorder_state");
			if (loadedBundle != null) {
				recorder.restoreState(loadedBundle);

				this.maxFileSize = loadedBundle.getLong("max_file_size", -1L);
			}
		}

		// Volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		workgroupName = getIntent().getStringExtra("workgroup");

		this.title = getIntent().getStringExtra("title");

		/*
		 * 传入的来路参数
		 */
		this.productName = getIntent().getStringExtra("product");

		/**
		 * 判断Intent是否有设置showMenu参数
		 */
		this.showMenu = getIntent().getBooleanExtra("menu", false);
		this.robotMode = getIntent().getBooleanExtra("robot", false);
		this.mustRate = getIntent().getBooleanExtra("mustrate", false);

		
		/*
		 *  电商版支持在聊天界面展示商品详情 
		 */
		this.showGoodsLayout = getIntent().getBooleanExtra("showgoodslayout",
				false);
		this.goodsImageUrl = getIntent().getStringExtra("goodsimageviewurl");
		this.goodsTitle = getIntent().getStringExtra("goodstitledetail");
		this.goodsPrice = getIntent().getStringExtra("goodsprice");

		
		/*
		 * 初始化加载的聊天数量(从历史记录中加载), 下拉每次至少加载5条
		 */
		initialCount = getIntent().getIntExtra("count", 0);
		// Negative counts become 0 and historyCount is at least 5: count 3 gives 3 and 5, count 12
		// gives 12 and 12, count -2 gives 0 and 5.
		initialCount = (initialCount <= 0 ? 0 : initialCount);
		historyCount = (initialCount >= 5 ? initialCount : 5);
		
		
		
		/*
		 * 提取传入的头像图片
		 */
		Bundle bitmapBundle = getIntent().getBundleExtra("bitmapbundle");
		if (bitmapBundle != null) {
			// Avatars are optional; without the bundle both stay null and are passed to
			// ChatMessageAdapter as null.
			kefuAvatar = bitmapBundle.getParcelable("kefuavatarbitmap");
			
			userAvatar = bitmapBundle.getParcelable("useravatarbitmap");
		}
		
		
		
		/*
		 * 从设置中获取当前的接待人员
		 */
		this.agentName = settingsManager.getAgentname(workgroupName);

		/*
		 * 从设置中获取当前的sessionID
		 */
		this.chatSessionId = settingsManager.getChatSessionId(workgroupName);

		/*
		 * 菜单标题及url默认为空
		 */
		this.menu1Title = "";
		this.menu1Url = "";
		this.menu2Title = "";
		this.menu2Url = "";
		this.menu3Title = "";
		this.menu3Url = "";

		initViews();

		/*
		 * 如果网络没有开启/断开, 提示用户
		 */
		if (!KFNetworkUtils.isNetConnected(this)) {
			Toast.makeText(
					getApplicationContext(),
					KFResUtil.getResofR(this).getString(
							"zaltetro_network_disconnected"), Toast.LENGTH_LONG)
					.show();
		}

		/*
		 * 需要时向服务器请求菜单
		 */
		if (this.showMenu == true) {
			KFAPIs.requestMenu(workgroupName, this);
		}

		// agentName from settings must be non-null here. "visitor" means no active agent: a
		// session is requested and only initialCount history rows are loaded; any other name
		// continues the session with historyCount rows.
		if (agentName.equals("visitor")) {

			this.waitTimeout = 30;

			if (this.robotMode == true) {
				KFAPIs.robotJoinChat(workgroupName, this);
				// Robot mode does not wait for an agent, so the progress layout goes at once; the
				// join path leaves it up until a broadcast or messageReceived hides it.
				progressLayout.setVisibility(View.GONE);
			}

			else {
				// 请求加入会话
				uiHandler.post(joinChatRunnable);
			}

			// With count 0 the list starts empty and the database is not read.
			if (initialCount == 0) {
				messages = new ArrayList();
			}

			// 加载指定数量的历史消息
			else {
				messages = messageHelper.getMessages(workgroupName, 0,
						initialCount);
			}

		} else {

			if (this.robotMode == true) {
				KFAPIs.robotJoinChat(workgroupName, this);
			}

			progressLayout.setVisibility(View.GONE);

			// fetch messages
			messages = messageHelper.getMessages(workgroupName, 0,
					historyCount);
		}

		// onResume builds a new adapter over the same list right after this, and again on every
		// resume.
		chatAdapter = new ChatMessageAdapter(KFChatActivity.this, workgroupName, messages, kefuAvatar, userAvatar);
		
		messageListView.setAdapter(chatAdapter);

	}

	/*
	 * called when activity destroyed
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		
		// Unregistered once and set to null, so a second pass through here skips it.
		if (this.mediaReceiver != null) {
			unregisterReceiver(this.mediaReceiver);
			this.mediaReceiver = null;
		}

	}

	/**
	 * 表情框内表情点击的监听
	 * 
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter).
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Global index over pages of 21 cells: page 2, position 5 gives 47. The last cell of each
		// page, where (count + 1) % 21 == 0, is the delete key, as with page 1, position 20, which
		// gives 41.
		int count = this.currentEmotionPage * 21
				+ position;

		// 每页最后一个item为删除符
		if ((count + 1) % 21 == 0) {
			int selection = this.inputEditText.getSelectionStart();
			Editable text = this.inputEditText.getText();
			// An inserted emotion is always 13 characters: "zaltetro_" (9), "f" (1) and three
			// digits. If the 13 characters before the cursor start with "zaltetro_", they are
			// removed as one unit. Otherwise only one character goes. With the cursor at fewer
			// than 13, the branch below removes a single character, and at 0 nothing is removed.
			if (selection >= 0 && selection - 13 >= 0) {
				char[] tmpChar = new char[13];
				text.getChars(selection - 13, selection, tmpChar, 0);
				String emotion = String.valueOf(tmpChar);
				if (emotion.startsWith("zaltetro_")) {
					text.delete(selection - 13, selection);
				} else {
					text.delete(selection - 1, selection);
				}
			} else if (selection > 0) {
				text.delete(selection - 1, selection);
			}
		} else {
			// Counts on a delete cell never reach this branch, so ids such as zaltetro_f021 and
			// zaltetro_f063 are never inserted.
			String emotionId;
			// The number is count + 1, padded to three digits. Count 4 gives "zaltetro_f005", count
			// 41 gives "zaltetro_f042" and count 120 gives "zaltetro_f121". The padding keeps every
			// id at the 13 characters that the delete key relies on.
			if (count < 9) {
				emotionId = "zaltetro_f00" + (count + 1);
			} else if (count < 99) {
				emotionId = "zaltetro_f0" + (count + 1);
			} else {
				emotionId = "zaltetro_f" + (count + 1);
			}

			// emotionResIds is indexed by the global count, delete cells included, so it needs an
			// entry at every position the pager can show.
			int drawableResId = this.emotionMaps.emotionResIds[count];

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					drawableResId);
			ImageSpan imageSpan = new ImageSpan(getApplicationContext(), bitmap);
			// The ImageSpan covers the whole id, so the picture shows while the text stays the
			// plain id; append adds it at the end of the text, not at the cursor.
			SpannableString spannableString = new SpannableString(emotionId);
			spannableString.setSpan(imageSpan, 0, emotionId.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.inputEditText.append(spannableString);
		}
	}

	/*
	 * 系统后退按钮
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press is handled and auto-repeats are ignored; the method
		// returns false in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// While waiting for an agent, one press finishes without any server call.
			if (this.agentPending == true) {
				this.chatClosed = true;
				this.chatEnded = true;
				KFChatActivity.this.finish();
			} else {
				/*
				 * 两次点击返回键才退出会话
				 */
				long currentTime = System.currentTimeMillis();
				// Presses at 10000 and 11500 ms are 1500 apart, under 2000, so the second one
				// exits; a press at 13000 after one at 10000 is 3000 apart, so it only shows the
				// hint again and restarts the window.
				if (currentTime - this.lastBackKeyTime >= this.backKeyInterval) {
					String toastText = getString(KFResUtil.getResofR(this)
							.getString("zaltetro_backkeypressed_toast"));

					// A hint string of one character or less after trimming shows no toast, though
					// the press still starts the window.
					if (toastText.trim().length() > 1) {
						Toast.makeText(this, toastText, Toast.LENGTH_SHORT)
								.show();
					}

					this.lastBackKeyTime = currentTime;
				} else {
					exitChat();
				}
			}
		}

		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/*
	 * 表情页切换时更新底部页码圆点
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
	 * (int)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int index) {
		// Stored before the dots are drawn, for onItemClick; pages 0 to 4 light dots 1 to 5, and
		// any other index lights dot 1.
		this.currentEmotionPage = index;
		switch (index) {
		case 0:
			this.pageIndicatorImage1.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_active")));
			this.pageIndicatorImage2.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage3.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage4.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage5.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			break;
		case 1:
			this.pageIndicatorImage1.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage2.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_active")));
			this.pageIndicatorImage3.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage4.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage5.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			break;
		case 2:
			this.pageIndicatorImage1.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage2.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage3.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_active")));
			this.pageIndicatorImage4.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage5.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			break;
		case 3:
			this.pageIndicatorImage1.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage2.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage3.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage4.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_active")));
			this.pageIndicatorImage5.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			break;
		case 4:
			this.pageIndicatorImage1.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage2.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage3.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage4.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage5.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_active")));
			break;
		default:
			this.pageIndicatorImage1.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_active")));
			this.pageIndicatorImage2.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage3.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage4.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
			this.pageIndicatorImage5.setImageDrawable(this.getResources()
					.getDrawable(
							KFResUtil.getResofR(this).getDrawable(
									"zaltetro_page_normal")));
		}
	}

	/*
	 * 暂停时停止录音并通知录音服务
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if ((recorder.state() != 1)
				|| (this.keepRecording) || (this.maxFileSize != -1L)) {
			recorder.stop();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(62343234);
		}

		// recorderReceiver is registered in onResume, so each pause undoes what the matching
		// resume registered.
		if (this.recorderReceiver != null) {
			unregisterReceiver(this.recorderReceiver);
		}

		this.paused = true;

		// KFRecorderService is told only while it reports recording: action_type 3 here on pause,
		// 4 in onResume.
		if (KFRecorderService.isRecording()) {
			Intent intent = new Intent(KFChatActivity.this, KFRecorderService.class);

			intent.putExtra("action_type", 3);

			startService(intent);
		}
	}

	/*
	 * 恢复时重新显示消息并同步录音状态
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 显示消息
		chatAdapter = new ChatMessageAdapter(KFChatActivity.this, workgroupName, messages,kefuAvatar,userAvatar);
		messageListView.setAdapter(chatAdapter);
		messageListView.scrollToBottom();

		// The recorder is reset after any pause, and again whenever it cannot sync its state with
		// the service.
		if (this.paused == true) {
			recorder.reset();
		}

		this.paused = false;

		if (!recorder.syncStateWithService()) {
			recorder.reset();
		}

		// In state 1 the recording is kept only if its file ends in ".amr"; in any other state a
		// sample file that no longer exists is dropped by reset.
		if (recorder.state() == 1) {
			if (!recorder.sampleFile().getName().endsWith(".amr")) {
				recorder.reset();
			} else {
				remainingTimeCalculator.setBitRate(16384);
			}
		} else {
			File sampleFile = recorder.sampleFile();
			if ((sampleFile != null) && (!sampleFile.exists())) {
				recorder.reset();
			}
		}

		IntentFilter recorderFilter = new IntentFilter();
		recorderFilter.addAction("com.android.soundrecorder.broadcast");
		registerReceiver(this.recorderReceiver, recorderFilter);

		if (KFRecorderService.isRecording()) {
			Intent intent = new Intent(KFChatActivity.this, KFRecorderService.class);
			intent.putExtra("action_type", 4);
			startService(intent);
		}
	}

	/*
	 * 保存录音状态
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		KFLog.d("onSaveInstanceState");

		// With a zero sample length nothing is saved, and onCreate then finds no recorder_state
		// bundle.
		if (recorder.sampleLength() == 0) {
			return;
		}

		Bundle recorderState = new Bundle();

		// Recorder state is saved only outside state 1, while max_file_size is always written.
		if (recorder.state() != 1) {
			recorder.saveState(recorderState);
		}
		recorderState.putLong("max_file_size", this.maxFileSize);

		outState.putBundle("recorder_state", recorderState);
	}

	/*
	 * 注册存储卡广播和聊天相关广播
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
		mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
		// Media broadcasts carry a file uri, so the filter needs the "file" scheme for them to
		// match.
		mediaFilter.addDataScheme("file");
		registerReceiver(this.mediaReceiver, mediaFilter);

		// Register XMPP Messages action
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("com.zaltetro.lib.action.XMPP.WORKGROUP_QUEUESTATUS_RECEIVED");
		messageFilter.addAction("com.zaltetro.lib.action.XMPP.WORKGROUP_NO_AGENT_AVAILABLE");
		messageFilter.addAction("com.zaltetro.lib.action.XMPP.WORKGROUP_REQUEST_RATE");
		messageFilter.addAction("com.zaltetro.lib.action.KEFU_JOIN_CHAT_SESSION_RESPONSE");
		messageFilter.addAction("com.zaltetro.lib.action.WORKGROUP_CLOSE_SESSION");
		messageFilter.addAction("com.zaltetro.lib.action.WORKGROUP_AGENT_QUIT");
		messageFilter.addAction("com.zaltetro.lib.action.WORKGROUP_AGENT_OFFLINE");
		messageFilter.addAction("com.zaltetro.lib.action.WORKGROUP_REQUEST_MENU");
		messageFilter.addAction("com.zaltetro.lib.action.KEFU_ACCEPT_CHAT_SESSION");
		messageFilter.addAction("com.zaltetro.lib.action.WORKGROUP_MESSAGE_ACK");
		messageFilter.addAction("com.zaltetro.lib.action.KEFU_ROBOT_JOIN_CHAT_RESPONSE");
		messageFilter.addAction("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_RESPONSE");
		messageFilter.addAction("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE");

		// Paired with unregisterReceiver in onStop, so chat broadcasts reach this screen only
		// between onStart and onStop.
		registerReceiver(messageReceiver, messageFilter);
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onError(int error) {
	}

	/*
	 * 取消注册聊天相关广播
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

		unregisterReceiver(messageReceiver);
	}

	/*
	 * 录音按钮逻辑: 按下开始录音, 抬起时结束录音并发送, 手指移出按钮上方时取消
	 * 
	 * @see
	 * android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == KFResUtil.getResofR(this).getId(
				"zaltetro_inputbar_recordvoicebtn")) {

			// Release: the hint closes and recording always stops; the note is sent only when the
			// finger is at or below the button's top edge, meaning y is not negative.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				voiceRecordHintView.setVisibility(View.GONE);

				recordEndTime = System.currentTimeMillis();

				stopRecording();

				if (!(event.getY() < 0.0F)) {

					// The difference is cast, then divided by 1000: 2500 ms gives 2; 999 ms gives
					// 0 and is too short; 61000 ms gives 61 and is too long; 1 to 60 s are sent.
					recordSeconds = (int) (recordEndTime - recordStartTime) / 1000;

					if (recordSeconds < 1) {
						Toast.makeText(
								getApplicationContext(),
								this.getString(KFResUtil
										.getResofR(getApplicationContext())
										.getString(
												"zaltetro_record_voice_too_short")),
								Toast.LENGTH_SHORT).show();
					}

					else if (recordSeconds > 60) {
						Toast.makeText(
								getApplicationContext(),
								this.getString(KFResUtil
										.getResofR(getApplicationContext())
										.getString(
												"zaltetro_record_voice_too_long")),
								Toast.LENGTH_SHORT).show();
					}

					else {

						// 将amr文件名加上录音秒数
						String oldFileName = KFFileUtils
								.getVoiceWritePath(voiceFileName + ".amr");

						File oldFile = new File(oldFileName);

						// The name gains the length: dir/name.amr recorded for 7 s becomes
						// dir/name_7.amr. The upload gets the new path, but voiceFileName + ".amr"
						// as its name argument.
						String oldFilePath = oldFileName.substring(0,
								oldFileName.lastIndexOf("/") + 1);
						String oldFileNameEx = oldFileName
								.substring(oldFileName.lastIndexOf("/") + 1);
						String oldPureFilename = oldFileNameEx.substring(0,
								oldFileNameEx.lastIndexOf("."));
						String newFileName = oldPureFilename + "_" + recordSeconds
								+ ".amr";

						String newFilePath = oldFilePath + newFileName;

						File newFile = new File(newFilePath);
						oldFile.renameTo(newFile);

						final String messagePacketId = sessionID();

						KFChatEntity entity = new KFChatEntity();
						entity.setDate(KFUtils.getDate());
						entity.setSend(1);
						entity.setMsgpacketid(messagePacketId);

						entity.setText(newFilePath);
						// The row's time field holds the seconds as text, while its text holds the
						// renamed path.
						entity.setTime(String.valueOf(recordSeconds));
						messages.add(entity);
						chatAdapter.notifyDataSetChanged();
						messageListView.scrollToBottom();

						// 上传文件
						KFNetworkUtils.UploadFileTask fileTask = new KFNetworkUtils().new UploadFileTask(
								workgroupName, agentName,
								String.valueOf(recordSeconds), voiceFileName
										+ ".amr", messagePacketId, robotMode,
								KFChatActivity.this);
						fileTask.execute(new String[] { newFilePath });

					}
				}

			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// Press: show the hint, take the start time and build a new file name before
				// recording begins.
				voiceRecordHintView.setVisibility(View.VISIBLE);
				recordStartTime = System.currentTimeMillis();

				// 录音文件名: 用户名_to_接待组_时间戳
				voiceFileName = settingsManager.getUsername() + "_to_"
						+ workgroupName + "_" + KFUtils.getVoiceTimestamp();
				beginVoiceRecording();
			}

			// Runs for every touch action, moves included: dragging above the button (y < 0)
			// switches the hint to its cancel look, and moving back below restores the record
			// look.
			if ((event.getY() < 0.0F)) {
				this.voiceRecordHintLayout.setVisibility(View.GONE);
				this.voiceRecordHintCancelLayout.setVisibility(View.VISIBLE);
				this.voiceRecordHintTextRecordLayout.setVisibility(View.GONE);
				this.voiceRecordHintTextCancelLayout.setVisibility(View.VISIBLE);
			} else {
				this.voiceRecordHintLayout.setVisibility(View.VISIBLE);
				this.voiceRecordHintCancelLayout.setVisibility(View.GONE);
				this.voiceRecordHintTextRecordLayout.setVisibility(View.VISIBLE);
				this.voiceRecordHintTextCancelLayout.setVisibility(View.GONE);
			}
		}

		// Not consumed, so the button's own touch handling still runs.
		return false;
	}

	class RecorderReceiver extends BroadcastReceiver {
		public RecorderReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only logs start and stop; no recorder or screen state changes here.
			if (action.equals("com.android.soundrecorder.broadcast")) {
				String type = intent.getStringExtra("type");

				if ("start".equals(type)) {
					KFLog.d("have a broadcast about start recording");
				} else if ("stop".equals(type)) {
					KFLog.d("have a broadcast about stop recording");
				}

			}

		}
	}

	/*
	 * call back when rate dialog closed
	 */
	public void rateDialogCallback() {
		// Marks the chat over, asks the server to close the session, then stores "visitor" as this
		// workgroup's agent, the value onCreate treats as having no active agent.
		chatClosed = true;
		chatEnded = true;

		KFAPIs.closeChatSession(workgroupName, XmppTag.getInstance(
				getApplicationContext()).getNickname(), agentName,
				KFChatActivity.this);

		// 清除当前接待人员id
		settingsManager.setAgentname(workgroupName, "visitor");

		finish();
	}

	public void refresh() {
		// Clears only the on-screen list; the database is not touched.
		messages.clear();
		chatAdapter.notifyDataSetChanged();
	}

	/*
	 * 有会话id时返回会话id, 否则返回新生成的消息id
	 */
	public String sessionID() {
		// chatSessionId is read only in onCreate; when it is non-blank every call returns it,
		// otherwise a new KFUtils.getMessageId() value is returned.
		String currentMessageId = KFUtils.getMessageId();

		if (chatSessionId != null) {
			if (chatSessionId.trim().length() > 0) {
				return chatSessionId;
			} else {

				return KFUtils.getMessageId();

			}
		} else {
			return currentMessageId;
		}
	}

	/*
	 * 没有邮件客户端时提示用户
	 * 
	 * @see android.app.Activity#startActivity(android.content.Intent)
	 */
	@Override
	public void startActivity(Intent intent) {
		// An intent whose text contains "mailto" is checked first: if no activity can handle it, a
		// toast is shown and nothing starts. All other intents, this class's own included, go
		// straight to super.
		if (intent.toString().indexOf("mailto") != -1) {
			List<ResolveInfo> activities = getPackageManager()
					.queryIntentActivities(intent, 0);
			if ((activities == null) || (activities.size() == 0)) {
				Toast.makeText(
						getApplicationContext(),
						KFResUtil
								.getResofR(getApplicationContext())
								.getString("zaltetro_no_email_client_found"),
						Toast.LENGTH_LONG).show();
				return;
			}
		}

		super.startActivity(intent);
	}

	public void timerDelayUpdateMsgSendStatus(long delayTime,
			final String messagePacketId) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// 超时仍未确认的消息标记为发送失败
				if (messagePacketId != null) {
					// Only entries still at status 1 become 3, so one whose ACK arrived within
					// delayTime stays at 2; a null packet id makes the runnable do nothing.
					for (int i = 0; i < messages.size(); i++) {
						KFChatEntity checkEntity = (KFChatEntity) messages.get(i);
						if (checkEntity.getMsgpacketid() != null) {
							if (checkEntity.getMsgpacketid().equals(
									messagePacketId)
									&& checkEntity.getSendStatus() == 1) {
								checkEntity
										.setSendStatus(3);
							}
						}
					}

					chatAdapter.notifyDataSetChanged();
				}

			}
		}, delayTime);
	}

}
