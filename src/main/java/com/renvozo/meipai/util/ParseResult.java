package com.renvozo.meipai.util;

/**
 * Emoji 解析结果对象
 */
class ParseResult {
	/**
	 * Starts true. encodeEmojiText sets it to false at the first code point that is not in the
	 * emoji map.
	 */
	boolean allMatched = true;
}
