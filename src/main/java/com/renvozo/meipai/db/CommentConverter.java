/*
 * Converts between comment beans and the flat column layout of the comments table, folding the
 * nested user into user_-prefixed columns. toContentValues builds the row that CommentDbHelper
 * writes with replace. toCommentList walks a query cursor row by row and hands each row to
 * cursorToComment, which rebuilds the bean and its UserBean. The verified flag travels as an
 * integer: it is written as 1 or 0, and only 0 reads back as false.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 评论的convert<br>
 * <br>
 */
public class CommentConverter extends BaseConverter{

    /**
     * 将bean按contentvalues格式存储
     */
    public static ContentValues toContentValues(CommentBean commentBean) {
        // Both the bean and its user must be non-null, since getUser() is dereferenced without a
        // check; eight columns are put, matching the initial capacity.
        ContentValues values = new ContentValues(8);
        values.put("content", commentBean.getContent());
        values.put("created_at", commentBean.getCreated_at());
        values.put("id", commentBean.getId());
        values.put("photo_id", commentBean.getPhoto_id());
        UserBean user = commentBean.getUser();
        values.put("user_avatar", user.getAvatar());
        values.put("user_id", user.getId());
        values.put("user_screen_name", user.getScreen_name());
        values.put("user_verified", user.isVerified() ? 1 : 0);
        return values;
    }

    /**
     * Read the commentBeans from a cursor.
     */
    public static ArrayList<CommentBean> toCommentList(Cursor cursor) {
        // Consumes and closes the cursor in every non-null case, so callers must not use it
        // afterwards. An empty cursor yields an empty list; a null cursor or an exception while
        // reading yields null.
        if (cursor != null) {
            try {
                ArrayList<CommentBean> commentBeans = new ArrayList<CommentBean>();
                // Positions before the loop; on an empty cursor isAfterLast is already true, so
                // the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CommentBean bean = cursorToComment(cursor);
                    if (bean != null) {
                        commentBeans.add(bean);
                    }
                    cursor.moveToNext();
                }
                Debug.debug("meipai_db_comments", "getCommentsList - read cursor commentBeans.size=" + commentBeans.size() + " cursor.getCount()=" + cursor.getCount());
                return commentBeans;
            } catch (Exception e) {
                Debug.logException(e);
            } finally {
                cursor.close();
            }
        }
        Debug.warn("meipai_db_comments", "getCommentsList - cursor is null");
        return null;
    }

    /**
     * Never returns null for a non-null cursor. Columns missing from the result are left unset on
     * the bean, and a UserBean is attached even if no user columns exist.
     */
    private static CommentBean cursorToComment(Cursor cursor) {
        CommentBean bean = null;
        if (cursor != null) {
            bean = new CommentBean();
            int idIndex = cursor.getColumnIndex("content");
            if (idIndex != -1) {
                bean.setContent(cursor.getString(idIndex));
            }
            idIndex = cursor.getColumnIndex("created_at");
            if (idIndex != -1) {
                bean.setCreated_at(cursor.getString(idIndex));
            }
            idIndex = cursor.getColumnIndex("id");
            if (idIndex != -1) {
                bean.setId(cursor.getLong(idIndex));
            }
            idIndex = cursor.getColumnIndex("photo_id");
            if (idIndex != -1) {
                bean.setPhoto_id(cursor.getLong(idIndex));
            }

            UserBean user = new UserBean();
            idIndex = cursor.getColumnIndex("user_avatar");
            if (idIndex != -1) {
                user.setAvatar(cursor.getString(idIndex));
            }
            idIndex = cursor.getColumnIndex("user_id");
            if (idIndex != -1) {
                user.setId(cursor.getLong(idIndex));
            }
            idIndex = cursor.getColumnIndex("user_screen_name");
            if (idIndex != -1) {
                user.setScreen_name(cursor.getString(idIndex));
            }
            idIndex = cursor.getColumnIndex("user_verified");
            if (idIndex != -1) {
                if (cursor.getInt(idIndex) == 0) {
                    user.setVerified(false);
                }else{
                    user.setVerified(true);
                }
            }

            bean.setUser(user);
        } else {
            Debug.warn("meipai_db_comments", "change2CommentBean - cursor is null");
        }
        return bean;
    }
}
