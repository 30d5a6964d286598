/*
 * Base for the API classes. Each subclass fills an ApiParams and calls one of four senders. Each
 * sender tags the callback with the URL's last two path segments, then hands the URL, a parameter
 * map and any files to the shared HttpRequestClient's postAsync. request and upload first add the
 * access token taken from the OauthBean at construction; the WithoutToken variants leave it out.
 * For "GET" the parameters are URL-encoded into the query string and no map is sent.
 */
package com.renvozo.meipai.api;

import android.text.TextUtils;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.HttpRequestClient;
import com.mt.jni.JniManager;
import com.mt.mtxx.image.JNI;

import java.io.File;
import java.util.HashMap;

public abstract class BaseApi {
    /**
     * Shared by all instances and read by subclasses, as CommonApi.getVersions does; it is set
     * once, at class load.
     */
    protected static String clientId;
    protected static String secretKey;
    public static String apiTag;
    /**
     * Copied once in the constructor, so a token changed later on the OauthBean is not seen by
     * this instance. It stays null when no OauthBean was given.
     */
    private String accessToken;
    private HttpRequestClient httpClient;
    private OauthBean oauthBean;

    static {
        clientId = "00110010111111011001100110010101011000111101110111100111001001000100100011011010001000110000011011111000111001000001001011011111";
        secretKey = "000010010111110001001111101010010010101101111101001100110011101110100101111001101010011100100111110100100111110111111011111111001000100111110010000011010100010011110000010110100101100011010010";
        apiTag = "meipaiAPI";
        // The stored values are decoded by the native library when it is available
        JNI jni = JniManager.getJni();
        if (jni != null) {
            clientId = jni.ToolMtEncode(clientId, false);
            secretKey = jni.ToolMtEncode(secretKey, false);
        }
    }

    public BaseApi(OauthBean oauthBean) {
        this.oauthBean = oauthBean;
        if (this.oauthBean != null) {
            this.accessToken = this.oauthBean.getAccess_token();
        }
    }

    /**
     * Fetched on the first send and reused afterwards.
     */
    private HttpRequestClient getHttpClient() {
        if (this.httpClient == null) {
            this.httpClient = HttpRequestClient.getInstance(MeiPaiApplication.getInstance());
        }
        return this.httpClient;
    }

    // Returns the last two path segments of the url, used as the request tag
    private String getUrlTail(String url) {
        // Example: ".../comments/show.json" is first cut to ".../comments", so the tail is
        // "/comments/show.json". A URL with fewer than two slashes makes substring throw; the
        // exception is caught and "" is returned.
        String tail = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                String tempUrl = url.substring(0, url.lastIndexOf("/"));
                tail = url.substring(tempUrl.lastIndexOf("/"), url.length());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
        return tail;
    }

    protected void addAccessToken(ApiParams params) {
        if (!TextUtils.isEmpty(this.accessToken)) {
            params.put("access_token", this.accessToken);
        }
    }

    /**
     * With null params nothing can carry the token, so callers that need it pass an empty
     * ApiParams instead of null. The token is added before encoding, so for GET it ends up in the
     * query string.
     */
    protected void request(String url, ApiParams params, String method, ApiCallback apiCallback) {
        if (params != null) {
            addAccessToken(params);
        }
        if (apiCallback != null) {
            apiCallback.setRequestTag(getUrlTail(url));
        }
        if ("GET".equals(method)) {
            if (params != null) {
                url = url + "?" + params.toEncodedString();
            }
            getHttpClient().postAsync(url, null, null, apiCallback);
            return;
        }
        getHttpClient().postAsync(url, params != null ? params.toMap() : null, null, apiCallback);
    }

    protected void upload(String url, ApiParams params, HashMap<String, File> files, ApiCallback apiCallback) {
        if (params != null) {
            addAccessToken(params);
        }
        if (apiCallback != null) {
            apiCallback.setRequestTag(getUrlTail(url));
        }
        getHttpClient().postAsync(url, params != null ? params.toMap() : null, files, apiCallback);
    }

    protected void requestWithoutToken(String url, ApiParams params, String method, ApiCallback apiCallback) {
        if (apiCallback != null) {
            apiCallback.setRequestTag(getUrlTail(url));
        }
        if ("GET".equals(method)) {
            if (params != null) {
                url = url + "?" + params.toEncodedString();
            }
            getHttpClient().postAsync(url, null, null, apiCallback);
            return;
        }
        getHttpClient().postAsync(url, params != null ? params.toMap() : null, null, apiCallback);
    }

    protected void uploadWithoutToken(String url, ApiParams params, HashMap<String, File> files, ApiCallback apiCallback) {
        if (apiCallback != null) {
            apiCallback.setRequestTag(getUrlTail(url));
        }
        getHttpClient().postAsync(url, params != null ? params.toMap() : null, files, apiCallback);
    }
}
