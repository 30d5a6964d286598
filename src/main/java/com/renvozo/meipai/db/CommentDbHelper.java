/*
 * Writes and reads cached comments in the comments table through one shared instance created
 * eagerly. Each method fetches a database handle from MeiPaiDatabaseHelper on first use and keeps
 * it in a field for later calls: a writable one for the synchronized write methods and a readable
 * one for the query. Rows go in through CommentConverter.toContentValues with SQLite replace,
 * which substitutes any row that conflicts on a unique key. They come back through
 * CommentConverter.toCommentList.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 评论操作数据库
 */
public class CommentDbHelper{
    /**
     * Cached handles, null until the first read or write call fills them.
     */
    private SQLiteDatabase readDb = null;
    private SQLiteDatabase writeDb = null;
    private static CommentDbHelper instance = new CommentDbHelper();
    
    private CommentDbHelper(){}
    
    public static CommentDbHelper getInstance(){
        return instance;
    }
    
    

    /**
     * 删除comment表中commentID的数据
     * 
     * @param commentID 评论id
     * @return true-删除成功false-删除失败
     */
    public synchronized boolean deleteByCommentId(long commentID){
        // Starts true, so a delete that matches no rows still reports success.
        boolean result = true;
        if(writeDb==null){
            writeDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if(writeDb!=null){
            // The id is bound as a selection argument rather than formatted into the clause.
            String[] params = {String.valueOf(commentID)};
            long tResult = writeDb.delete("comments", "id=?", params);
            if(tResult == -1){
                result = false;
            }
        }else{
            Debug.warn("meipai_db_comments", "deleteByCommentId--> db is null");
            result = false;
        }
        return result;
    }

    /**
     * 存储图片的评论信息到数据库
     * 
     * @param commentBean 评论
     * @return true-存储成功 false-存储失败
     */
    public synchronized boolean insertComment(CommentBean commentBean){
        boolean insertResult =  false;
        if (commentBean != null) {
            if(writeDb==null){
                writeDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writeDb!=null) {
                ContentValues values = CommentConverter.toContentValues(commentBean);
                // replace returns the new row id, or -1 on error; any positive id counts as
                // success.
                long tInsertedId = writeDb.replace("comments", null, values);
                DEBUG("meipai_db_comments-insert replace result is " + tInsertedId);
                insertResult = (tInsertedId > 0);
            }else{
                Debug.warn("meipai_db_comments", "meipai_db_comments-insert mWritableDb is null");
            }
        }else{
            Debug.warn("meipai_db_comments", "meipai_db_comments-insert the param commentBean is null");
        }
        return insertResult;
    }

    public synchronized boolean insertComments(ArrayList<CommentBean> commentBeans) {
        boolean insertResult = false;
        // A null or empty list writes nothing and returns false.
        if (commentBeans != null && commentBeans.size() > 0) {
            if (writeDb == null) {
                writeDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            // The batch is skipped, returning false, when this thread already holds the database
            // lock.
            if (writeDb != null && !writeDb.isDbLockedByCurrentThread()) {
                // All rows share one transaction, so an exception in any replace rolls back the
                // whole batch.
                writeDb.beginTransaction();
                // Success is judged by the last replace unless an exception occurred. Starting at 1
                // has no effect because the list is non-empty.
                long tInsertedId = 1;
                try {
                    for (CommentBean commentBean : commentBeans) {
                        ContentValues values = CommentConverter.toContentValues(commentBean);
                        tInsertedId = writeDb.replace("comments", null, values);
                    }
                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    logException(e);
                    tInsertedId = -1;
                    
                } finally {
                    writeDb.endTransaction();
                }
                // False when an exception rolled the transaction back; otherwise reflects the last
                // replace.
                insertResult = (tInsertedId > 0);
            }else{
                Debug.warn("meipai_db_comments", "meipai_db_comments-insertComments mWritableDb is null");
            }
        }else{
            Debug.warn("meipai_db_comments", "meipai_db_comments-insertComments the param comments is null");
        }
        return insertResult;
    }

    /**
     * 根据photoId查询图片所有评论
     */
    public ArrayList<CommentBean> queryCommentsByPhotoId(long photoId){
        if(readDb==null){
            readDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }
        // photoId is a long, so %s renders it as plain digits. For 42 the query becomes select *
        // from comments where photo_id=42 order by created_at desc, listing rows in descending
        // created_at order.
        final String sql = String.format("select * from comments where photo_id=%s order by created_at desc", photoId) ;
        Cursor cursor = readDb.rawQuery(sql, null);
        // toCommentList closes the cursor, so nothing further is done with it here.
        ArrayList<CommentBean> commentBeans = CommentConverter.toCommentList(cursor);
        
        return commentBeans;
    }
    

    private void logException(Exception e) {
        Debug.logException(e);
    }

    private void DEBUG(String msg) {
        Debug.debug("meipai_db_comments", msg);
    }
    
}
