/*
 * Client for the user endpoints: each method builds an ApiParams from its arguments and hands the
 * URL, params and HTTP verb to BaseApi.request, or to BaseApi.upload with a map of files, and the
 * typed ApiCallback receives the result. The OauthBean given to the constructor goes to BaseApi,
 * so calls run under that account, while createUser also sends the inherited clientId and
 * secretKey. Methods keep no state between calls and check little beyond skipping some empty
 * fields.
 */
package com.renvozo.meipai.account;

import android.text.TextUtils;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.ApiParams;
import com.renvozo.meipai.api.BaseApi;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformToken;
import com.renvozo.meipai.bean.user.PhoneBean;
import com.renvozo.meipai.bean.user.PrivacyBean;
import com.renvozo.meipai.bean.user.RemmendPhoneUser;
import com.renvozo.meipai.bean.user.RemmendWeiboUser;
import com.renvozo.meipai.bean.user.UserBean;

import java.io.File;
import java.util.HashMap;

public class UserAPI extends BaseApi {

    /**
     * oauthBean goes straight to BaseApi, and UserAPI keeps no field of its own.
     */
    public UserAPI(OauthBean oauthBean) {
        super(oauthBean);
    }

    /**
     * GET 查看用户信息
     *
     * @param user_id 用户ID
     */
    public void showUser(long user_id, ApiCallback<UserBean> callback) {

        ApiParams params = new ApiParams();
        // The user is named by the "id" key, the same key showAvatars uses for its user id.
        params.put("id", user_id);

        request("https://api.videoapp.example/users/show.json", params, "GET", callback);
    }

    /**
     * POST 创建用户
     *
     * @param user 用户信息
     */
    public void createUser(OauthUser user, ApiCallback<OauthBean> callback) {

        ApiParams params = new ApiParams();
        // Registration sends the app credentials inherited from BaseApi alongside the new
        // account's fields, and the callback is typed for an OauthBean.
        params.put("client_id", clientId);
        params.put("client_secret", secretKey);
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("screen_name", user.getScreen_name());
        params.put("gender", user.getGender());

        request("https://api.videoapp.example/users/create.json", params, "POST", callback);
    }

    /**
     * GET 获取当前用户信息
     */
    public void showCurrentUser(ApiCallback<UserBean> callback) {
        // Sends empty params, so the request names no user itself.
        request("https://api.videoapp.example/users/show_current_user.json", new ApiParams(), "GET", callback);
    }

    /**
     * POST 绑定第三方平台
     *
     * @param account 第三方平台token信息
     */
    public void connectPlatform(ExternalPlatformToken account, ApiCallback<BindInfoBean> callback) {

        ApiParams params = new ApiParams();

        // The three token fields go as given, and OauthbyQQ.bindToken and
        // OauthbySinaWeibo.bindToken call this with their bind callbacks.
        params.put("platform", account.getPlatform());
        params.put("external_token", account.getExternal_token());
        params.put("expires_in", account.getExpires_in());

        request("https://api.videoapp.example/users/connect.json", params, "POST", callback);
    }

    /**
     * POST 设置用户隐私信息
     *
     * @param privacy
     */
    public void updatePrivacy(PrivacyBean privacy, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();

        // Each privacy field is put only when non-empty, so a PrivacyBean with one field set
        // leaves the others out of the request.
        if (!TextUtils.isEmpty(privacy.getPrivate_comment())) {
            params.put("private_comment", privacy.getPrivate_comment());
        }

        if (!TextUtils.isEmpty(privacy.getGeo_visibility())) {
            params.put("geo_visibility", privacy.getGeo_visibility());
        }

        // weibo_visibility is also left out when it holds "unavailabled".
        if (!TextUtils.isEmpty(privacy.getWeibo_visibility())
                && !privacy.getWeibo_visibility().equals("unavailabled")) {
            params.put("weibo_visibility", privacy.getWeibo_visibility());
        }

        request("https://api.videoapp.example/users/update_privacy.json", params, "POST", callback);
    }

    /**
     * POST 更新用户信息 screen_name,
     * description, birthday, province, city，school，industry，profession，interests
     *
     * @param user
     */
    public void updateProfile(UserBean user, ApiCallback<CommonBean> callback) {

        ApiParams params = new ApiParams();
        // Unlike updatePrivacy, every field is put whether empty or not, and interests come from
        // getInterestIDs.
        params.put("screen_name", user.getScreen_name());
        params.put("description", user.getDescription());
        params.put("birthday", user.getBirthday());
        params.put("province", user.getProvince());
        params.put("city", user.getCity());
        params.put("school", user.getSchool());
        params.put("industry", user.getIndustry());
        params.put("profession", user.getProfession());
        params.put("interests", user.getInterestIDs());

        request("https://api.videoapp.example/users/update.json", params, "POST", callback);
    }

    /**
     * POST 头像重新排序
     *
     * @param ids 排好序的头像ID，以逗号隔开
     */
    public void reorderAvatars(String ids, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();
        // ids is the comma string in the wanted order, as AccountUtils.joinAvatarIds builds it.
        params.put("ids", ids);

        request("https://api.videoapp.example/users/reorder_avatars.json", params, "POST", callback);
    }

