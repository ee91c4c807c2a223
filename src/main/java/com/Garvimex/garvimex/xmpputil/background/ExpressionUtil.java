/*
 * Converts between emoticon file names and inline codes, and shows those codes as images.
 * getFaceCode wraps a file name in the form that FACE_PATTERN matches. prase scans text and
 * attaches an ImageSpan for each code whose asset decodes. isUrl checks whether a whole trimmed
 * string is a single web or ftp address.
 */
package com.Garvimex.garvimex.xmpputil.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具。表情在文本里写作"[p/文件名]"，图片取自assets下的p目录（与FaceGVAdapter相同）。
 */
public class ExpressionUtil {
	/** 表情代码，例如[p/f001.png] */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[(p/[^\\[\\]\\s]+)\\]");
	/**
	 * Anchored at both ends and tested against the whole trimmed text: the scheme may be in any
	 * case, and nothing after it may contain whitespace.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s]+$", Pattern.CASE_INSENSITIVE);

	/**
	 * 表情文件名生成文本中的表情代码
	 */
	public static String getFaceCode(String fileName) {
		// For example "f001.png" gives "[p/f001.png]", and group 1 of FACE_PATTERN is then
		// "p/f001.png", the asset path.
		return "[p/" + fileName + "]";
	}

	/**
	 * 把文本中的表情代码换成图片，图片高度与TextView的行高一致。找不到的表情保持原文字。
	 */
	public static SpannableStringBuilder prase(Context context, TextView textView, String content) {
		// Null content gives an empty builder, and the text stays in the builder even where images
		// are set over it.
		SpannableStringBuilder ssb = new SpannableStringBuilder(content == null ? "" : content);
		if (TextUtils.isEmpty(content)) {
			return ssb;
		}
		// Images are square; the size is the TextView's line height, or 40 pixels if there is no
		// TextView or its line height is not positive.
		int size = textView != null && textView.getLineHeight() > 0 ? textView.getLineHeight() : 40;
		Matcher matcher = FACE_PATTERN.matcher(content);
		while (matcher.find()) {
			InputStream is = null;
			try {
				is = context.getAssets().open(matcher.group(1));
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap == null) {
					// A file that does not decode leaves the code as plain text; the finally block
					// still closes the stream after continue.
					continue;
				}
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
				// The span covers the whole code including the brackets, so the image replaces it
				// on screen while toString() still returns the code.
				ssb.setSpan(new ImageSpan(context, scaled), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (IOException e) {
				// 没有这个表情图片
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return ssb;
	}

	/**
	 * 整段文字是否是一个网址
	 */
	public static boolean isUrl(String content) {
		return !TextUtils.isEmpty(content) && URL_PATTERN.matcher(content.trim()).matches();
	}
}
