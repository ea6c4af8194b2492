/*
 * Holds the text/html media type used for JSON request bodies and passes common parameters on to
 * HttpUtils for signing.
 */
package app.http.config;

import app.http.util.HttpUtils;

import java.util.Map;

import okhttp3.MediaType;

public class HttpDefaults
{
	public static final MediaType htmlMediaType = MediaType.parse("text/html");
	
	public static void setCommonParams(Map<String, String> commonParams)
	{
		HttpUtils.setCommonParams(commonParams);
	}
}
