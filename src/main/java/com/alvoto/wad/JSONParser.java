package com.alvoto.wad;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends a form to the web backend and reads its JSON reply. The request runs on a background
 * thread, which the caller waits for, so the UI thread may call it too.
 */
public class JSONParser {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * POST sends the params form-encoded, GET as the query. Returns null when the server can't be
	 * reached or the reply isn't JSON.
	 */
	public static JSONObject makeHttpRequest(final String url, final String method, final List<NameValuePair> params) {
		try {
			return executor.submit(new Callable<JSONObject>() {
				@Override
				public JSONObject call() throws Exception {
					HttpUriRequest request;
					if (method.equals("POST")) {
						HttpPost post = new HttpPost(url);
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
						request = post;
					} else {
						request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
					}
					String json = EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
					return new JSONObject(json);
				}
			}).get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
