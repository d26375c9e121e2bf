/*
 * Wraps HttpURLConnection for blocking GET, POST and PUT calls that return the response body as
 * text. On top of these, requestJsonArray and requestJsonObject choose the verb from an integer
 * code, call httpGet, httpPost or httpPut, and parse the text only if it starts the right way.
 * Every failure is logged and becomes a null return: a non-200 status, a URL or network exception,
 * or text that does not look like the expected JSON. Callers must therefore check for null. The
 * class holds no state, and each call opens and disconnects its own connection.
 */
package com.telmeno.obd;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    /**
     * Drains the stream in 1024-byte chunks until read returns -1, then decodes the collected
     * bytes with the platform default charset. Because it reads to the end of the stream, the call
     * blocks until the server has sent the whole body.
     */
    private String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = is.read(buff)) != -1) {
            baos.write(buff, 0, len);
        }
        byte[] resultBuff = baos.toByteArray();
        String result = new String(resultBuff);
        if (result == null) {
            result = new String(resultBuff, "UTF-8");
        }
        return result;
    }

    /**
     * Sends a GET to u and returns the body only on status 200. Any other status is logged with
     * its code, any exception is logged, and both give null. The finally block disconnects on
     * every path; con is still null there when the URL itself was malformed, hence the null check.
     */
    public String httpGet(String u) {
        String result = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(u);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setConnectTimeout(30000);
            con.setRequestMethod("GET");
            con.setRequestProperty("accept", "*/*");
            con.connect();
            // getResponseCode blocks until the response headers arrive, and the body is read only
            // once the status is known to be 200.
            int statusCode = con.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                result = readStream(is);
            } else {
                Log.w("ServerInteract", "httpGet response:" + statusCode);
            }

        } catch (Exception e) {
            Log.e("ServerInteract", "httpGet");
            e.printStackTrace();

        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return result;
    }

    /**
     * Posts params as a form-encoded body and returns the response body on status 200, null
     * otherwise. params is turned into bytes before the try, so a null params throws
     * NullPointerException to the caller instead of returning null. Content-Length is taken from
     * the same byte array that is written, so the header and the body agree whatever the default
     * charset is.
     */
    public String httpPost(String u, String params) {
        String result = null;
        HttpURLConnection con = null;
        byte[] httpPostContent = params.getBytes();
        try {
            URL url = new URL(u);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(30000);
            // Output must be enabled, and every request header set, before connect and
            // getOutputStream. After that point the headers can no longer change.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false); // Post 请求不能使用缓存
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Length",
                    String.valueOf(httpPostContent.length));
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            con.connect();
            DataOutputStream dos = new DataOutputStream(con.getOutputStream());
            dos.write(httpPostContent);
            dos.flush();
            dos.close();

            // The body is fully written and its stream closed before getResponseCode, which then
            // completes the request and waits for the reply.
            int statusCode = con.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                result = readStream(is);

            } else {
                Log.w("ServerInteract", "httpPost response:" + statusCode);
            }

        } catch (Exception e) {
            Log.e("ServerInteract", "httpPost");
            e.printStackTrace();

        } finally {

            if (con != null) {
                con.disconnect();
            }
        }

        return result;
    }

    /**
     * Follows the same steps as httpPost but with method PUT and a 10-second connect timeout
     * instead of 30 seconds. A null params likewise throws before the try.
     */
    public String httpPut(String u, String params) {
        String result = null;
        HttpURLConnection con = null;
        byte[] httpPostContent = params.getBytes();

        try {
            URL url = new URL(u);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false); // 不使用缓存
            con.setRequestMethod("PUT");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Length",
                    String.valueOf(httpPostContent.length));
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            con.connect();
            DataOutputStream dos = new DataOutputStream(con.getOutputStream());
            dos.write(httpPostContent);
            dos.flush();
            dos.close();

            int statusCode = con.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                result = readStream(is);

            } else {
                Log.w("ServerInteract", "httpPut response:" + statusCode);

            }

        } catch (Exception e) {
            Log.e("ServerInteract", "httpPut");
            e.printStackTrace();

        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return result;
    }

    public JSONArray requestJsonArray(String urlString, String params,
                                      int method) {
        String response = null;
        switch (method) {
            case 0:
                if (params != null && !params.equals(""))
                    response = httpGet(urlString + "?" + params);
                else
                    response = httpGet(urlString);
                break;
            case 1:
                response = httpPost(urlString, params);
                break;
            case 2:
                response = httpPut(urlString, params);
                break;
            case 3:
                response = null;
                break;
            default:
                response = null;
                break;
        }
        JSONArray array = null;
        try {
            // Parses only text whose trimmed start is "[{", so an empty array "[]" or an array of
            // plain values yields null, just like a failed request. The length check runs on the
            // untrimmed text. A JSONException from malformed text is printed and also yields null.
            if (response != null && response.length() > 2
                    && response.trim().startsWith("[{")) {
                Log.i("ServerInteract", response);
                array = new JSONArray(response);
            } else {
                Log.d("ServerInteract", "Response can't parse to a json Array.");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Dispatches on method exactly as requestJsonArray does, but accepts any text whose trimmed
     * start is "{" and returns the parsed object, or null.
     */
    public JSONObject requestJsonObject(String urlString, String params,
                                        int method) {
        String response = null;
        switch (method) {
            case 0:
                if (params != null && !params.equals(""))
                    response = httpGet(urlString + "?" + params);
                else
                    response = httpGet(urlString);
                break;
            case 1:
                response = httpPost(urlString, params);
                break;
            case 2:
                response = httpPut(urlString, params);
                break;
            case 3:
                response = null;
                break;
            default:
                response = null;
                break;
        }
        JSONObject jsonObject = null;

        // Malformed text that still starts with "{" throws JSONException, which is printed and
        // leaves the result null.
        if (response != null
                && response.trim().startsWith("{")) {
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("ServerInteract", "Response can't parse to a json object.");
        }

        return jsonObject;
    }
}
