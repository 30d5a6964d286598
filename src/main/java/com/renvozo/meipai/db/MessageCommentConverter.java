/*
 * Converts to-me comments between ToMeCommentBean objects and rows of message_comments, flattening
 * the nested comment, photo and user into prefixed columns and rebuilding that nesting on read.
 * MessageCommentDao passes each bean through toContentValues before a replace, and hands its query
 * cursor to toCommentBeanList, which calls toToMeCommentBean once per row and closes the cursor.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * “移动到我”的评论与本地数据库之间的转换
 */
public class MessageCommentConverter extends BaseConverter {
	/**
	 * 把ToMeCommentBean里的字段放到contentValues里, 作为移动到我的评论的本地缓存
	 * 
	 * @param commentBean
	 *            单条的评论bean
	 * @return ContentValues
	 */
	public static ContentValues toContentValues(ToMeCommentBean commentBean) {
		// commentBean, its comment and that comment's photo must be non-null, since each is
		// dereferenced without a check; caption and type come from the outer bean, the rest from
		// the nested comment.
		ContentValues values = new ContentValues(11);

		values.put("caption", commentBean.getCaption());
		values.put("comment_content", commentBean.getComment().getContent());
		values.put("comment_create_at", commentBean.getComment().getCreated_at());
		values.put("comment_id", commentBean.getComment().getId());
		values.put("photo_id", commentBean.getComment().getPhoto().getId());
		values.put("photo_thumbnail_pic", commentBean.getComment().getPhoto().getThumbnail_pic());
		values.put("photo_uid", commentBean.getComment().getPhoto().getUid());
		values.put("type", commentBean.getType());
		// With no user, the user columns are left out of the values; since the table declares
		// user_id NOT NULL, such a row is rejected when MessageCommentDao writes it.
		UserBean user = commentBean.getComment().getUser();
		if(user!=null)
		{ 
			values.put("user_avatar", user.getAvatar());
			values.put("user_id", user.getId());
			values.put("user_screen_name", user.getScreen_name());
			// isDaren is stored as 1 or 0 and read back as true only for 1.
			if (user.isDaren()) {
				values.put("user_is_daren", 1);
			} else {
				values.put("user_is_daren", 0);
			}
		}
		return values;
	}

	/**
	 * 读取本地数据库移动到我的评论数据表，转换成ToMeCommentBean的集合, 读取完后关闭游标
	 * 
	 * @param commentsCursor
	 *            带添加的游标
	 * @return 评论集合, 游标为空或出错时返回null
	 */
	public static ArrayList<ToMeCommentBean> toCommentBeanList(final Cursor commentsCursor) {
		if (null != commentsCursor) {
			try {
				ArrayList<ToMeCommentBean> toMeCommentBeans = new ArrayList<ToMeCommentBean>();
				// An empty cursor yields an empty list; null comes back only for a null cursor or
				// a read that throws, and the finally block closes the cursor on both the return
				// and the exception path.
				commentsCursor.moveToFirst();
				while (!commentsCursor.isAfterLast()) {
					ToMeCommentBean commentBean = toToMeCommentBean(commentsCursor);
                    if (null != commentBean) {
                        toMeCommentBeans.add(commentBean);
                    }
					commentsCursor.moveToNext();
				}
				Debug.debug(T, "getMsgCommentList - read cursor toMeCommentBeans.size="
						+ toMeCommentBeans.size() + " cursor.getCount()=" + commentsCursor.getCount());
				return toMeCommentBeans;
			} catch (Exception ex) {
				Debug.logException(ex);
			} finally {
				commentsCursor.close();
			}
		}
		Debug.warn(T, "getMsgCommentList - cursor is null");
		return null;
	}
	
	/** 日志标记 */
	private static final String T = "meipai_db_message_comments";
	

	/**
	 * 把cursor里的值转换成ToMeCommentBean
	 * 
	 * @param cursor
	 *            游标
	 * @return ToMeCommentBean
	 */
	private static ToMeCommentBean toToMeCommentBean(Cursor cursor) {
		ToMeCommentBean commentBean = null;
		if (cursor != null) {
			// A new bean is built per row: the outer bean takes caption and type, a CommentBean
			// takes the comment_ columns, and a PhotoBean and a UserBean are attached under the
			// comment.
			commentBean = new ToMeCommentBean();
    		int captionColumn = cursor.getColumnIndex("caption");
    		// A column missing from the cursor leaves the matching field at its default instead of
    		// throwing, so a narrower projection still converts.
    		if(captionColumn!=-1)
    		commentBean.setCaption(cursor.getString(captionColumn));

            CommentBean comment = new CommentBean();
                    
            int commentContentColumn = cursor.getColumnIndex("comment_content");
            if(commentContentColumn!=-1)
            comment.setContent(cursor.getString(commentContentColumn));
            int commentCreatedAtColumn = cursor.getColumnIndex("comment_create_at");
            if(commentCreatedAtColumn!=-1)
            comment.setCreated_at(cursor.getString(commentCreatedAtColumn));
            int commentIdColumn = cursor.getColumnIndex("comment_id");
            if(commentIdColumn!=-1)
            comment.setId(cursor.getLong(commentIdColumn));

            PhotoBean photoBean = new PhotoBean();
            int photoIdColumn = cursor.getColumnIndex("photo_id");
            if(photoIdColumn!=-1)
            photoBean.setId(cursor.getLong(photoIdColumn));
            int photoThumbnailPicColumn = cursor.getColumnIndex("photo_thumbnail_pic");
            if(photoThumbnailPicColumn!=-1)
            photoBean.setThumbnail_pic(cursor.getString(photoThumbnailPicColumn));
            int photoUidColumn = cursor.getColumnIndex("photo_uid");
            if(photoUidColumn!=-1)
            photoBean.setUid(cursor.getLong(photoUidColumn));

            comment.setPhoto(photoBean);

            int typeColumn = cursor.getColumnIndex("type");
            if(typeColumn!=-1)
            commentBean.setType(cursor.getString(typeColumn));

            // The user is set from a new UserBean even when the row's user columns are NULL, so it
            // is never left unset.
            UserBean user = new UserBean();
            int userAvatarColumn = cursor.getColumnIndex("user_avatar");
            if(userAvatarColumn!=-1)
            user.setAvatar(cursor.getString(userAvatarColumn));
            int userIdColumn = cursor.getColumnIndex("user_id");
            if(userIdColumn!=-1)
            user.setId(cursor.getLong(userIdColumn));
            int userScreenNameColumn = cursor.getColumnIndex("user_screen_name");
            if(userScreenNameColumn!=-1)
            user.setScreen_name(cursor.getString(userScreenNameColumn));
            int userIsDarenColumn = cursor.getColumnIndex("user_is_daren");
            if(userIsDarenColumn!=-1){
            	// Only a stored 1 gives true; 0 or any other value gives false.
            	if (cursor.getInt(userIsDarenColumn) == 1) {
            		user.setDaren(true);
            	} else {
            		user.setDaren(false);
            	}
            }            

            comment.setUser(user);

            commentBean.setComment(comment);
		} else {
			Debug.warn(T, "change2ToMeCommentBean - cursor is null");
		}
		return commentBean;
	}
}
