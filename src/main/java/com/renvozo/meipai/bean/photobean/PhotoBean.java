/*
 * Holds one photo post: picture strings and size, audio, caption, counts, author, tagged users and
 * comments. It also keeps client-side state: a player object, an upload-state int and a local-data
 * flag. Numeric fields start at -1 and object fields at null, apart from the player. Helper
 * methods join the comment ids or with-user ids into comma-separated strings. The caption is
 * rendered with emoji once and then cached.
 */
package com.renvozo.meipai.bean.photobean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.PlayerBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.util.EmojiParser;

import java.util.ArrayList;

public class PhotoBean extends BaseBean {

	/**
	 * Starts at -1, like width, height, audio_time, both counts and uid, so an unset value can be
	 * told apart from a real zero.
	 */
	private long id = -1;

	private String caption = null;

	private String source = null;

	private GeoBean geo = null;

	private String thumbnail_pic = null;

	private String middle_pic = null;

	private String original_pic = null;

	private int width = -1;

	private int height = -1;

	private String audio = null;

	private int audio_time = -1;

	private String created_at = null;

	private boolean is_liked = false;

	private int comments_count = -1;

	private int likes_count = -1;

	private UserBean user = null;

	private ArrayList<UserBean> with_users = null;

	private ArrayList<CommentBean> comments = null;
	
	/**
	 * Unlike the other object fields, this starts as a new PlayerBean, so getPlayerBean returns
	 * non-null unless setPlayerBean is given null.
	 */
	private PlayerBean playerBean = new PlayerBean();

	private String weibo_share_caption = null;
	
	private String qzone_share_caption = null;

	private long uid = -1;

	private String campaign = null;
	// 分享给哪些好友的ID
	private String withUserIds = null;

	/**
	 * Holds a CreateState value as its int, 0, 1 or 2, starting at REAL_DATA. setCreate_state
	 * accepts any int without checking it against the enum.
	 */
	private int create_state = CreateState.REAL_DATA.getValue();

	private boolean isLocalData = false;

	/**
	 * Filled by readCaption_spannable and not cleared by setCaption, so after the first render a
	 * changed caption still returns the old text.
	 */
	private SpannableStringBuilderSer caption_spannable;

	public String getAudio() {
		return audio;
	}

	public int getAudio_time() {
		return audio_time;
	}

	public String getCampaign() {
		return campaign;
	}

	public String getCaption() {
		return caption;
	}

	public ArrayList<CommentBean> getComments() {
		return comments;
	}

	/**
	 * Appends the id of each non-null comment with a comma and drops the final one, so comments 5
	 * and 9 give "5,9". A null or empty list gives null, and a list holding only nulls gives an
	 * empty string.
	 */
	public String getCommentsIDs(){
		if(comments != null && comments.size() != 0)
		{
			StringBuilder ids = new StringBuilder();
			for(CommentBean comment : comments){
				if(comment != null)
					ids.append(comment.getId()).append(",");
			}
			if(ids.length()>0)
				ids.deleteCharAt(ids.length()-1); //deleting the last ","
			return ids.toString();
		}
		else
			return null;

	}

	public int getComments_count() {
		return comments_count;
	}

	public int getCreate_state() {
		return create_state;
	}

	public String getCreated_at() {
		return created_at;
	}

	public GeoBean getGeo() {
		return geo;
	}

	public int getHeight() {
		return height;
	}

	public long getId() {
		return id;
	}

	public int getLikes_count() {
		return likes_count;
	}

	public String getMiddle_pic() {
		return middle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}
	
	public PlayerBean getPlayerBean() {
		return playerBean;
	}

	public String getQzone_share_caption() {
		return qzone_share_caption;
	}

	public String getSource() {
		return source;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public long getUid() {
		return uid;
	}

	public UserBean getUser() {
		return user;
	}

	public String getWeibo_share_caption() {
		return weibo_share_caption;
	}

	public int getWidth() {
		return width;
	}
	
	/**
	 * Builds the same kind of comma-joined string from with_users by calling getId on each
	 * non-null user. The withUserIds field holds its own string, and this method neither reads nor
	 * updates it.
	 */
	public String getWithUserIDs(){
		if(with_users != null && with_users.size() != 0)
		{
			StringBuilder ids = new StringBuilder();
			for(UserBean similar_User : with_users){
				if(similar_User != null)
					ids.append(similar_User.getId()).append(",");
			}
			if(ids.length()>0)
				ids.deleteCharAt(ids.length()-1); //deleting the last ","
			return ids.toString();
		}
		else
			return null;
	}

	public String getWithUserIds() {
		return withUserIds;
	}

	public ArrayList<UserBean> getWith_users() {
		return with_users;
	}

	public boolean isIs_liked() {
		return is_liked;
	}

	public boolean isLocalData() {
		return isLocalData;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setAudio_time(int audio_time) {
		this.audio_time = audio_time;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setComments(ArrayList<CommentBean> comments) {
		this.comments = comments;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public void setCreate_state(int create_state) {
		this.create_state = create_state;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setGeo(GeoBean geo) {
		this.geo = geo;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}

	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}

	public void setLocalData(boolean isLocalData) {
		this.isLocalData = isLocalData;
	}

	public void setMiddle_pic(String middle_pic) {
		this.middle_pic = middle_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public void setPlayerBean(PlayerBean playerBean) {
		this.playerBean = playerBean;
	}

	public void setQzone_share_caption(String qzone_share_caption) {
		this.qzone_share_caption = qzone_share_caption;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setWeibo_share_caption(String weibo_share_caption) {
		this.weibo_share_caption = weibo_share_caption;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setWithUserIds(String withUserIds) {
		this.withUserIds = withUserIds;
	}

	public void setWith_users(ArrayList<UserBean> with_users) {
		this.with_users = with_users;
	}

	/**
	 * Renders the caption once at 1.1 times textSize, truncated (30f gives 33), and reuses it
	 * afterwards. The returned object is the cached SpannableStringBuilderSer, typed as its parent
	 * class.
	 */
	public SpannableStringBuilder readCaption_spannable(float textSize) {
		if (TextUtils.isEmpty(caption_spannable))
			caption_spannable = (SpannableStringBuilderSer) EmojiParser
					.buildEmojiSpannable(caption, (int) (textSize * 1.1f));
		return caption_spannable;
	}

	/**
	 * Gives the values stored in create_state: REAL_DATA is 0, UPLOADING is 1 and FAILED is 2.
	 * getValue returns the int that is written to the field.
	 */
	public static enum CreateState {

        REAL_DATA(0),  UPLOADING(1) , FAILED(2);
		
		private int value;

		private CreateState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}


}
