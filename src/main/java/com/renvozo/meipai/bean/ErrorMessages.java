/*
 * Replaces the error text of an ErrorBean with a localized message chosen by the bean's numeric
 * error code. A JSON string holds the mapping from code to message. It is parsed once into a
 * JSONObject when the class loads, and applyErrorMessage reads that object for each lookup. The
 * public int fields name a subset of the codes for callers to compare against.
 */
package com.renvozo.meipai.bean;

import com.renvozo.util.debug.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps server error codes to localized error messages.
 */
public class ErrorMessages {

    /**
     * Codes callers can compare a bean's error code against. Each value here that is also a key in
     * errorMessageJson resolves to that key's message.
     */
    public static int systemErrorCode = 10101;
    public static int systemErrorCodeAlt = 10102;
    public static int serverErrorCode = 10105;
    public static int remoteServiceErrorCode = 10106;
    public static int paramErrorCode = 10107;
    public static int loginFailedCode = 10108;
    public static int systemErrorCodeB = 10109;
    public static int authExpiredCode = 10110;
    public static int systemErrorCodeC = 10112;
    public static int systemErrorCodeD = 10113;
    public static int userNotExistCode = 20102;
    public static int invalidAccountCode = 20107;
    public static int phoneNotBoundCode = 20108;
    public static int weiboNotBoundCode = 20109;
    public static int systemErrorCodeE = 20110;
    public static int nicknameTakenCode = 20112;
    public static int phoneRegisteredCode = 20114;
    public static int emailRegisteredCode = 20115;
    public static int registerFailedCode = 20116;
    public static int phoneNotBoundAltCode = 20165;
    public static int qqNotBoundCode = 20171;
    public static int alreadyFollowingCode = 20506;
    public static int unfollowedCode = 20508;

    /**
     * Filled from errorMessageJson by the static initializer. It stays null if parsing fails, and
     * then applyErrorMessage changes nothing.
     */
    private static JSONObject errorMessageMap = null;

