package com.zaltetro.lib.utils;

import android.content.Context;

import com.zaltetro.lib.ui.widgets.KFResUtil;

/**
 * In the input field and the database an emotion is its 12-character token, zaltetro_f001 to
 * zaltetro_f105; on the wire it is its name in brackets (the string of the same name), e.g.
 * [微笑].
 */
public class KFExpressionUtil {

	public static String faceToCN(Context context, String text) {
		for (int i = 1; i <= 105 && text.contains("zaltetro_f"); i++) {
			text = text.replace(token(i), "[" + name(context, i) + "]");
		}
		return text;
	}

	public static String CNtoFace(Context context, String text) {
		for (int i = 1; i <= 105 && text.contains("["); i++) {
			text = text.replace("[" + name(context, i) + "]", token(i));
		}
		return text;
	}

	static String token(int number) {
		return String.format("zaltetro_f%03d", number);
	}

	private static String name(Context context, int number) {
		return context.getString(KFResUtil.getResofR(context).getString(token(number)));
	}
}
