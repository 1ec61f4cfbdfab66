package com.evvibex.se.mylibrary.Helpers;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one HTTP request with form parameters and reads the reply as a JSON object.
 * GET sends the parameters as a URL-encoded query string, POST as an
 * application/x-www-form-urlencoded body. When the system property "server.url" is set
 * (e.g. "http://127.0.0.1:43210"), it replaces the scheme, host and port of every URL; path
 * and query are kept.
 */
public class HttpRequestJSON
{
    private static final String TAG = "HttpRequestJSON";

    private String accessToken;

    /**
     * The token is sent as "Authorization: Bearer &lt;token&gt;" with every later request.
     */
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * Returns the reply body (error replies included) parsed as a JSONObject, or null when the
     * request fails or the body is no JSON object. params may be null.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params)
    {
        HttpURLConnection connection = null;
        try
        {
            String query = encodeParams(params);
            String target = redirect(url);
            if (Constants.GET.equals(method) && query.length() > 0)
            {
                target += (target.contains("?") ? "&" : "?") + query;
            }

            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (accessToken != null)
            {
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }

            if (Constants.POST.equals(method))
            {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            // Error replies carry their JSON on the error stream.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            if (in == null)
            {
                return null;
            }
            return new JSONObject(MyLibraryHelper.getStringFromInputStream(in));
        }
        catch (IOException | JSONException | RuntimeException e)
        {
            Log.e(TAG, "makeHttpRequest: " + method + " " + url + " failed: " + e);
            return null;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    // key=value pairs joined by '&', both URL-encoded as UTF-8; "" for null or empty params
    private static String encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException
    {
        StringBuilder builder = new StringBuilder();
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                if (builder.length() > 0)
                {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append('=');
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    // Points the URL at the "server.url" base when that property is set
    private static String redirect(String url) throws IOException
    {
        String serverUrl = System.getProperty("server.url");
        if (serverUrl == null || serverUrl.length() == 0)
        {
            return url;
        }
        return new URL(new URL(serverUrl), new URL(url).getFile()).toString();
    }
}
