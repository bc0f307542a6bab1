/*
 * Resolves the 105 emotion drawables by token once, in the constructor, then builds five 7-column
 * grids of 21 cells that index into that array; cell 20 of each page is a text delete key with no
 * drawable, and every grid reports clicks to the activity.
 */
package com.zaltetro.lib.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.widgets.KFResUtil;

import java.util.ArrayList;

/**
 * The emotion pages of the chat: 5 pages of 21 cells, 20 emotions and a delete key last.
 */
public class KFEmotionMaps {

	/**
	 * The drawable of cell page * 21 + position, zaltetro_f001 to zaltetro_f105.
	 */
	public int[] emotionResIds = new int[105];

	private final KFChatActivity activity;

	public KFEmotionMaps(KFChatActivity activity) {
		this.activity = activity;
		for (int i = 0; i < emotionResIds.length; i++) {
			// Index i holds token i + 1, so zaltetro_f001 is at 0; an unknown name stores 0, which
			// later shows no image.
			emotionResIds[i] = KFResUtil.getResofR(activity).getDrawable(KFExpressionUtil.token(i + 1));
		}
	}

	/**
	 * The activity handles the clicks of every page.
	 */
	public ArrayList getGridViewArrayList() {
		ArrayList pages = new ArrayList();
		// 40 dp in pixels, so 80 at density 2.
		final int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
		for (int p = 0; p < 5; p++) {
			final int page = p;
			GridView grid = new GridView(activity);
			grid.setNumColumns(7);
			grid.setAdapter(new BaseAdapter() {

				public int getCount() {
					return 21;
				}

				public Object getItem(int position) {
					return position;
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View view, ViewGroup parent) {
					// Recycled cells get every property set again, so nothing from their last
					// position stays.
					TextView cell = view != null ? (TextView) view : new TextView(activity);
					cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
					cell.setGravity(Gravity.CENTER);
					cell.setTextColor(Color.DKGRAY);
					cell.setText(position == 20 ? "删除" : "");
					// Page 1, position 0 reads index 21, the drawable of zaltetro_f022.
					cell.setCompoundDrawablesWithIntrinsicBounds(0, position == 20 ? 0 : emotionResIds[page * 21 + position], 0, 0);
					return cell;
				}
			});
			grid.setOnItemClickListener(activity);
			pages.add(grid);
		}
		return pages;
	}
}
