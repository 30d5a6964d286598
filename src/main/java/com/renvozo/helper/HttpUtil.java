/*
 * Sends URL-encoded form posts over HTTP or HTTPS and reports network availability. post gets a
 * fresh client from createHttpClient on each call and returns the response body only for status
 * 200, or null for any other status or any exception; it shuts down that client's connection
 * manager in finally. toNameValuePairs turns a map into the pairs post expects.
 */
package com.renvozo.helper;

import android.content.Context;
import android.net.ConnectivityManager;

import com.renvozo.camera.util.Debug;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil
{
    public static String post(String str, List<BasicNameValuePair> params)
    {
        HttpClient httpclient = null;
        try
        {
            httpclient = createHttpClient();
            HttpPost httppost = new HttpPost(str);
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = httpclient.execute(httppost);
            int j = response.getStatusLine().getStatusCode();
            Debug.verbose("net", "statueCode = " + j);
            // Responses other than 200 fall through to return null without reading the body.
            if(HttpStatus.SC_OK == j)
            {
                System.out.println(j);
                return EntityUtils.toString(response.getEntity());
            }
        }catch(Exception e){
            e.printStackTrace();
            Debug.logException(e);
        }finally{
            if(httpclient != null)
            {
                // Closes the client's connections on every path, so each call opens new ones.
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Values become strings by concatenation, so a null value becomes the text null and the number
     * 5 becomes 5. Pair order follows the HashMap's iteration order.
     */
    public static ArrayList<BasicNameValuePair> toNameValuePairs(HashMap<String, Object> params){
        Set<String> allKeys=params.keySet();
        ArrayList<BasicNameValuePair> list=new ArrayList<BasicNameValuePair>(allKeys.size());
        for (String key:allKeys) {
            list.add(new BasicNameValuePair(key, params.get(key)+""+""));
        }
        return list;
    }

    /**
     * Registers plain sockets on port 80 and TrustAllSocketFactory on port 443, with HTTP 1.1 and
     * UTF-8 content, behind a thread-safe connection manager. The trust store is an empty KeyStore
     * of the default type. If any step throws, a DefaultHttpClient with default settings is
     * returned instead.
     */
    private static HttpClient createHttpClient()
    {
        DefaultHttpClient httpClient = null;
        try
        {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);           

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e)
        {
            httpClient = new DefaultHttpClient();

        }
        return httpClient;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network; otherwise reports whether that network is
        // available.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
                .isAvailable() : false;
    }
}
