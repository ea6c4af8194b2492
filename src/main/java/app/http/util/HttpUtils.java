/*
 * Builds signed OkHttp POST requests and the helpers they need. buildRequest adds headers, then
 * either gzips the parameters as a JSON body or puts them in a form body. Both routes pass through
 * addSignatureParams, which writes common parameters, a timestamp, a random once_code and a
 * signature into the caller's map. sign builds the signature by sorting and URL-encoding the
 * parameters into a query string, Base64-encoding it and hashing it with MD5. Parameter maps are
 * changed in place, so callers must pass mutable maps.
 */
package app.http.util;

import android.text.TextUtils;

import app.http.config.HttpDefaults;
import app.http.model.HttpResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class HttpUtils
{
	/**
	 * Set through HttpDefaults.setCommonParams; when non-null, its entries are copied into each
	 * signed map and override caller values that have the same keys.
	 */
	public static Map<String, String> commonParams;

	public static void addHeaders(Request.Builder builder, Map<String, String> headers)
	{
		// Entries with a null or empty value are skipped, so an empty header is never sent.
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry != null && !TextUtils.isEmpty(entry.getValue())) {
					builder.addHeader(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	public static void gzip(InputStream inputStream, OutputStream outputStream) throws Exception
	{
		GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
		int inputLen = 0;
		byte[] buffer = new byte[1024];
		while ((inputLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
			gzipStream.write(buffer, 0, inputLen);
		}
		// finish writes the gzip trailer, and close also closes outputStream; inputStream stays
		// open.
		gzipStream.finish();
		gzipStream.close();
	}

	public static byte[] gzipString(String string)
	{
		try {
			// getBytes uses the platform default charset; any failure is printed and the method
			// returns null.
			byte[] in = string.getBytes();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(in);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			gzip(byteArrayInputStream, byteArrayOutputStream);
			byte[] compressed = byteArrayOutputStream.toByteArray();
			
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
			byteArrayInputStream.close();
			return compressed;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	
	public static byte[] buildJsonBytes(Map params, boolean sign, boolean encrypt)
	{
		JSONObject parametersJson = null;
		String ret = null;
		if (params == null)
			params = new HashMap<String, String>();
		// addSignatureParams receives encrypt as its encrypt_response flag, so a true value adds
		// encrypt_response=true to the JSON.
		addSignatureParams(params, encrypt);
		parametersJson = new JSONObject(params);
		ret = parametersJson.toString();
		HttpLogger.info("http:"+ret);
		return gzipString(ret);
	}

	public static String sign(Map<String, String> params)
	{
		String query = buildQuery(params, true, true);
		return Md5Util.md5(Base64Codec.encode(query.getBytes()));
	}

	public static OkHttpClient.Builder newClientBuilder()
	{
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		// Connect, read and write timeouts are each 30 seconds.
		clientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
		clientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
		clientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
		return clientBuilder;
	}

	public static Request buildRequest(String url, Map<String, String> params, Map<String, String> headers, boolean jsonFormat, boolean encrypt, boolean encrypt_response)
	{
		Request.Builder requestBuilder = newRequestBuilder(url);
		addHeaders(requestBuilder, headers);
		// jsonFormat forces the gzipped JSON route, where encrypt is always true when passed on,
		// so that JSON always carries encrypt_response=true; the form route uses the caller's
		// encrypt_response flag instead.
		if (jsonFormat) {
			encrypt = true;
		}
		Request request = null;
		if (encrypt) {
			request = requestBuilder.post(buildJsonBody(params, jsonFormat, encrypt)).build();
		} else {
			request = requestBuilder.post(buildFormBody(params, encrypt_response).build()).build();
		}
		return request;
	}

	
	public static RequestBody buildJsonBody(Map<String, String> params, boolean json, boolean encrypt)
	{
		byte[] body = buildJsonBytes(params, json, encrypt);
		// The gzipped JSON bytes are sent with the text/html media type.
		return RequestBody.create(HttpDefaults.htmlMediaType, body);
	}

	
	public static FormBody.Builder buildFormBody(Map<String, String> params, boolean encrypt_response)
	{
		if (params == null)
			params = new HashMap<String, String>();
		addSignatureParams(params, encrypt_response);
		FormBody.Builder builder = new FormBody.Builder();
		// Empty-valued entries are left out of the form, but the log line prints the whole map,
		// including the added signature fields.
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry != null && !TextUtils.isEmpty(entry.getValue())) {
					builder.add(entry.getKey(), entry.getValue());
				}
			}
		}
		HttpLogger.info("http post requst:" + new JSONObject(params).toString());
		return builder;
	}

	public static Request.Builder newRequestBuilder(String url)
	{
		HttpLogger.info("http get requst:" + url);
		// The URL also serves as the request tag.
		return new Request.Builder().tag(url).url(url);
	}

	
	public static String buildQuery(Map<String, String> aParams, boolean aSortparas, boolean aEncoding)
	{

		if ((aParams == null) || (aParams.isEmpty()))
			return "";
		// Entries with a null or empty value are removed from the caller's map itself, so they are
		// left out of the signature and of any later use of the map.
		for (Iterator<Map.Entry<String, String>> it = aParams.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (entry != null) {
				if (TextUtils.isEmpty(entry.getValue())) {
					it.remove();
				}
			}
		}

		try
		{

			ArrayList<String> keys = new ArrayList<String>(aParams.keySet());
			if (aSortparas) {
				Collections.sort(keys);
			}
			StringBuilder query = new StringBuilder();
			// Example: {b=2, a=1}, sorted and encoded, gives "a=1&b=2"; each pair is prefixed with
			// '&' and substring(1) drops the first one.
			if (aEncoding) {
				for (String key : keys) {
					query.append("&").append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(nullToEmpty(aParams.get(key)), "UTF-8"));
				}
			} else {
				for (String key : keys) {
					query.append("&").append(key).append("=").append(nullToEmpty(aParams.get(key)));
				}
			}

			// If every entry was removed, query is empty and substring(1) throws; the catch turns
			// that into "".
			return query.substring(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return "";
	}

	public static void setCommonParams(Map<String, String> params)
	{
		commonParams = params;
	}

	public static void addSignatureParams(Map<String, String> params, boolean encrypt_response)
	{
		if (encrypt_response) {
			params.put("encrypt_response", "true");
		}
		/* common params */
		if (commonParams != null) {
			params.putAll(commonParams);
		}

		// The timestamp is in whole seconds and once_code is a fresh UUID, so signatures differ
		// per call; the signature is computed before its own key is put.
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
		params.put("once_code", String.valueOf(UUID.randomUUID()));
		// the signature is a 16-character slice of the MD5 over all parameters
		String signature = sign(params).substring(5, 21);
		params.put("signature", signature);
	}

	public static HttpResult newResult(int code, String body)
	{
		HttpResult httpResult = new HttpResult();
		httpResult.code = code;
		httpResult.body = body;
		return httpResult;
	}

	public static String readStream(InputStream in) {
		return "";
	}

	public static String nullToEmpty(String value)
	{
		if (value == null)
			return "";
		return value;
	}
}
