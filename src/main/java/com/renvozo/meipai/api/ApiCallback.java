/*
 * Turns the raw string reply of an HTTP call into typed results and passes them to one of four
 * abstract hooks, optionally showing a progress dialog while the request runs. Construction reads
 * the bean class T from the subclass's generic superclass. When a FragmentManager is given,
 * construction also runs onInit and shows the dialog. onProgress(int, String) then chooses between
 * an API error body, a single object and a JSON array, and calls onError(ErrorBean),
 * onProgress(int, T), onSuccessList or onException. It posts the dialog's dismissal on every exit.
 * Two auth error codes also clear the stored OAuth data before the hook runs.
 */
package com.renvozo.meipai.api;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <br>
 * 类描述: 请求回调<br>
 * 功能详细描述:此类用于请求完成的回调<br>
 */
public abstract class ApiCallback<T extends BaseBean> extends Callback<String> {
    /**
     * Concrete bean class taken from the type argument; Gson needs it because T is erased at run
     * time.
     */
    private Class responseClass = null;
    String logTag = BaseApi.apiTag;
    /**
     * Prefix for every log line of this request; stays empty until setRequestTag is called.
     */
    private String requestTag = "";
    private String dialogMessage = "";

    /**
     * Either supplied by the caller or created in showProgress; hideProgress dismisses whichever
     * one is held here.
     */
    private DialogFragment progressDialog;
    private FragmentManager fragmentManager;

    /**
     * Works only when the direct generic superclass of the runtime class is ApiCallback with a
     * concrete class argument, as in new ApiCallback<PhotoBean>(fm) { ... }. A raw subclass makes
     * the ParameterizedType cast fail, and a type variable argument makes the Class cast fail.
     * Used alone, this constructor neither calls onInit nor shows a dialog.
     */
    @SuppressWarnings("unchecked")
    public ApiCallback() {
        ParameterizedType parameterizedType = ((ParameterizedType) getClass()
                .getGenericSuperclass());
        responseClass = (Class) parameterizedType.getActualTypeArguments()[0];
    }

    public ApiCallback(DialogFragment dialogFragmentHelper,
                       FragmentManager fragmentManager) {
        this();
        this.progressDialog = dialogFragmentHelper;
        this.fragmentManager = fragmentManager;
        // init runs inside the superclass constructor, so an onInit override still sees the
        // subclass's own fields unassigned.
        init();
    }

    public ApiCallback(FragmentManager fragmentManager) {
        this();
        this.fragmentManager = fragmentManager;
        init();
    }

    public ApiCallback(String dialogMessage,
                       FragmentManager fragmentManager) {
        this();
        this.dialogMessage = dialogMessage;
        this.fragmentManager = fragmentManager;
        init();
    }

    private void init() {
        onInit();
        showProgress();
    }

    /**
     * 是否为鉴权异常
     * @param errorBean 错误信息
     * @return 是否为认证错误
     */
    private boolean isAuthError(ErrorBean errorBean) {
        // A null ErrorBean counts as no auth error.
        if (errorBean != null) {
            int errorCode = errorBean.getError_code();
            if (errorCode == ErrorMessages.systemErrorCodeB ||
                    errorCode == ErrorMessages.authExpiredCode) {
                return true;
            }
        }
        return false;
    }

    private void showProgress() {
        // A caller-supplied dialog that is already added is dismissed and shown again. Otherwise a
        // dialog is created only when a FragmentManager exists, using dialogMessage when it is
        // non-empty; with neither, nothing is shown. Exceptions from show are dropped, so the
        // request goes on without a dialog.
        if (progressDialog != null) {
            if (progressDialog.isAdded()) {
                progressDialog.dismiss();
            }
            try {
                progressDialog.show(fragmentManager, "CommonProgressDialogFragment");
            } catch (Exception e) {
            }
        } else if (fragmentManager != null) {
            if (TextUtils.isEmpty(dialogMessage)) {
                progressDialog = ProgressDialogFragment.newInstance();
            } else {
                progressDialog = ProgressDialogFragment
                        .newInstance(dialogMessage);
            }
            try {
                progressDialog.show(fragmentManager,
                        "CommonProgressDialogFragment");
            } catch (Exception e) {
            }
        }
    }

