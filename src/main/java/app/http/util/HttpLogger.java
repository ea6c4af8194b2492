/*
 * Writes messages to the Android log under one fixed tag; the static enabled flag turns all output
 * off.
 */
package app.http.util;

import android.util.Log;

public class HttpLogger
{
	public static boolean enabled = true;

	private static final String tag = "http->";

	public static void info(String info)
	{
		if (!enabled) {
			return;
		}
		Log.i(tag, info);
	}

	/**
	 * priority: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
	 */
	public static void log(String info, int priority)
	{
		if (!enabled) {
			return;
		}
		switch (priority) {
		case 4:
			Log.e(tag, info);
			break;
		case 3:
			Log.w(tag, info);
			break;
		case 1:
			Log.d(tag, info);
			break;
		case 0:
			Log.v(tag, info);
			break;
		case 2:
			Log.i(tag, info);
			break;
		// Priorities outside 0..4 are dropped without logging.
		default:
			break;
		}
	}
}
