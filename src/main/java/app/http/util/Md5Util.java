/*
 * Hashes text with MD5 and returns a 32-character lowercase hex string, or null if MD5 is
 * unavailable; the static block only probes for MD5.
 */
package app.http.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
	static
	{
		try
		{
			MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException ignored)
		{

		}
	}

	public static String md5(String text)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");

			byte[] hash = digest.digest(text.getBytes());
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < hash.length; i++)
			{
				String hex = Integer.toHexString(hash[i] & 0xFF);

				// Bytes below 0x10 give one hex digit and get a leading zero, so each byte stays
				// two characters; for example 0x0A becomes "0a".
				if (hex.length() == 1)
				{
					buffer.append("0" + hex);
				}

				if (hex.length() != 1)
					buffer.append(hex);
			}
			return buffer.toString();

		}

		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();

		}
		return null;
	}
}
