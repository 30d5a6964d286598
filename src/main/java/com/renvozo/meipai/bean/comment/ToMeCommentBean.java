/*
 * Wraps a comment with a type string and a caption, and caches an emoji-rendered copy of the
 * caption that is built on the first read.
 */
package com.renvozo.meipai.bean.comment;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.util.EmojiParser;

public class ToMeCommentBean extends BaseBean {

    /**
     * comment、reply_comment 或者 private_comment
     */
    private String type ;
    
    private String caption ;
    private SpannableStringBuilderSer caption_spannable ; 
    private CommentBean comment ;
    
    
    /**
     * Names the three known values of the type field as strings. The field itself is a plain
     * String, so any other value is stored unchanged, and callers must compare it with getValue().
     */
    public static enum Type{
    	
    	COMMENT("comment"),REPLY_COMMENT("reply_comment"),PRIVATE_COMMENT("private_comment");
    	
    	private String value;
    	private Type(String value)
    	{
    		this.value = value;
    	}
    	
    	public String getValue() {
			return value;
		}
    	
    }
    
    

    public String getCaption() {
        return caption;
    }

    public CommentBean getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }

    /**
     * Uses the same lazy cache as CommentBean. The caption is rendered once at 1.1 times textSize,
     * truncated (15f gives 16), and reused on later calls whatever textSize is passed.
     */
    public SpannableStringBuilderSer readCaption_spannable(float textSize){
        if(TextUtils.isEmpty(caption_spannable))
            caption_spannable = (SpannableStringBuilderSer) EmojiParser.buildEmojiSpannable(caption, (int)(1.1f * textSize));
        return caption_spannable;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public void setType(String type) {
        this.type = type;
    }
}
