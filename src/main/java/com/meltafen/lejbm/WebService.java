/*
 * Builds a url-encoded form body and posts it with HttpURLConnection. It reads the whole answer
 * into memory and returns it as a ByteArrayInputStream, so callers can read it after the finally
 * block has disconnected.
 */
package com.meltafen.lejbm;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to a server page and gives back the body of its answer.
 */
public class WebService {

	/**
	 * Sends params (none when null) as an application/x-www-form-urlencoded POST. With encoder
	 * true each name and value is URL-encoded in UTF-8; with false they are sent as they are. A
	 * null value is sent empty. The whole body is read before the connection closes. A request
	 * that fails gives an empty stream, which the parsers treat as an answer without data.
	 */
	public InputStream post(String url, Map<String, String> params, boolean encoder) {
		HttpURLConnection conn = null;
		try {
			// The body is built before the connection opens, so an encoding failure leaves no
			// connection to close.
			StringBuilder corps = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					String valeur = param.getValue() == null ? "" : param.getValue();
					// The '&' goes only between pairs: two entries a=1 and b=2 give "a=1&b=2", in
					// the order the map iterates.
					if (corps.length() > 0)
						corps.append('&');
					// With encoder false, an '&' or '=' inside a name or value is sent raw and is
					// read as a separator.
					corps.append(encoder ? URLEncoder.encode(param.getKey(), "UTF-8") : param.getKey());
					corps.append('=');
					corps.append(encoder ? URLEncoder.encode(valeur, "UTF-8") : valeur);
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The bytes are UTF-8, matching the charset in the Content-Type header.
			out.write(corps.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for an HTTP error status, so such an answer also ends in the
			// empty stream below.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reponse = new ByteArrayOutputStream();
			byte[] tampon = new byte[4096];
			int lu;
			while ((lu = in.read(tampon)) != -1) {
				reponse.write(tampon, 0, lu);
			}
			in.close();
			// A copy in memory, so the caller does not depend on the connection that finally
			// closes.
			return new ByteArrayInputStream(reponse.toByteArray());
		} catch (IOException e) {
			Log.e("WebService", "Echec de la requete " + url + " : " + e.getMessage());
			// The failure goes to the log only; the caller sees an answer with no data.
			return new ByteArrayInputStream(new byte[0]);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