    /**
     * A single JSON object whose keys are error codes written as decimal strings and whose values
     * are the messages to show. Several codes map to the same message text.
     */
    private static String errorMessageJson = "{\"10101\":\"系统错误，请重试。\",\"10102\":\"系统错误，请重试。\",\"10105\":\"服务器错误，请重试。\",\"10106\":\"远程服务错误，请重试。\",\"10107\":\"参数错误，请重试。\",\"10108\":\"登录失败，请完善你的帐号信息。\",\"10109\":\"系统错误，请重试。\",\"10110\":\"授权已过期，请重新登录。\",\"10112\":\"系统错误，请重试。\",\"20102\":\"该用户不存在\",\"20107\":\"请输入正确的邮箱地址或手机号\",\"20108\":\"你还未绑定手机号\",\"20109\":\"你还未绑定新浪微博\",\"20110\":\"系统错误，请重试。\",\"20112\":\"该昵称太受欢迎，已被人抢啦！\",\"20114\":\"该手机号已被注册啦！\",\"20115\":\"该邮箱已被注册啦！\",\"20116\":\"帐号注册失败，请重试。\",\"20118\":\"所在地区错误，请重新填写。\",\"20119\":\"资料更新失败，请重试。\",\"20120\":\"最多只能上传4个头像哦\",\"20123\":\"上传失败，请重试。\",\"20134\":\"你只能更新自己的头像\",\"20135\":\"你只能删除自己的头像\",\"20136\":\"请至少保留一张头像\",\"20140\":\"系统错误，请重试。\",\"20141\":\"系统错误，请重试。\",\"20142\":\"系统错误，请重试。\",\"20153\":\"未绑定该平台账号\",\"20154\":\"该帐号不存在\",\"20155\":\"该帐号不存在\",\"20156\":\"邮件发送失败，请重试。\",\"20158\":\"验证码每天最多发送三次\",\"20159\":\"该号码已经被绑定，请使用其他号码。\",\"20160\":\"验证码发送失败，请重试。\",\"20161\":\"你还没有设置手机号\",\"20162\":\"验证码连续错误输入5次，请返回后重新获取。\",\"20163\":\"验证码错误，请重新填写。\",\"20164\":\"该号码已经被绑定，请尝试使用其他号码。\",\"20165\":\"你还未绑定手机号\",\"20166\":\"设置失败，请重试。\",\"20168\":\"设置失败，请重试。\",\"20170\":\"通讯录号码有错误\",\"20171\":\"你还没有绑定QQ账号\",\"20172\":\"你绑定的QQ账号已过期，请重新绑定。\",\"20181\":\"注册失败，请重试。\",\"20187\":\"你已经绑定了手机号，无需再绑。\",\"20199\":\"你绑定的新浪微博已过期，请重新绑定。\",\"20209\":\"照片不存在或已被删除\",\"20210\":\"请至少分享至一个平台\",\"20212\":\"你无法删除别人的照片\",\"20221\":\"你最多只能添加20个好友哦\",\"20225\":\"获取位置失败，请重试。\",\"20226\":\"获取位置失败，请重试。\",\"20229\":\"获取位置失败，请重试。\",\"20301\":\"照片不存在或已被删除\",\"20306\":\"不要太贪心哦，相同的评论发一次就够了。\",\"20308\":\"评论不存在或已被删除\",\"20309\":\"评论不存在或已被删除\",\"20312\":\"不能给自己发悄悄话哦～\",\"20313\":\"他还没有关注你哦，暂时无法使用悄悄话。\",\"20314\":\"你只能回复发给自己的悄悄话\",\"20315\":\"不能给自己发悄悄话哦～\",\"20316\":\"他还没有关注你哦，暂时无法使用悄悄话。\",\"20317\":\"该评论不存在或已被删除\",\"20318\":\"照片不存在或已被删除\",\"20319\":\"你只能删除自己发布的评论或自己照片下的评论\",\"20320\":\"你发布的文字中带有某些敏感字眼，请修改后重试。\",\"20401\":\"照片不存在或已被删除\",\"20402\":\"你已经喜欢过该照片\",\"20403\":\"你未喜欢该照片\",\"20501\":\"你不能关注自己\",\"20503\":\"你的关注已达到上限，完善你的资料，就能关注更多哦。\",\"20504\":\"你的关注已达到上限，绑定社交平台帐号，就能关注更多哦。\",\"20505\":\"你关注的好友数量已达上限\",\"20506\":\"你已关注了他\",\"20507\":\"你无法取消关注自己\",\"20508\":\"你已取消关注他\",\"20509\":\"你无法查询与自己的关系\",\"20703\":\"请重新打开消息提醒。\",\"20801\":\"照片不存在或已被删除\",\"20901\":\"用户名或密码错误，请重试。\",\"20902\":\"目前只能绑定新浪微博哦～\",\"20903\":\"新浪微博帐号授权失败，请重试。\",\"20904\":\"新浪微博帐号授权失败，请重试。\",\"20905\":\"系统错误，请重试。\",\"20906\":\"新浪微博帐号授权失败，请重试。\",\"21101\":\"系统错误\",\"21102\":\"系统错误\",\"21103\":\"系统错误\"}";

    static {
        try {
            // Runs once, on first use of the class, so each later lookup reads the already-parsed
            // object instead of reparsing the string.
            errorMessageMap = new JSONObject(errorMessageJson);
        } catch (JSONException e) {
            Debug.logException(e);
        }
    }

    /**
     * Overwrites the bean's error text in place when its code has a mapped message. A null bean,
     * or a map that failed to parse, makes the call do nothing.
     */
    public static void applyErrorMessage(ErrorBean errorBean) {
        if (errorBean != null && errorMessageMap != null) {
            // JSON keys are strings, so the int code is converted first: code 20506 is looked up
            // as "20506". A code with no key leaves the bean's existing error text as it was.
            if (errorMessageMap.has(String.valueOf(errorBean.getError_code()))) {
                try {
                    // The has check above means getString finds the key. The catch is there
                    // because getString declares JSONException.
                    errorBean.setError(errorMessageMap.getString(String.valueOf(errorBean
                            .getError_code())));
                } catch (JSONException e) {
                    Debug.logException(e);
                }
            }
        }
    }
}
