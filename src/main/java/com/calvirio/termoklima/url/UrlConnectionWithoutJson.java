package com.calvirio.termoklima.url;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts to a server address and hands back the answer as text.
 */
public class UrlConnectionWithoutJson {

	/** Returns the response body, or null when the request fails. */
	public static String getJSONFromHttpPost(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpPost(url));
			// Any status other than 200 gives null, the same as a network failure, so callers
			// cannot tell the two apart.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			// UTF-8 applies only when the response names no charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
