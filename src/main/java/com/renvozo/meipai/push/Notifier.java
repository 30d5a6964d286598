/*
 * Turns push payload JSON into status-bar notifications and observer callbacks. handlePushPayload
 * parses a PayloadBean, drops it if it targets another user or is not newer than the stored
 * timestamp for its kind, and saves newer unread data through PushHelper. It then passes the bean
 * to observers (for untyped or description-less pushes, only when unread data came with it), and
 * posts a notification for typed pushes while the app is in the background with alerts on.
 * Notifications are keyed by type, and cancelByType and cancelAll clear them and reset that type's
 * stored state and count.
 */
package com.renvozo.meipai.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.push.PayloadBean;
import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.db.ContactsDbHelper;
import com.renvozo.meipai.event.BaseObservable;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.debug.Debug;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 事件通知器 <br>
 * 响应推送消息，显示通知消息到通知栏 <br>
 * 通过订阅的方式将收到的消息通知给感兴趣的受听者
 * 
 */
public class Notifier extends BaseObservable<PushListener> {
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Created on the first getInstance call; the constructor reads the application context, so
     * MeiPaiApplication must already have an instance by then.
     */
    private static Notifier instance;

    private Notifier() {
        context = MeiPaiApplication.getInstance().getApplicationContext();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notifier getInstance() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }

    /**
     * Hands obj straight to onPayload; every notifyObservers call in this class passes the parsed
     * PayloadBean.
     */
    @Override
    public void dispatch(PushListener listener, String tag, Object obj) {
        listener.onPayload(obj);
    }

