/*
 * Runs HTTP POST calls through one shared OkHttp client and wraps each response in an HttpResult.
 * getInstance creates the singleton lazily under a class lock. Its constructor builds the static
 * client from clientBuilder, so changes to that builder only take effect if made before the first
 * getInstance call. send asks HttpUtils to assemble and sign the request, and execute then runs it
 * synchronously on the calling thread.
 */
package app.http.client;

import app.http.model.HttpResult;
import app.http.util.HttpLogger;
import app.http.util.HttpUtils;

import java.io.IOException;
import java.util.Map;

import lib.android.net.net.exception.NullResonseListenerException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http实例管理类
 */
public class HttpManager
{
	public static OkHttpClient client;
	public static HttpManager instance;
	public static OkHttpClient.Builder clientBuilder = HttpUtils.newClientBuilder();

	public HttpManager()
	{
		client = clientBuilder.build();
	}

	public static HttpManager getInstance()
	{
		synchronized (HttpManager.class) {
			if (instance == null) {
				instance = new HttpManager();
			}
		}
		return instance;
	}

	public HttpResult send(String url, Map<String, String> params, Map<String, String> headers, boolean jsonFormat, boolean encrypt, boolean encrypt_response) throws IOException, NullResonseListenerException
	{

		Request request = HttpUtils.buildRequest(url, params, headers, jsonFormat, encrypt, encrypt_response);
		return execute(request, encrypt_response);
	}
	
	public final HttpResult execute(Request request, boolean encrypt_response) throws IOException{
		HttpResult httpResult = null;
		Response response = null;
		// A null request gives a null result, not an exception, so callers of send must check for
		// null.
		if (request == null) {
			// priority 4 is logged as an error
			HttpLogger.log("error request is null", 4);
			return null;
		}
		response = client.newCall(request).execute();
		String body;
		if (response.isSuccessful()) {
			if (encrypt_response)
				body = HttpUtils.readStream(response.body().byteStream());
			else
				body = response.body().string();
			httpResult = HttpUtils.newResult(response.code(), body);
			HttpLogger.info("http:"+body);
		}
		// Non-2xx responses reach this branch: the body is read as a plain string and the code
		// copied, so HTTP errors come back as results rather than exceptions.
		if (httpResult == null) {
			httpResult = new HttpResult();
			httpResult.body = response.body().string();
			httpResult.code = response.code();
		}
		httpResult.response = response;
		
		return httpResult;
	}
}
