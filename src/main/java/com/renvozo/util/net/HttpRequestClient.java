/*
 * Runs the app's HTTP requests over one shared Apache HttpClient that uses a thread-safe
 * connection pool. Text requests are a GET when there are no fields or files, otherwise a
 * URL-encoded or multipart POST; downloads may carry a byte range. While a request runs it sits in
 * a static map under a key that getRequest can look up, and it is removed when the call ends.
 * Downloads report progress to DownloadManager under downloadUrl + saveFileName and write chunk by
 * chunk only when a callback is registered there under that key. Timeouts and short bodies make a
 * download resume from its recorded progress with a Range request, up to a given number of
 * retries.
 */
package com.renvozo.util.net;

import android.content.Context;

import com.renvozo.meipai.AppConfig;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.ProgressData.DownloadState;
import com.renvozo.util.net.callback.Callback;
import com.renvozo.util.net.callback.NetworkClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestClient implements NetworkClient {

    /** 请求缓存对象 */
    static Map<String, HttpRequestBase> requestCache = Collections.synchronizedMap(new HashMap<String, HttpRequestBase>());

    public static int defaultRetryCount = 5;

    /** Runs the postAsync requests; no more threads than pooled connections per route. */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(10);

    /** 静态实例对象 */
    static volatile HttpRequestClient instance = null;

    /** Network Request client */
    private DefaultHttpClient httpClient;

    private HttpRequestClient() {
        this(null);
    }

    private HttpRequestClient(Context context) {
        // Http参数
        HttpParams params = new BasicHttpParams();
        // 设置内容编码
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // 允许最大的连接数是20,有别于下面
        ConnManagerParams.setMaxTotalConnections(params, 20);
        // Allows at most 10 connections per host route, which matches the 10 EXECUTOR threads. A
        // caller waits up to 6 s for a pooled connection before its request fails.
        ConnPerRoute connPerRoute = new ConnPerRouteBean(10);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        ConnManagerParams.setTimeout(params, 6 * 1000);

        // 连接超时
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        // 请求超时
        HttpConnectionParams.setSoTimeout(params, 60000);

        // 设置安全的Scheme注册表
        SchemeRegistry schReg = new SchemeRegistry();

        // 注册http
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // 注册https
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // One ThreadSafeClientConnManager lets the single client serve every thread at once. The
        // retry handler set below does not resend a request whose body was already sent (false).
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schReg);
        httpClient = new DefaultHttpClient(cm, params);
        // 请求失败时最多重试3次
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
    }

    public static HttpRequestClient getInstance() {
        return HttpRequestClient.getInstance(null);
    }

    /**
     * The outer check skips the lock once the client exists. The inner check, made under the lock,
     * stops two first callers from each building a client.
     */
    public static HttpRequestClient getInstance(Context context) {
        if (null == instance) {
            synchronized (HttpRequestClient.class) {
                if (null == instance) {
                    instance = new HttpRequestClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * <p>
     * 下载请求的执行方法
     * </p>
     * 
     * @param downloadUrl
     *            下载地址
     * @param saveFileName
     *            下载文件存储路径
     * @param totalLoadedSize
     *            起始位置
     * @param downLoadSize
     *            结束位置
     * @param retryNumIfInterrupt
     *            异常中断后的重试次数
     * @param callback
     *            回调
     * @param isAtOffset
     *            是否在起始位置处写入文件
     * @return 下载结果
     */
    private String downloadToFile(String downloadUrl, String saveFileName, Long totalLoadedSize, Long downLoadSize,
            Integer retryNumIfInterrupt, Callback<String> callback, boolean isAtOffset) {
        Debug.debug("httpclient", "download retryNumIfInterrupt=" + retryNumIfInterrupt + " url=" + downloadUrl
                + " savePath=" + saveFileName);
        Date startTime = new Date();

        HttpRequestBase requestBase = null;
        HttpResponse httpResponse = null;

        // The GET goes to the URL mapped by AppConfig.toApiServer. The cache key and the
        // DownloadManager key use the unmapped downloadUrl + saveFileName, the same key that
        // NetworkClientProxy registers progress callbacks under.
        requestBase = new HttpGet(AppConfig.toApiServer(downloadUrl));
        String key = downloadUrl + saveFileName;
        putRequest(key, requestBase);

        try {
            // When FileUtils.createFile returns false, no request is sent and
            // downloadFailedStorage is returned.
            if (FileUtils.createFile(saveFileName)) {
                // A Range header is sent only when both bounds are given. If either is null, no
                // range is requested.
                if (totalLoadedSize != null && downLoadSize != null) {
                    Debug.debug("httpclient", "ombdownload startIndex=" + totalLoadedSize + " endIndex=" + downLoadSize);
                    // Rejects bad bounds before any request: start 100 with end 50, start 100 with
                    // end 100, a negative start or an end of 0 each return invalidIndex. finally
                    // still removes the cache entry.
                    if (totalLoadedSize >= downLoadSize || totalLoadedSize < 0 || downLoadSize <= 0) {
                        notifyResponse(callback, httpResponse, ErrorMessages.invalidIndex);
                        return ErrorMessages.invalidIndex;
                    }
                    // The bounds go in unchanged, so start 1000 and end 5000 give
                    // "bytes=1000-5000". An HTTP range end is inclusive.
                    requestBase.addHeader("Range", "bytes=" + totalLoadedSize + "-" + downLoadSize);
                }

                httpResponse = httpClient.execute(requestBase);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Fails on any non-2xx status. It also fails when a resume (a Range with start >
                // 0) gets anything other than 206, because a 200 would carry the whole file and be
                // appended after the bytes already on disk. Start 0 with a Range accepts 200. The
                // error body is consumed so that the pooled connection can be reused.
                if (statusCode < 200 || statusCode >= 300
                        || (requestBase.containsHeader("Range") && totalLoadedSize > 0 && statusCode != 206)) {
                    HttpEntity errorEntity = httpResponse.getEntity();
                    if (errorEntity != null) {
                        errorEntity.consumeContent();
                    }
                    DownloadManager.getInstance().setState(DownloadState.FAILURE, key);
                    notifyResponse(callback, httpResponse, ErrorMessages.requestFailed);
                    return ErrorMessages.requestFailed;
                }

                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    String responseStr = null;
                    // isAtOffset picks between writing at startIndex through a RandomAccessFile
                    // and writing through an appending or truncating stream. download always
                    // passes false.
                    if (isAtOffset) {
                        responseStr = writeEntityAtOffset(httpEntity, saveFileName, totalLoadedSize, key);
                    } else {
                        responseStr = writeEntityToFile(httpEntity, saveFileName, totalLoadedSize, key);
                    }
                    Debug.debug("httpclient", "response str=" + responseStr);
                    // Only this success path calls onComplete. Every other exit reports through
                    // notifyResponse and onError, or returns the result of a retry that reports
                    // for itself.
                    notifyText(callback, responseStr);
                    Debug.debug("httpclient",
                            "下载完毕，用时" + (new Date().getTime() - startTime.getTime()) / 1000 + "s");
                    return responseStr;
                }

                // A 2xx response without an entity is reported as checkNetwork.
                notifyResponse(callback, httpResponse, ErrorMessages.checkNetwork);
                return ErrorMessages.checkNetwork;
            } else {
                notifyResponse(callback, httpResponse, ErrorMessages.downloadFailedStorage);
                return ErrorMessages.downloadFailedStorage;
            }
        } catch (ClientProtocolException e) {
            DownloadManager.getInstance().setState(DownloadState.FAILURE, key);
            Debug.debug("httpclient", "ClientProtocolException: " + e.getClass().getName() + " " + e.getMessage());

            Debug.logException(e);
            notifyResponse(callback, httpResponse, ErrorMessages.requestFailedProtocol);
            return ErrorMessages.requestFailedProtocol;
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of InterruptedIOException, so this catch has to
            // come first. The retry resumes from loadedSize/totalSize that DownloadManager
            // recorded under the same key, with one retry fewer, and its result is this call's.
            DownloadManager manager = DownloadManager.getInstance();
            // 重试
            if (retryNumIfInterrupt > 0) {
                // Example: a recorded loadedSize of 1200 with a totalSize of 1500 retries with
                // "bytes=1200-1500". The 193 check then passes because 1200 < 1500.
                ProgressData data = manager.getData(key);
                // 进入中断模式
                manager.setState(DownloadState.INTERRUPT, key);
                // With no recorded progress, this catch ends without returning. Control then runs
                // through finally to the FAILURE/requestFailed lines at the end of the method.
                if (data != null) {
                    // 进行中断重试
                    Integer retryNum = retryNumIfInterrupt - 1;

                    return downloadToFile(downloadUrl, saveFileName, Long.valueOf(data.loadedSize),
                            Long.valueOf(data.totalSize), retryNum, callback, isAtOffset);
                }
            } else {
                manager.setState(DownloadState.FAILURE, key);
                Debug.debug("httpclient", "SocketTimeoutException: " + e.getClass().getName() + " " + e.getMessage());

                Debug.logException(e);
                notifyResponse(callback, httpResponse, ErrorMessages.networkInterrupted);
                return ErrorMessages.networkInterrupted;
            }
        } catch (InterruptedIOException e) {
            // Same retry as the SocketTimeoutException branch. It also covers the
            // InterruptedIOException that the write methods throw when a body comes up short.
            DownloadManager manager = DownloadManager.getInstance();
            // 重试
            if (retryNumIfInterrupt > 0) {
                ProgressData data = manager.getData(key);
                // 进入中断模式
                manager.setState(DownloadState.INTERRUPT, key);
                if (data != null) {
                    // 进行中断重试
                    Integer retryNum = retryNumIfInterrupt - 1;

                    return downloadToFile(downloadUrl, saveFileName, Long.valueOf(data.loadedSize),
                            Long.valueOf(data.totalSize), retryNum, callback, isAtOffset);
                }
            } else {
                manager.setState(DownloadState.FAILURE, key);
                Debug.debug("httpclient", "SocketTimeoutException: " + e.getClass().getName() + " " + e.getMessage());

                Debug.logException(e);
                notifyResponse(callback, httpResponse, ErrorMessages.networkInterrupted);
                return ErrorMessages.networkInterrupted;
            }
        } catch (IOException e) {
            // abort closes the request's connection so that a half-read response is not handed
            // back to the pool.
            DownloadManager.getInstance().setState(DownloadState.FAILURE, key);
            requestBase.abort();
            Debug.debug("httpclient", "IOException : " + e.getClass().getName() + e.getMessage());
            Debug.logException(e);
            notifyResponse(callback, httpResponse, ErrorMessages.checkNetwork);
            return ErrorMessages.checkNetwork;
        } catch (Exception e) {
            DownloadManager.getInstance().setState(DownloadState.FAILURE, key);
            Debug.debug("httpclient", "exception: " + e.getClass().getName() + " " + e.getMessage());
            Debug.logException(e);
            notifyResponse(callback, httpResponse, ErrorMessages.unknownError);
            return ErrorMessages.unknownError;
        } finally {
            // Runs on every exit, including after a recursive retry whose own finally has already
            // removed the same key. Removing a key that is absent does nothing.
            removeRequest(key);
        }
        // Reached only when a retry was due but DownloadManager held no progress for the key.
        DownloadManager.getInstance().setState(DownloadState.FAILURE, key);
        notifyResponse(callback, httpResponse, ErrorMessages.requestFailed);
        return ErrorMessages.requestFailed;
    }

    /**
     * Joins pairs as name=value without URL-encoding; in the shown code it is used only for the
     * debug log. For example, [a=1, b=x] gives "a=1&b=x" and an empty list gives "".
     */
    private String buildQueryString(ArrayList<NameValuePair> bodyData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bodyData.size(); i++) {
            NameValuePair pair = bodyData.get(i);
            sb.append(pair.getName() + "=");
            sb.append(pair.getValue() + "&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1); // 删掉最后一个&
        }
        return sb.toString();
    }

    /**
     * <p>
     * 将响应实体写入文件,起始位置大于0时追加写入
     * </p>
     * 
     * @param responseEntity
     *            响应实体
     * @param fileSavePath
     *            文件存储的地址
     * @param startIndex
     *            起始读取位置
     * @param tag
     *            下载进度的标识
     * @return 写入结果
     */
    private String writeEntityToFile(HttpEntity responseEntity, String fileSavePath, Long startIndex, Object tag)
            throws IOException {
        Debug.debug("httpclient", "change2File->savePath=" + fileSavePath);
        // A null startIndex counts as 0, meaning a fresh download.
        long totalLoadedSize = startIndex == null ? 0 : startIndex;
        byte[] buffer = new byte[32 * 1024];
        // This is the size of this response's body, or -1 when unknown. For a range response it
        // covers only the remaining bytes, so the totals below add the start offset.
        long contentLength = responseEntity.getContentLength();
        long thisDownedFileSize = 0;
        DownloadManager manager = DownloadManager.getInstance();

        ProgressData data = null;
        BufferedOutputStream fos = null;
        // A resume (start > 0) appends to the file and starts progress at start out of start +
        // contentLength; start 1000 with length 500 gives 1000 of 1500. Otherwise the file is
        // truncated and progress begins as START.
        if (totalLoadedSize > 0) {
            data = new ProgressData(contentLength + totalLoadedSize, totalLoadedSize, DownloadState.TRANSFERRING);
            fos = new BufferedOutputStream(new FileOutputStream(fileSavePath, true));
        } else {
            data = new ProgressData(DownloadState.START);
            fos = new BufferedOutputStream(new FileOutputStream(fileSavePath));
        }
        manager.updateData(data, tag);

        try {
            // The chunked loop, with progress after every read, runs only when a callback is
            // registered for the tag. Otherwise the whole entity is copied in one writeTo call.
            if (tag != null && manager.getCallback(tag) != null) {
                InputStream ins = new BufferedInputStream(responseEntity.getContent());
                int i = -1;
                while ((i = ins.read(buffer)) != -1) {
                    fos.write(buffer, 0, i);
                    thisDownedFileSize += i;

                    // Example: start 1000, contentLength 500 and 200 bytes read so far record
                    // total 1500 and loaded 1200.
                    data.update(totalLoadedSize + contentLength, totalLoadedSize + thisDownedFileSize,
                            DownloadState.TRANSFERRING);
                    manager.updateData(data, tag);
                }
                Debug.debug("httpclient", "change2File contentLength=" + contentLength + " thisDownedFileSize="
                        + thisDownedFileSize + " AllLoadedSize=" + (totalLoadedSize + thisDownedFileSize)
                        + " mFileSavePath=" + fileSavePath);
                // A body shorter than Content-Length is turned into InterruptedIOException so the
                // caller resumes. An entity of unknown length (-1) is taken as complete once the
                // stream ends.
                if (thisDownedFileSize == contentLength || contentLength < 0) {
                    data.update(totalLoadedSize + contentLength, totalLoadedSize + thisDownedFileSize,
                            DownloadState.SUCCESS);
                    manager.updateData(data, tag);
                    return "成功";
                } else {
                    throw new InterruptedIOException();
                }
            }
            // On the no-callback path, an interrupted copy is flushed first and the file's real
            // length on disk is recorded as loaded, so a retry resumes from the bytes actually
            // written.
            try {
                responseEntity.writeTo(fos);
            } catch (InterruptedIOException e) {
                fos.flush();
                data.update(totalLoadedSize + contentLength, new File(fileSavePath).length(),
                        DownloadState.INTERRUPT);
                manager.updateData(data, tag);
                throw e;
            }
            // This path records contentLength as both total and loaded, with no start offset
            // added.
            data.update(contentLength, contentLength, DownloadState.SUCCESS);
            manager.updateData(data, tag);
            return "成功";
        } finally {
            // Runs on every exit, including early returns and rethrows. Bytes still in the buffer
            // when a read throws reach the file here, so the file length matches the recorded
            // loaded size.
            fos.flush();
            fos.close();

        }

    }

    /**
     * Returns the body text only when callback is null. With a callback, the body goes to
     * onProgress in finally and the return value stays null on success. Failures set responseStr
     * to an ErrorMessages string whatever the callback.
     */
    private String executeTextRequest(HttpRequestBase requestBase, Callback<String> callback) {
        HttpResponse httpResponse = null;
        HttpEntity httpEntity = null;
        // Stays -1 if execute itself throws, and that value is what onError then receives.
        int statusCode = -1;

        String responseStr = null;

        try {
            httpResponse = httpClient.execute(requestBase);
            // 0 stands for a response without a status line.
            statusCode = httpResponse.getStatusLine() == null? 0 : httpResponse.getStatusLine().getStatusCode();
            // 从httpResponse中获得http返回HttpEntity
            httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                if (callback == null) {
                    responseStr = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                    Debug.debug("httpclient", "executeRequestWithTextResponse response str=" + requestBase);
                }
            } else {
                responseStr = ErrorMessages.serverNoResponse;
            }
        } catch (ClientProtocolException e) {
            responseStr = ErrorMessages.requestFailedProtocol;
            Debug.logException(e);
        } catch (UnknownHostException e) {
            responseStr = ErrorMessages.checkNetwork;
            Debug.logException(e);
        } catch (ConnectTimeoutException e) { // 请求超时
            responseStr = ErrorMessages.checkNetwork;
            Debug.logException(e);
        } catch (IOException e) {
            responseStr = ErrorMessages.checkNetwork;
            Debug.logException(e);
        } catch (Exception e) {
            responseStr = ErrorMessages.requestFailed;
            Debug.logException(e);
        } finally {
            // Reads the body for the callback here so it happens whatever the try did. An
            // exception before getEntity leaves httpEntity null, which sends the error text to
            // onError instead.
            if (httpEntity != null) {
                try {
                    if (callback != null) {
                        String entityText = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                        Debug.debug("httpclient", "executeRequestWithTextResponse response str=" + requestBase);
                        callback.onProgress(statusCode, entityText);
                    }
                    // consumeContent releases the connection back to the pool, and it also runs
                    // after the body has been read in full.
                    httpEntity.consumeContent();
                } catch (IOException e) {
                    Debug.logException(e);
                }
            } else if (callback != null) {
                callback.onError(statusCode, null, responseStr);
            }
        }
        return responseStr;
    }

    /**
     * Each value goes through string concatenation, so null becomes "null". The order follows the
     * HashMap's iteration order, not the order of insertion.
     */
    private ArrayList<NameValuePair> toNameValuePairs(HashMap<String, Object> requestParams) {
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if (requestParams != null) {
            for (String key : requestParams.keySet()) {
                nvps.add(new BasicNameValuePair(key, "" + requestParams.get(key)));
            }
        }
        return nvps;
    }

    private void notifyText(Callback<String> callback, String response) {
        if (callback != null) {
            callback.onComplete(response);
        }
    }

    /**
     * onError receives status -1 and a null reason phrase when there is no response, for example
     * when execute threw or no request was sent.
     */
    private void notifyResponse(Callback<String> callback, HttpResponse httpResponse, String error) {
        if (callback != null) {
            int statusCode = -1;
            String camData = null;
            if (httpResponse != null) {
                StatusLine statusLine = httpResponse.getStatusLine();
                if (statusLine != null) {
                    statusCode = statusLine.getStatusCode();
                }

                if (statusLine != null) {
                    camData = statusLine.getReasonPhrase();
                }
            }
            callback.onError(statusCode, camData, error);
        }
    }

    public static void removeRequest(String key) {
        requestCache.remove(key);
    }

    private void putRequest(String key, HttpRequestBase httpRequestBase) {
        requestCache.put(key, httpRequestBase);
    }

    /**
     * Keeps the request in the cache under the unmapped url for as long as it runs. DownloadTask2
     * calls this on pool threads for postAsync.
     */
    String executeRequest(String url, HashMap<String, Object> params, HashMap<String, File> fileMap,
            Callback<String> callback) {
        Debug.debug("httpclient", "request url=" + url);
        HttpRequestBase requestBase = createRequest(url, params, fileMap);
        putRequest(url, requestBase);
        String responseStr = executeTextRequest(requestBase, callback);
        removeRequest(url);
        return responseStr;
    }

    /**
     * Same flow as writeEntityToFile, but the callback loop writes through a RandomAccessFile
     * positioned at startIndex, so bytes land at their absolute offset instead of the file's end.
     * The FileOutputStream is still opened first, appending or truncating by the same start > 0
     * rule, and the no-callback writeTo path uses it.
     */
    private String writeEntityAtOffset(HttpEntity responseEntity, String fileSavePath, Long startIndex, Object tag)
            throws IOException {
        Debug.debug("httpclient", "change2File->savePath=" + fileSavePath);
        long totalLoadedSize = startIndex == null ? 0 : startIndex;
        byte[] buffer = new byte[32 * 1024];
        long contentLength = responseEntity.getContentLength();
        long thisDownedFileSize = 0;
        DownloadManager manager = DownloadManager.getInstance();

        ProgressData data = null;
        BufferedOutputStream fos = null;
        if (totalLoadedSize > 0) {
            data = new ProgressData(contentLength + totalLoadedSize, totalLoadedSize, DownloadState.TRANSFERRING);
            fos = new BufferedOutputStream(new FileOutputStream(fileSavePath, true));
        } else {
            data = new ProgressData(DownloadState.START);
            fos = new BufferedOutputStream(new FileOutputStream(fileSavePath));
        }
        manager.updateData(data, tag);

        try {
            if (tag != null && manager.getCallback(tag) != null) {
                InputStream ins = new BufferedInputStream(responseEntity.getContent());
                RandomAccessFile raf = new RandomAccessFile(fileSavePath, "rw");
                // With start 1000, the first chunk overwrites the bytes from offset 1000 onward,
                // even in a longer file.
                raf.seek(startIndex);
                int i = -1;
                while ((i = ins.read(buffer)) != -1) {
                    raf.write(buffer, 0, i);
                    thisDownedFileSize += i;

                    data.update(totalLoadedSize + contentLength, totalLoadedSize + thisDownedFileSize,
                            DownloadState.TRANSFERRING);
                    manager.updateData(data, tag);
                }
                if (thisDownedFileSize == contentLength || contentLength < 0) {
                    data.update(totalLoadedSize + contentLength, totalLoadedSize + thisDownedFileSize,
                            DownloadState.SUCCESS);
                    manager.updateData(data, tag);
                    return "成功";
                } else {
                    throw new InterruptedIOException();
                }
            }
            try {
                responseEntity.writeTo(fos);
            } catch (InterruptedIOException e) {
                fos.flush();
                data.update(totalLoadedSize + contentLength, new File(fileSavePath).length(),
                        DownloadState.INTERRUPT);
                manager.updateData(data, tag);
                throw e;
            }
            data.update(contentLength, contentLength, DownloadState.SUCCESS);
            manager.updateData(data, tag);
            return "成功";
        } finally {
            fos.flush();
            fos.close();

        }

    }

    public static HttpRequestBase getRequest(String key) {
        return requestCache.get(key);
    }

    /**
     * A non-null fileMap, even an empty one, produces a multipart body, with the fields added as
     * UTF-8 StringBody parts after the file parts. Without files, the fields are sent as a UTF-8
     * application/x-www-form-urlencoded form.
     */
    private HttpRequestBase buildPostRequest(String url, HashMap<String, Object> requestParams,
            HashMap<String, File> fileMap) {
        HttpPost request = new HttpPost(url);

        // Transfer the params
        ArrayList<NameValuePair> bodyData = toNameValuePairs(requestParams);

        Debug.debug("httpclient", "bodyData:" + buildQueryString(bodyData));

        HttpEntity reqEntity = null;
        if (fileMap != null) {
            // Upload progress goes to an UploadProgressListener bound to this client. The casts
            // below rely on ProgressMultipartEntity being a MultipartEntity.
            reqEntity = new ProgressMultipartEntity(new UploadProgressListener(this));
            // 文件参数
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                org.apache.http.entity.mime.content.FileBody FileBody =
                        new org.apache.http.entity.mime.content.FileBody(entry.getValue());
                ((org.apache.http.entity.mime.MultipartEntity) reqEntity).addPart(entry.getKey(), FileBody);
            }

            // post方式的参数
            for (int i = 0; i < bodyData.size(); i++) {
                try {
                    org.apache.http.entity.mime.content.StringBody stringBody =
                            new org.apache.http.entity.mime.content.StringBody(
                            bodyData.get(i).getValue(), Charset.forName("UTF-8"));
                    ((org.apache.http.entity.mime.MultipartEntity) reqEntity).addPart(bodyData.get(i).getName(),
                            stringBody);
                } catch (UnsupportedEncodingException e) {
                    // A field whose encoding fails is logged and skipped, and the remaining fields
                    // are still added.
                    Debug.logException(e);
                }
            }
        } else {
            try {
                reqEntity = new UrlEncodedFormEntity(bodyData, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                // On failure reqEntity stays null and the POST is sent without a body.
                Debug.logException(e);
            }
        }
        request.setEntity(reqEntity);

        return request;
    }

    /**
     * Blocking download with up to 10 resume retries, no callback and stream writes (isAtOffset
     * false). Progress still goes to DownloadManager under downloadUrl + fileSavePath.
     */
    @Override
    public String download(String downloadUrl, String fileSavePath, Long startIndex, Long endIndex) {
        String response = downloadToFile(downloadUrl, fileSavePath, startIndex, endIndex, 10, null, false);
        return response;
    }

    /**
     * Blocking call that returns the body text whatever the status code, or an ErrorMessages
     * string when the request fails.
     */
    public String post(String url, HashMap<String, Object> paramsMap, HashMap<String, File> filesMap) {
        String response = executeRequest(url, paramsMap, filesMap, null);
        return response;
    }

    /**
     * Queues the request on EXECUTOR and returns at once. The outcome reaches callback through
     * onProgress or onError on a pool thread.
     */
    public void postAsync(String url, HashMap<String, Object> paramsMap, HashMap<String, File> filesMap,
            Callback<String> callback) {
        EXECUTOR.execute(new DownloadTask2(this, url, paramsMap, filesMap, callback));
    }

    /**
     * Sends a GET only when both maps are null. A fileMap on its own still makes a multipart POST
     * with no fields, and an empty params map makes a POST with an empty form body.
     */
    public HttpRequestBase createRequest(String url, HashMap<String, Object> paramsMap, HashMap<String, File> filesMap) {
        HttpRequestBase requestBase;

        if (paramsMap == null && filesMap == null) {
            requestBase = new HttpGet(AppConfig.toApiServer(url));
        } else {
            requestBase = buildPostRequest(AppConfig.toApiServer(url), paramsMap, filesMap);
        }
        return requestBase;
    }

}