    /**
     * 处理实时消息
     */
    public void handlePushPayload(String payload) {
        Gson gson = new Gson();
        PayloadBean payloadBean = null;
        // A parse exception leaves payloadBean null, and a null bean makes the method do nothing
        // beyond the log line.
        try {
            payloadBean = gson.fromJson(payload, PayloadBean.class);
        } catch (Exception e) {
            payloadBean = null;
            Debug.error("MP.Push", "MP.PushpayloadBean GSON parse error!");
        }
        if (payloadBean != null) {
            //0.验证推送是否是给当前登录用户
            long curUid = OauthPreferences.loadOauth(context).getUid();
            long targetUid = payloadBean.getUid();
            if (targetUid != curUid) {
                Debug.error("MP.Push", "推送目标用户跟当前登录用户不一致:目标用户id="+targetUid+" curUid="+curUid);
                return;
            }
            //1.推送废弃消息过滤
            RemindBean remindBean = payloadBean.getUnread_count();
            // Timestamps are in seconds; without unread data the current time is used, so such a
            // push will normally pass the staleness checks below.
            long timestamp;
            if (remindBean != null) {
                timestamp = remindBean.getTimestamp();
            } else {
                timestamp = (new Date(System.currentTimeMillis())).getTime() / 1000L;
            }
            String type = payloadBean.getType();
            // A push whose timestamp is not later than the stored one for its kind is dropped, so
            // replayed or out-of-order pushes are ignored. A null type is checked against the feed
            // timestamp, and a type matching none of the three PushType values skips this filter.
            if(type==null){
                if(timestamp<=PushHelper.getFeedTimestamp(context)) return;
            }else{
                if(type.equals(PushType.COMMENT.getValue())){
                    if(timestamp <= PushHelper.getCommentTimestamp(context)) return;
                }else if(type.equals(PushType.MESSAGE.getValue())){
                    if(timestamp<=PushHelper.getMessageTimestamp(context)) return;
                }else if(type.equals(PushType.NOTICE.getValue())){
                    if(timestamp<=PushHelper.getNoticeTimestamp(context)) return;
                }
            }

            //2.更新纪录的时间戳
            if ((remindBean != null) && (timestamp > PushHelper.getRemindTimestamp(context))) {
                PushHelper.saveRemind(context, remindBean);
            }

            //3.处理推送
            if(type==null){
                //如果没有type，认为是进入关注列表的推送，直接更新图标
                Debug.debug("MP.Push","MP.Push-有新好友动态消息-remindBean="+remindBean);
                // An untyped push never posts a notification; it only refreshes observers, and
                // only when it carried unread data.
                if(remindBean!=null){
                    notifyObservers(payloadBean);
                }
                return;
            }
            // A typed push with no description has no text to show, so at most the observers are
            // updated.
            if(TextUtils.isEmpty(payloadBean.getDescription())){
                Debug.debug("MP.Push","MP.Push-无消息描述的通知-payloadBean="+payloadBean);
                if(remindBean!=null){
                    notifyObservers(payloadBean);
                }
                return;
            }
            //只要非美拍程序的界面在最前端显示，就在通知栏显示
            if (!AppUtils.isAppInForeground(context) && SetState.getInstance().isNewMsgAlert()) {
                Debug.debug("MP.Push", "MP.Push-notification-");
                // Reached only while the app is in the background and new-message alerts are on;
                // otherwise the notification is skipped but observers are still told at step 4.
                Builder builder = new Builder(context);
                String contentText = null;
                //显示的名字来自通讯录
                if(payloadBean.isIs_contact_friend_recommend()){
                    contentText = payloadBean.getDescription();
                    // Finds the first bracketed run of digits and swaps the digits for the
                    // matching contact's name, keeping the brackets: "[123] joined" becomes
                    // "[Name] joined", where Name is stored for 123.
                    String regEx="\\[\\d*?\\]";
                    Pattern pattern=Pattern.compile(regEx);
                    Matcher matcher=pattern.matcher(contentText);
                    if(matcher.find()){
                        String phoneStr = matcher.group();
                        Debug.debug("MP.Push", "MP.Push-phoneStr:"+phoneStr);
                        phoneStr = phoneStr.replace("[", "").replace("]", "");
                        //查询这个号码对应的名字
                        String phoneName = ContactsDbHelper.getInstance().queryContactByPhone(phoneStr).getName();
                        if(phoneName!=null){
                           contentText=contentText.replace(phoneStr, phoneName);
                        }
                    }
                }
                // Non-recommendation pushes reach here with contentText still null and use the
                // description unchanged.
                if (contentText==null){
                    contentText = payloadBean.getDescription();
                }
                builder.setContentText(EmojiParser.replaceSpansWithText(contentText));
                
                builder.setAutoCancel(payloadBean.isIs_clearable()); // 是否自己清除消息
                //声音和震动
                if (SetState.getInstance().isNewMsgAlertVoice() && SetState.getInstance().isNewMsgAlertVibration()) {
                    // With both sound and vibration off none of these branches runs, so the
                    // notification gets neither default.
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                } else if (!SetState.getInstance().isNewMsgAlertVoice() && SetState.getInstance().isNewMsgAlertVibration()) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                } else if (SetState.getInstance().isNewMsgAlertVoice() && !SetState.getInstance().isNewMsgAlertVibration()) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                //根据type设置不同的图标
                int count = 0;
                // Each PushType gets its own icon; the count comes from PushHelper's stored value,
                // not from this payload.
                if(type.equals(PushType.COMMENT.getValue())){
                    count = PushHelper.getCommentCount(context);
                    builder.setSmallIcon(R.drawable.ic_notification_comment);
                }else if(type.equals(PushType.MESSAGE.getValue())){
                    count = PushHelper.getMessageCount(context);
                    builder.setSmallIcon(R.drawable.ic_notification_message);
                }else if(type.equals(PushType.NOTICE.getValue())){
                    count = PushHelper.getNoticeCount(context);
                    builder.setSmallIcon(R.drawable.ic_notification_notice);
                }
                // The count is shown only above one: caption "Comments" with count 3 gives the
                // title "Comments(3)".
                if(count>1){
                    StringBuilder title = new StringBuilder();
                    title.append(payloadBean.getCaption()).append("(").append(String.valueOf(count)).append(")");
                    builder.setContentTitle(title);
                }else{
                    builder.setContentTitle(payloadBean.getCaption());
                }

                //点击处理
                if (StorageUtil.isMeipaiUri(payloadBean.getUrl())) {
                    Uri uri = Uri.parse(payloadBean.getUrl());
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_BUNDLE_2_MESSAGE_FROM_PUSH", true);
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context,
                            R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                } 
                
                //显示通知到通知栏
                Notification nt = builder.build();
                nt.tickerText = payloadBean.getCaption()+":"+contentText;
                // Tag is the type string and the id is always R.string.app_name, so each type has
                // one slot that newer pushes replace, and cancelByType clears by the same pair.
                notificationManager.notify(type, R.string.app_name, nt);
            }
            //4.更新图标
            notifyObservers(payloadBean);
        }
    }

    /**
     * 取消消息
     */
    public void cancelByType(String type) {
        // Cancels this type's notification and resets its stored PushHelper state and count to
        // zero; a type matching no PushType value only cancels.
        notificationManager.cancel(type, R.string.app_name);
        //需要更新保存的类型数目
        if(type.equals(PushType.MESSAGE.getValue())){
            PushHelper.resetMessage(context);
            PushHelper.setMessageCount(context, 0);
        }else if(type.equals(PushType.COMMENT.getValue())){
            PushHelper.resetComment(context);
            PushHelper.setCommentCount(context, 0);
        }else if(type.equals(PushType.NOTICE.getValue())){
            PushHelper.resetNotice(context);
            PushHelper.setNoticeCount(context, 0);
        }
    }
    
    /**
     * 取消所有消息
     */
    public void cancelAll() {
        notificationManager.cancel(PushType.MESSAGE.getValue(), R.string.app_name);
        PushHelper.resetMessage(context);
        PushHelper.setMessageCount(context, 0);
        notificationManager.cancel(PushType.COMMENT.getValue(), R.string.app_name);
        PushHelper.resetComment(context);
        PushHelper.setCommentCount(context, 0);
        notificationManager.cancel(PushType.NOTICE.getValue(), R.string.app_name);
        PushHelper.resetNotice(context);
        PushHelper.setNoticeCount(context, 0);
    }
}
