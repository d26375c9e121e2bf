/*
 * Queries a remote service for the latest binary version by posting form fields, signed with an
 * MD5 hex digest, to ApiConfig.backupApiUrl. md5Hex builds the "Sign" value from the app ID,
 * ApiConfig.version and ApiConfig.appKey concatenated without separators. checkLatestVersion sends
 * the request synchronously on the calling thread, writes the response body to the log, and shuts
 * down the client's connection manager whether the call succeeds or fails.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import com.zenmeno.android.iCard.model.ApiConfig;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class VersionChecker {

		public static final String md5Hex(String src) {
		    try {
		        // 获得MD5摘要算法的 MessageDigest 对象
		        MessageDigest mdInst = MessageDigest.getInstance("MD5");
		        // 使用指定的字节更新摘要
		        mdInst.update(src.getBytes());
		        // 获得摘要
		        byte[] md = mdInst.digest();
		        // 把摘要转换成十六进制的字符串形式
		        String tmp = "";

		        // Negative bytes are shifted into 0..255, and values below 16 get a leading zero,
		        // so every byte becomes exactly two lowercase hex digits and an MD5 digest becomes
		        // 32 characters.
		        for(int i = 0; i < md.length; i++) {
		            int val = ((int)  md[i]);
		            if(val < 0) {
		                val += 256;
		            }

		            if(val < 16) {
		                tmp += "0";
		            }

		            tmp += Integer.toString(val, 16);
		        }
		        return tmp;

		    } catch (NoSuchAlgorithmException e) {
		        e.printStackTrace();
		    }

		    return null;
		}

		public static void checkLatestVersion(Context context) {
			// src.getBytes uses the platform default charset, so non-ASCII input in this string
			// would hash differently under different charsets.
			String md5Sign = md5Hex("YOUR_APP_ID" + ApiConfig.version + ApiConfig.appKey);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("AppID", "YOUR_APP_ID"));
			nameValuePairs.add(new BasicNameValuePair("SoftwareVer", ApiConfig.version));
			nameValuePairs.add(new BasicNameValuePair("Info", ""));
			nameValuePairs.add(new BasicNameValuePair("Sign", md5Sign));
			nameValuePairs.add(new BasicNameValuePair("MethodName", "icardbinlatestversion"));
			DefaultHttpClient client=new DefaultHttpClient();
			// Only the connect timeout is set, at 20000 ms (20 s); reading the response has no
			// timeout set here.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			// MethodName is sent both in the query string and as a form field in the body.
			String url = ApiConfig.backupApiUrl + "?MethodName=" + "icardbinlatestversion";
			HttpPost post = new HttpPost(url);
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse response = client.execute(post);
				HttpEntity resEntity = response.getEntity();
				InputStream is = resEntity.getContent();
				byte[] buf = new byte[1024];
				int len = -1;
				// The body is read in chunks of up to 1024 bytes, and each chunk is logged as its
				// own line, so a long response spans several log entries.
				while((len = is.read(buf)) != -1)
				Log.i("content", new String(buf,0,len));

			} catch(Exception ex) {
				// Any failure, including network errors, is logged and swallowed, and the method
				// returns normally with nothing to tell the caller.
				Log.i("error", "doError");
				ex.printStackTrace();
			} finally {
				// Closes the connection and its socket, read or not.
				client.getConnectionManager().shutdown();
			}
		}
		
}
