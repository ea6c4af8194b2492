/*
 * Carries one call's status code, body text and OkHttp Response.
 */
package app.http.model;

import okhttp3.Response;

public class HttpResult
{
	/**
	 * 回复状态码
	 */
	public int code;

	/**
	 * 回复body
	 */
	public String body;
	
	public Response response;
}