    /**
     * POST 修改头像 id, pic
     *
     * @param pathOri 图片 原图
     * @param path 图片
     * @param avatarId 更换的头像
     */
    public void updateAvatar(String pathOri, String path, long avatarId,
            ApiCallback<CommonBean> callback) {

        ApiParams params = new ApiParams();
        // id picks the avatar being replaced, and uploadAvatar sends the same two files without
        // it.
        params.put("id", avatarId);

        HashMap<String, File> files = new HashMap<String, File>();
        // path goes under "pic" and pathOri under "pic_original". new File throws
        // NullPointerException on a null path before any upload starts.
        files.put("pic", new File(path));
        files.put("pic_original", new File(pathOri));

        upload("https://api.videoapp.example/users/update_avatar.json", params, files, callback);
    }

    /**
     * POST 上传头像 pic
     *
     * @param pathOri 原图地址
     * @param path 头像 图片地址
     */
    public void uploadAvatar(String pathOri, String path, ApiCallback<CommonBean> callback) {

        ApiParams params = new ApiParams();
        // params stay empty, so only the two files are sent, keyed as in updateAvatar.
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("pic", new File(path));
        files.put("pic_original", new File(pathOri));

        upload("https://api.videoapp.example/users/upload_avatar.json", params, files, callback);
    }

    /**
     * GET 查看头像
     *
     * @param uid 用户ID
     */
    public void showAvatars(long uid, ApiCallback<AvatarBean> callback) {

        ApiParams params = new ApiParams();
        params.put("id", uid);

        request("https://api.videoapp.example/users/show_avatars.json", params, "GET", callback);
    }

    public void updateInitialLogin(OauthUser user, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();
        // screen_name and gender are always put. username and password are put only when
        // non-empty, so either can be left out.
        params.put("screen_name", user.getScreen_name());
        params.put("gender", user.getGender());

        if (!TextUtils.isEmpty(user.getUsername())) {
            params.put("username", user.getUsername());
        }

        if (!TextUtils.isEmpty(user.getPassword())) {
            params.put("password", user.getPassword());
        }

        request("https://api.videoapp.example/users/update_in_initial_login.json", params, "POST", callback);
    }

    /**
     * GET 查看用户隐私配置
     */
    public void getPrivacy(ApiCallback<PrivacyBean> callback) {
        request("https://api.videoapp.example/users/get_privacy.json", new ApiParams(), "GET", callback);
    }

    /**
     * POST 发送密码重置邮件
     *
     * @param email 参数
     */
    public void sendResetPasswordEmail(String email, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();
        params.put("email", email);

        request("https://api.videoapp.example/users/send_reset_password_email.json", params, "POST", callback);
    }

    /**
     * POST 删除头像
     *
     * @param avatarId 头像Id
     */
    public void destroyAvatar(long avatarId, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();
        params.put("id", avatarId);

        request("https://api.videoapp.example/users/destroy_avatar.json", params, "POST", callback);
    }

    /**
     * GET 获取绑定手机
     */
    public void getBindedPhone(ApiCallback<PhoneBean> callback) {
        request("https://api.videoapp.example/users/get_binded_phone.json", new ApiParams(), "GET", callback);
    }

    /**
     * POST 注销绑定的第三方平台
     *
     * @param platform 要注销的平台
     */
    public void unbindPlatform(String platform, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();
        params.put("platform", platform);

        request("https://api.videoapp.example/users/unbind.json", params, "POST", callback);
    }

    /**
     * GET 获取微博推荐好友
     */
    public void getWeiboRecommendedFriends(ApiCallback<RemmendWeiboUser> callback) {
        request("https://api.videoapp.example/users/friends_recommend_by_weibo.json", new ApiParams(), "GET", callback);
    }

    /**
     * POST 向手机发送验证码
     *
     * @param phone 手机号
     */
    public void sendVerifyCodeToPhone(String phone, ApiCallback<CommonBean> callback) {

        ApiParams params = new ApiParams();
        params.put("phone", phone);

        // this.request is the same inherited call the other methods make.
        this.request("https://api.videoapp.example/users/send_verify_code_to_phone.json", params, "POST", callback);
    }

    /**
     * POST 注销绑定的手机
     */
    public void unbindPhone(ApiCallback<CommonBean> callback) {
        request("https://api.videoapp.example/users/unbind_phone.json", new ApiParams(), "POST",
                callback);
    }

    /**
     * POST 验证发送的验证码
     *
     * @param verify_code 用户输入的验证码
     */
    public void verifyPhone(String verify_code, ApiCallback<CommonBean> callback) {
        ApiParams params = new ApiParams();
        // Pairs with sendVerifyCodeToPhone, whose code the user types in.
        params.put("verify_code", verify_code);

        request("https://api.videoapp.example/users/verify_phone.json", params, "POST", callback);
    }

    /**
     * POST 从联系人获取推荐好友
     *
     * @param phones 电话数组
     */
    public void updateContacts(String phones, ApiCallback<RemmendPhoneUser> callback) {
        ApiParams params = new ApiParams();
        // phones travels as one string, not an array, so the caller builds it before calling.
        params.put("phones", phones);

        request("https://api.videoapp.example/users/update_contacts.json", params, "POST", callback);
    }
}
