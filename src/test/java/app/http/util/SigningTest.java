/*
 * Checks request signing end to end. A SimpleApiRequest to the config URL must be accepted and
 * must fill the given map with device, channel, timestamp, once_code and signature fields. A
 * Request from HttpUtils.buildRequest is then replayed unchanged, with plain http blocked, and
 * with single form fields altered after signing. code reads the JSON code of the raw reply, where
 * 1 is accepted and 1002 refused, and the second test compares Base64Codec with java.util.Base64.
 */
package app.http.util;

import static org.junit.Assert.*;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.client.HttpManager;
import app.net.ApiUrls;
import app.net.SimpleApiRequest;
import app.util.AppHelper;
import host.Host;
import okhttp3.FormBody;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    private static int code(Request request) throws Exception {
        return new JSONObject(HttpManager.getInstance().execute(request, false).body).getInt("code");
    }

    /** The app's request goes over https and carries device/channel params, timestamp, once_code and a signature the server accepts */
    @Test
    public void signedRequestIsAcceptedAndTamperedOneRefused() throws Exception {
        Host.server();
        HttpUtils.commonParams = null; // ApiRequest rebuilds them from the device and channelconfig.json
        SimpleApiRequest<Object> api = new SimpleApiRequest<>();
        api.url = ApiUrls.getInstance().getConfigUrl();
        Map<String, String> sent = new HashMap<>();
        assertEquals("signed get_config accepted", 1, api.request(null, sent, null, false, false, false).getCode());
        assertEquals(AppHelper.getInstance().getDeviceId(), sent.get("device_id"));
        assertFalse("device_id", sent.get("device_id").isEmpty());
        assertEquals("site_id from channelconfig.json", "yx004", sent.get("site_id"));
        assertEquals("soft_id from channelconfig.json", "10000", sent.get("soft_id"));
        long ts = Long.parseLong(sent.get("timestamp"));
        // Seconds, not milliseconds: it must lie within two minutes of the current time divided by
        // 1000.
        assertTrue("timestamp in seconds, now", Math.abs(ts - System.currentTimeMillis() / 1000) < 120);
        assertTrue("16-char MD5 signature: " + sent.get("signature"), sent.get("signature").matches("[0-9a-f]{16}"));

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        Request signed = HttpUtils.buildRequest(api.url, params, null, false, false, false);
        // buildRequest writes its own once_code into params, and it must differ from the first
        // request's.
        assertNotEquals("fresh once_code per request", sent.get("once_code"), params.get("once_code"));
        assertEquals("same request signed by the app", 1, code(signed));
        String plain = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // 明文 http 不通：请求经 TLS 照样到达
        // Forces a new connection made under the changed proxy setting instead of a pooled one.
        HttpManager.client.connectionPool().evictAll();
        try {
            assertEquals("sent over https", 1, code(signed));
        } finally {
            System.setProperty("http.proxyPort", plain);
        }
        // Each pass appends 9 to one field and keeps the old signature, so for example type 1 is
        // sent as 19.
        for (String changed : new String[]{"type", "device_id", "timestamp"}) {
            FormBody form = (FormBody) signed.body();
            FormBody.Builder b = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                b.add(form.name(i), form.name(i).equals(changed) ? form.value(i) + "9" : form.value(i));
            }
            assertEquals(changed + " changed after signing is refused", 1002, code(signed.newBuilder().post(b.build()).build()));
        }
    }

    /** The signature is MD5 over Base64Codec's output: it must match standard Base64, padding included */
    @Test
    public void base64CodecMatchesStandardBase64() {
        // Fixed seed, so the random inputs are the same on every run.
        Random random = new Random(7);
        // Lengths 0 to 8 hit every remainder mod 3, so inputs needing two, one or no padding
        // characters; 64 and 301 add longer ones.
        for (int len : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 64, 301}) {
            byte[] data = new byte[len];
            random.nextBytes(data);
            assertEquals("length " + len, Base64.getEncoder().encodeToString(data), Base64Codec.encode(data));
        }
        // Bytes with the top bit set check that Java's signed bytes are encoded as unsigned
        // values.
        byte[] high = {(byte) 0x80, (byte) 0xFF, (byte) 0xFE, (byte) 0xC3, (byte) 0x7F};
        assertEquals(Base64.getEncoder().encodeToString(high), Base64Codec.encode(high));
    }
}
