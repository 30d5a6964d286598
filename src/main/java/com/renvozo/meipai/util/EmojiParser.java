/*
 * Turns emoji characters in text into [[code]] tags, shows those tags as ImageSpan pictures, and
 * turns such spans back into characters. The table from one or two code points to a code string is
 * read from the emoji XML resource when the lazily created singleton is constructed.
 * encodeEmojiText does the character-to-tag step. The build methods run it and then lay a span
 * over each tag, with a drawable named emoji_ plus the code or with none. replaceSpansWithText
 * reads the tag back from each span's source, and codePointsToString rebuilds the characters.
 */
package com.renvozo.meipai.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.util.debug.Debug;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
	private static EmojiParser instance;
	private static String tag = "emoji";
	/**
	 * Keys are lists of one or two code points; ArrayList compares by content, so a freshly built
	 * list finds the entry. Values are the code strings as written in the XML.
	 */
	private HashMap<List<Integer>, String> emojiMap = new HashMap<List<Integer>, String>();
	/**
	 * Maps the text of each key element to the codes listed under it; an entry is added when its
	 * dict element ends.
	 */
	private HashMap<String, ArrayList<String>> emojiGroups = new HashMap<String, ArrayList<String>>();

	public static SpannableStringBuilder buildSpannableScaled(String inputText,
			float textSize) {
		// Emoji are drawn a quarter larger than the text: text size 16 gives 20.
		int emojiSize = (int) (textSize * 1.25f);
		return buildEmojiSpannable(inputText, emojiSize);
	}

	public static SpannableStringBuilder buildSpannableDefault(String inputText) {
		// -1 makes buildEmojiSpannable use each drawable's own size.
		return buildEmojiSpannable(inputText, -1);
	}

	public static SpannableStringBuilder buildEmojiSpannable(String inputText,
			int emojiSize) {

		SpannableStringBuilder spannable;

		if (!TextUtils.isEmpty(inputText)) {
			Pattern pattern = Pattern.compile("\\[\\[(.*?)\\]\\]");
			Context context = MeiPaiApplication.getInstance();
			Resources resources = context.getResources();
			final ParseResult parseResult = new ParseResult();
			inputText = EmojiParser.getInstance().encodeEmojiText(inputText,
					parseResult);
			Matcher matcher = pattern.matcher(inputText);

			spannable = new SpannableStringBuilderSer(inputText);
			int id;
			final String packName = context.getPackageName();
			Drawable drawable;
			String tag;
			// 0 is ImageSpan.ALIGN_BOTTOM, used only when every code point of the text was a
			// mapped emoji; a single plain character switches all spans to baseline alignment.
			int verifyTagResult = parseResult.allMatched ? 0
					: ImageSpan.ALIGN_BASELINE;
			while (matcher.find()) {
				tag = matcher.group();
				try {
					// The name is emoji_ plus the text between the brackets, so [[abc]] looks for
					// the drawable emoji_abc; an id of 0 means none exists and the tag stays as
					// text.
					id = resources.getIdentifier("emoji_"
							+ tag.substring(tag.indexOf("[[") + 2,
									tag.lastIndexOf("]]")), "drawable",
							packName);
					if (id != 0) {
						drawable = resources.getDrawable(id);
						if (drawable != null) {
							if (emojiSize > 0)
								drawable.setBounds(0, 0, emojiSize, emojiSize);
							else
								drawable.setBounds(0, 0,
										drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
							ImageSpan imageSpan = new ImageSpan(drawable, tag,
									verifyTagResult);
							spannable.setSpan(imageSpan, matcher.start(),
									matcher.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				} catch (Exception e) {
					Debug.logException(e);
					// An error stops the loop and leaves this tag and all later tags as plain
					// text.
					break;
				}

			}

		} else {
			spannable = new SpannableStringBuilderSer("");
		}
		return spannable;
	}

	public static SpannableStringBuilder buildPlaceholderSpannable(
			String inputText) {

		SpannableStringBuilder spannable;
		Pattern pattern = Pattern.compile("\\[\\[(.*?)\\]\\]");
		// A null or empty input becomes an empty string here, which gives an empty result.
		inputText = EmojiParser.getInstance().encodeEmojiText(inputText, null);
		Matcher matcher = pattern.matcher(inputText);

		spannable = new SpannableStringBuilderSer(inputText);
		String tag;
		Drawable drawable;
		while (matcher.find()) {
			tag = matcher.group();
			try {
				drawable = null;
				// The span has no drawable but keeps the tag as its source, so
				// replaceSpansWithText can recover the emoji.
				ImageSpan imageSpan = new ImageSpan(drawable, tag, 0);
				spannable.setSpan(imageSpan, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				Debug.logException(e);
				break;
			}

		}

		return spannable;
	}

	public static EmojiParser getInstance() {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	private EmojiParser() {
		getEmojiMap();
	}

	/**
	 * A surrogate pair counts as one code point, so the array can be shorter than the string.
	 */
	private int[] toCodePoints(String str) {
		char[] charArr = str.toCharArray();
		int sum = 0, i = 0;
		int[] codePoints = new int[Character.codePointCount(charArr, 0,
				charArr.length)];
		while (i < charArr.length) {
			int codePoint = Character.codePointAt(charArr, i);
			codePoints[sum] = codePoint;
			i = i + Character.charCount(codePoint);
			sum++;
		}
		return codePoints;
	}

	/**
	 * At each step it first tries the current and next code points as a pair, then the current one
	 * alone. A match is written as [[code]]; anything else is copied unchanged and clears
	 * parseResult.allMatched. The pair wins: if A, B and AB are all mapped, AB becomes one tag.
	 * Null or empty input returns an empty string.
	 */
	public String encodeEmojiText(String emojiText, ParseResult parseResult) {

		String result = "";
		if (emojiText != null && emojiText.length() > 0) {
			StringBuilder sb = new StringBuilder();
			StringBuilder pureNotMatchedText = new StringBuilder();
			int[] codePoins = toCodePoints(emojiText);
			int index = 0;

			while (index < codePoins.length) {
				List<Integer> code = new ArrayList<Integer>();
				// two code points may form a single emoji
				if (index + 1 < codePoins.length) {
					code.add(codePoins[index]);
					code.add(codePoins[index + 1]);
					if (getEmojiMap().containsKey(code)) {
						String emojiTag = emojiMap.get(code);
						if (emojiTag != null)
							sb.append("[[" + emojiTag + "]]");
						index += 2;
						continue;
					}
				}
				code.clear();
				code.add(codePoins[index]);
				if (getEmojiMap().containsKey(code)) {
					String emojiTag = emojiMap.get(code);
					if (emojiTag != null)
						sb.append("[[" + emojiTag + "]]");

				} else {
					sb.append(Character.toChars(codePoins[index]));
					if (parseResult != null) {
						parseResult.allMatched = false;
					}
				}
				index++;
			}
			result = sb.toString();
		}
		return result;
	}

	public HashMap<List<Integer>, String> getEmojiMap() {
		// Loads only while the map is empty, so a resource that yields no entries is read again on
		// each call.
		if (emojiMap == null || emojiMap.size() == 0) {
			long start = new Date().getTime();
			emojiMap = new HashMap<List<Integer>, String>();
			XmlResourceParser xml = null;
			try {
				xml = MeiPaiApplication.getInstance()
						.getResources().getXml(R.xml.emoji);
				int EventType = xml.getEventType();
				ArrayList<String> group = null;
				String key = null;
				while (EventType != XmlResourceParser.END_DOCUMENT) {
					switch (EventType) {
					case XmlPullParser.START_TAG:
						if (xml.getName().equals("key")) {
							group = new ArrayList<String>();
							key = xml.nextText();
						}
						if (xml.getName().equals("e")) {
							String code = xml.nextText();
							group.add(code);
							List<Integer> emojiKey = new ArrayList<Integer>();
							// Codes longer than six characters hold several hex values joined by
							// underscores, each becoming one key element; shorter codes are a
							// single hex value.
							if (code.length() > 6) {
								String[] tmp = code.split("\\_");
								for (String aTmp : tmp) {
									emojiKey.add(Integer.parseInt(aTmp, 16));
								}
							} else {
								emojiKey.add(Integer.parseInt(code, 16));
							}
							emojiMap.put(emojiKey, code);
						}
						break;
					case XmlPullParser.END_TAG:
						if (xml.getName().equals("dict")) {
							// key and group are those of the most recent key element inside this
							// dict.
							emojiGroups.put(key, group);
						}
						break;
					}
					EventType = xml.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (xml != null) {
					xml.close();
				}
			}
			Log.i(tag,
					"read emoji data user time:" + (new Date().getTime() - start));
		}
		return emojiMap;
	}

	/**
	 * Replaces each ImageSpan whose source holds a [[...]] tag with its emoji characters and
	 * returns plain text without spans. Start and end are read from the builder for each span
	 * after the earlier replacements, so shifted positions stay correct; a code that fails to
	 * parse is logged and its span is left in place.
	 */
	public static String replaceSpansWithText(CharSequence strWithSpans) {
		SpannableStringBuilder
				builder = new SpannableStringBuilder(strWithSpans);
		ImageSpan[] spans = builder.getSpans(0, strWithSpans.length(),
				ImageSpan.class);
		for (int i = 0; i < spans.length; i++) {
			ImageSpan span = spans[i];
			String result = span.getSource();
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			if (!TextUtils.isEmpty(result) && result.contains("[[")
					&& result.contains("]]"))
				try {
					builder.replace(start, end, codePointsToString(result
							.substring(result.indexOf("[[") + 2,
									result.lastIndexOf("]]"))));
				} catch (Exception e) {
					Debug.logException(e);
				}

		}
		return builder.toString();
	}

	public static String codePointsToString(String str) {
		String result;
		// Fewer than six characters are one hex code point; otherwise the text is split on
		// underscores and the first two parts are joined, a supplementary code point taking two
		// chars.
		if (str.length() < 6) {
			char[] chars = Character.toChars(Integer.parseInt(str, 16));
			result = new String(chars);
		} else {
			String[] codePoints = str.split("_");
			char[] firstChars = Character.toChars(Integer.parseInt(codePoints[0],
					16));
			char[] secondChars = Character.toChars(Integer.parseInt(codePoints[1],
					16));
			char[] charArr = new char[firstChars.length + secondChars.length];
			for (int i = 0; i < firstChars.length; i++) {
				charArr[i] = firstChars[i];
			}
			for (int i = firstChars.length; i < charArr.length; i++) {
				charArr[i] = secondChars[i - firstChars.length];
			}
			result = new String(charArr);
		}
		return result;
	}

	/**
	 * Wraps a code in the same brackets that the tag pattern above matches.
	 */
	public static String toEmojiTag(String tag) {
		return "[[" + tag + "]]";
	}

	public static SpannableString toSpannableTag(String tag) {
		return new SpannableString("[[" + tag + "]]");
	}

}
