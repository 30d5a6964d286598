/*
 * Describes a failed API call as a bean, not a Throwable, so it is handed to callbacks such as
 * onException instead of being thrown. It carries the HTTP status code, the raw response and an
 * error-type text. The constructor swaps a known error-type constant for a localized message
 * through a static lookup map.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.util.net.ErrorMessages;

import java.util.HashMap;

public class APIException extends BaseBean {
    public static final String ERROR = ErrorMessages.requestFailed;
    public static final String ERROR_DATA_ANALYSIS;
    public static final String ERROR_FILENOTFOUND;
    public static final String ERROR_HTTP_ROTOCOL;
    public static final String ERROR_INDEX_ILLEGAL;
    public static final String ERROR_NET;
    public static final String ERROR_SERVER;
    public static final String ERROR_SOCKETTIMEOUT;
    public static final String ERROR_UNKNOW;
    public static final String ERROR_UNWRITEABLE;
    /**
     * Holds a single entry, ERROR_NET mapped to the localized no-network text; every other type
     * passes through unchanged.
     */
    private static HashMap<String, String> mErrorTextMap;
    public static final String SUCCESS = "\u6210\u529f";
    public String errorType;
    public String response;
    public int statusCode;

    static {
        // Class loading reads string resources from MeiPaiApplication.getInstance(), so the
        // application instance must exist before this class is first used.
        ERROR_HTTP_ROTOCOL = ErrorMessages.requestFailedProtocol;
        ERROR_NET = ErrorMessages.checkNetwork;
        ERROR_SERVER = ErrorMessages.serverNoResponse;
        ERROR_SOCKETTIMEOUT = ErrorMessages.networkInterrupted;
        ERROR_FILENOTFOUND = ErrorMessages.fileNotFound;
        ERROR_UNWRITEABLE = ErrorMessages.downloadFailedStorage;
        ERROR_INDEX_ILLEGAL = ErrorMessages.invalidIndex;
        ERROR_DATA_ANALYSIS = MeiPaiApplication.getInstance().getString(R.string.error_data_illegal);
        ERROR_UNKNOW = ErrorMessages.unknownError;
        APIException.mErrorTextMap = new HashMap<>();
        APIException.mErrorTextMap.put(APIException.ERROR_NET, MeiPaiApplication.getInstance().getString(R.string.error_no_net));
    }

    public APIException() {
    }

    public APIException(int statusCode, String response, String errorType) {
        this.statusCode = statusCode;
        this.response = response;
        // Example: an errorType of ERROR_NET is stored as the error_no_net string. A null or
        // unlisted type is stored as given, because no null key was ever put in the map.
        if (APIException.mErrorTextMap.containsKey(errorType)) {
            errorType = APIException.mErrorTextMap.get(errorType);
        }
        this.errorType = errorType;
    }

    public String getErrorType() {
        return this.errorType;
    }

    public String getResponse() {
        return this.response;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