    private void hideProgress() {
        // Replies arrive on the HTTP client's worker thread, so the dialog is dismissed on the main
        // thread, after the transaction that shows it. Dismiss runs only when the dialog is added,
        // and any exception is swallowed. This makes repeated calls from onProgress and onError
        // harmless.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Hook run once before the dialog appears, and only from the constructors that take a
     * FragmentManager; empty by default.
     */
    public void onInit() {
    }

    /**
     * Receives a reply that parsed as a single object of responseClass.
     */
    public abstract void onProgress(int statusCode, T response);

    @Override
    public void onProgress(int statusCode, String response) {
        Gson gson = new Gson();
        JSONArray jsonArray;
        ArrayList<T> list;

        try {
            // A body counts as an API error only when it contains all three quoted keys "error",
            // "error_code" and "request". Anything else takes the success path, where an empty or
            // null body is reported as a data analysis error.
            if (TextUtils.isEmpty(response)
                    || !(response.contains("\"error\"") && response
                    .contains("\"error_code\"")  && response
                    .contains("\"request\"")) ) {
                try {
                    // Gson returns null for an empty or null body. It throws JsonSyntaxException
                    // when the body is a JSON array, which sends the reply to the array path
                    // below.
                    T entry = (T) gson.fromJson(response, responseClass);
                    if (entry == null) {
                        onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                        return;
                    }
                    Debug.debug(logTag, "[" + requestTag + "] onCompelete[" + statusCode
                            + "] - " + entry.getClass().getName() + ":\r\n" + entry.toString() + " statusCode="
                            + statusCode);
                    onProgress(statusCode, entry);
                } catch (JsonSyntaxException e) {
                    // 返回的不是单个对象时按数组解析
                    try {
                        // For a body holding two objects, the array has length 2 and each
                        // element's JSON text is parsed on its own into responseClass, giving a
                        // list of two. An empty array gives an empty list, which still reaches
                        // onSuccessList. A body that Gson rejects and that is not an array ends in
                        // onError with ERROR_DATA_ANALYSIS.
                        jsonArray = new JSONArray(response);
                        list = new ArrayList<T>();
                        if (jsonArray.length() == 0) {
                            Debug.debug(logTag, "[" + requestTag + "] onCompelete[" + statusCode
                                    + "] ArrayList - empty");
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                T entry = (T) gson.fromJson(jsonArray.getString(i),
                                        responseClass);
                                Debug.debug(logTag, "[" + requestTag + "] onCompelete[" + statusCode
                                        + "] - " + entry.getClass().getName() + ":\r\n" + entry.toString() + " statusCode="
                                        + statusCode);
                                list.add(entry);
                            }
                            Debug.debug(logTag, "[" + requestTag + "] onCompelete[" + statusCode
                                    + "] ArrayList - " + list.getClass() + ": list.size()=" + list.size());
                        }
                        onSuccessList(statusCode, list);
                    } catch (JSONException arrayParseError) {
                        // The exception logged is the Gson one from the single-object attempt.
                        Debug.logException(e);
                        onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                    }
                }

            } else {

                // The HTTP status is stored on the bean before ErrorMessages.applyErrorMessage and
                // the subclass see it. A Gson exception here is not caught in this method, though
                // the finally block still hides the dialog.
                final ErrorBean errorBean = gson.fromJson(response,
                        ErrorBean.class);
                errorBean.setStatusCode(statusCode);
                Debug.error(logTag, "[" + requestTag + "] onAPIError - error:\r\n" + errorBean);
                ErrorMessages.applyErrorMessage(errorBean);

                // For systemErrorCodeB or authExpiredCode the stored OAuth data is cleared first,
                // so onError(ErrorBean) runs after the clearing.
                if (isAuthError(errorBean)) {
                    OauthPreferences.clearOauth(MeiPaiApplication.getInstance());
                }
                onError(errorBean);
            }
        } finally {
            // Reached on every exit, including the early return and the API error path.
            hideProgress();
        }
    }

    /**
     * Wraps status, body and error type into an APIException for onException. It serves both the
     * data analysis failures above and Callback's own error hook.
     */
    @Override
    public void onError(int statusCode, String body, String errorType) {
        Debug.error(logTag, "[" + requestTag + "] onException - errorType=" + errorType + " statusCode=" + statusCode + " text=" + body);

        onException(new APIException(statusCode, body, errorType));
        // The dialog is hidden here too. When this is reached from onProgress(int, String), hideProgress runs
        // twice, which its guards tolerate.
        hideProgress();
    }

    /**
     * Receives a reply that was a JSON array, possibly empty.
     */
    public abstract void onSuccessList(int statusCode, ArrayList<T> response);

    public abstract void onException(APIException apiException);

    /**
     * Receives a body that held the error, error_code and request keys, after its message has been
     * applied.
     */
    public abstract void onError(ErrorBean errorBean);

    /**
     * The tag only reaches log lines written after this call.
     */
    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        Debug.info(logTag, "[" + this.requestTag + "] onStartRequest - ");
    }

}
