/*
 * Builds each chat row from the KFChatEntity at its position in a list the activity shares with
 * the adapter. The list is sorted in place when the adapter is made and again on every
 * notifyDataSetChanged, so positions always follow the entities' compareTo. getView picks a layout
 * by the send flag, resets the recycled row, then decides from the message text alone how to show
 * it: voice, picture, location or text. Pictures go to ImageLoader as thumbnails. Voice clips
 * share one static MediaPlayer.
 */
package com.zaltetro.lib.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.image.loader.ImageLoader;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat rows: received messages on the left (zaltetro_message_fromitem), the user's own on the
 * right with their send status (zaltetro_message_toitem). A message is a picture (a local path or
 * <img src="...">), a voice clip (a path ending .amr, played on a tap), a location or text with
 * emotions. A long press offers copy and delete.
 */
public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Matches the prefix and exactly three digits, so in "zaltetro_f0123" only the first thirteen
	 * characters are replaced by a picture.
	 */
	private static final Pattern EMOTION = Pattern.compile("zaltetro_f\\d{3}");
	/**
	 * Static, so starting a clip in any adapter releases the clip another adapter was playing.
	 */
	private static MediaPlayer player;

	private final KFChatActivity activity;
	/**
	 * A raw list that getView casts to KFChatEntity, so every element must be one;
	 * Collections.sort also relies on their compareTo.
	 */
	private final ArrayList messages;
	private final Bitmap kefuAvatar;
	private final Bitmap userAvatar;
	private final KFResUtil res;
	private final ImageLoader imageLoader;

	public ChatMessageAdapter(KFChatActivity activity, String workgroupName, ArrayList messages,
			Bitmap kefuAvatar, Bitmap userAvatar) {
		this.activity = activity;
		this.messages = messages;
		this.kefuAvatar = kefuAvatar;
		this.userAvatar = userAvatar;
		res = KFResUtil.getResofR(activity);
		imageLoader = new ImageLoader(activity);
		// Sorts the caller's own list, so the activity sees the new order too.
		Collections.sort(messages);
	}

	/**
	 * Keeps the list in time order, also after older pages were added at its end.
	 */
	@Override
	public void notifyDataSetChanged() {
		Collections.sort(messages);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, one per side, so a recycled row always has the layout of its side; getView
		// inflates only when no view is given and relies on this.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((KFChatEntity) messages.get(position)).getSend() == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final KFChatEntity entity = (KFChatEntity) messages.get(position);
		boolean mine = entity.getSend() == 1;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					res.getLayout(mine ? "zaltetro_message_toitem" : "zaltetro_message_fromitem"), parent, false);
		}
		// A date longer than 15 characters keeps only characters 5 to 15, eleven in all; a shorter
		// one is shown whole.
		String date = entity.getDate();
		((TextView) find(view, "zaltetro_message_date")).setText(date != null && date.length() > 15 ? date.substring(5, 16) : date);
		Bitmap avatar = mine ? userAvatar : kefuAvatar;
		if (avatar != null) {
			((ImageView) find(view, "zaltetro_message_avatar")).setImageBitmap(avatar);
		}
		TextView content = (TextView) find(view, "zaltetro_message_content");
		ImageView picture = (ImageView) find(view, "zaltetro_message_picture");
		final String text = entity.getText() == null ? "" : entity.getText();
		// Recycled rows keep the visibility and click listener of the row they showed before, so
		// both are reset here.
		content.setVisibility(View.VISIBLE);
		content.setOnClickListener(null);
		picture.setVisibility(View.GONE);
		// Tested before pictures, so a local .amr file is never shown as a picture; the row shows
		// the stored seconds, e.g. time "5" gives 语音 5" ▶.
		if (text.startsWith("/") && text.endsWith(".amr")) {
			content.setText("语音 " + entity.getTime() + "\" ▶");
			content.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					play(text);
				}
			});
		} else if (text.startsWith("<img") || text.startsWith("/") && new File(text).isFile()) {
			content.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			// Cleared so the previous row's picture is not shown while this one loads; ImageLoader
			// tags the view with the url and drops a late result for another url.
			picture.setImageDrawable(null);
			// The greedy leading .* takes the last src value, e.g. <img src='pic.png'> gives
			// pic.png; text with no src= is passed unchanged.
			imageLoader.DisplayImage(text.startsWith("/") ? text : text.replaceAll("(?s).*src=[\"']?([^\"' >]+).*", "$1"),
					picture, true);
		} else if (text.startsWith("zaltetro_location:")) {
			// 18 is the length of "zaltetro_location:", so only the text after the colon is shown.
			content.setText("[位置] " + text.substring(18));
		} else {
			// The visitor's own messages are stored with the emotions' bracketed names.
			content.setText(emotions(KFExpressionUtil.CNtoFace(activity, text), content.getLineHeight()));
			// Links of the library's own scheme open its web browser screen.
			Linkify.addLinks(content, Pattern.compile(Pattern.quote(KFUtils.getUrlScheme(activity)) + "\\S+"), null);
		}
		if (mine) {
			// Only own rows have these views; status 2 hides both.
			find(view, "zaltetro_message_sending").setVisibility(entity.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
			find(view, "zaltetro_message_failed").setVisibility(entity.getSendStatus() == 3 ? View.VISIBLE : View.GONE);
		}
		// Made on each bind so the menu acts on this row's entity and not the one the recycled
		// view showed before.
		View.OnLongClickListener menu = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				showMenu(entity);
				return true;
			}
		};
		content.setOnLongClickListener(menu);
		picture.setOnLongClickListener(menu);
		return view;
	}

	private View find(View view, String id) {
		return view.findViewById(res.getId(id));
	}

	/**
	 * Emotion tokens are shown as their pictures.
	 */
	private CharSequence emotions(String text, int size) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = EMOTION.matcher(text);
		while (matcher.find()) {
			// 0 means no drawable has that name, and then the token stays as text.
			int id = res.getDrawable(matcher.group());
			if (id != 0) {
				Drawable drawable = activity.getResources().getDrawable(id);
				// Square at the line height, so each picture fits in the line of text.
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * One clip plays at a time; a tap starts the tapped clip from its beginning.
	 */
	private void play(String path) {
		// Releasing stops the clip still playing before the new one starts.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	private void showMenu(final KFChatEntity entity) {
		// Item 0 copies the raw text; item 1 deletes the message.
		new AlertDialog.Builder(activity).setItems(new String[] { "复制", "删除" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(entity.getText());
				} else {
					// Deletes the stored message first, then removes this same entity object from
					// the shown list.
					KFMessageHelper.getMessageHelper(activity).deleteMessageById(entity.getId());
					messages.remove(entity);
					notifyDataSetChanged();
				}
			}
		}).show();
	}
}
