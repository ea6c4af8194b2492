/*
 * Calls SimpleApiRequest.request directly and checks the ResultInfo for each failure kind: HTTP
 * 404, a 200 body that is not the expected JSON, an unreachable port, and a server error code with
 * its message. The second test runs a JDK HttpServer on loopback that answers -100 to every
 * request and counts them.
 */
package app.net;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import lib.android.net.data.ResultInfo;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static ResultInfo<Object> call(String url) {
        return call(url, new HashMap<>());
    }

    private static ResultInfo<Object> call(String url, HashMap<String, String> params) {
        SimpleApiRequest<Object> api = new SimpleApiRequest<>();
        api.url = url;
        return api.request(null, params, null, false, false, false);
    }

    /** HTTP, body and network failures become ResultInfo errors the screens show */
    @Test
    public void failuresBecomeErrorResults() {
        Host.server();
        ResultInfo<Object> notFound = call("http://app.example/none");
        assertEquals("non-200 keeps the HTTP code", 404, notFound.getCode());
        assertTrue(notFound.getMessage(), notFound.getMessage().startsWith("失败,错误码：404"));

        ResultInfo<Object> garbage = call("http://app.example/files/x.apk");
        assertEquals("unparsable 200 body", "数据格式有误", garbage.getMessage());
        // Only the message is fixed; the code just must not be the success code 1.
        assertNotEquals(1, garbage.getCode());

        // Port 1 on loopback is expected to refuse the connection, which must give code 3.
        ResultInfo<Object> down = call("http://127.0.0.1:1/api/user/get_config");
        assertEquals("network error: " + down.getMessage(), 3, down.getCode());

        HashMap<String, String> params = new HashMap<>();
        params.put("id", "none");
        ResultInfo<Object> refused = call(ApiUrls.getInstance().getDetailUrl(), params);
        assertEquals("server's error code and message pass through", 3007, refused.getCode());
        assertEquals("助手不存在", refused.getMessage());
    }

    /** A token request answered -100 again and again is resent at most 3 times, then its result comes back */
    @Test
    public void tokenRetryIsBounded() throws Exception {
        Host.server();
        AtomicInteger sent = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress; backlog 0 means
        // the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            sent.incrementAndGet();
            byte[] b = "{\"code\":-100}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        try {
            SimpleApiRequest<Object> api = new SimpleApiRequest<>();
            api.url = "http://127.0.0.1:" + s.getAddress().getPort() + "/api/user/get_user_info";
            // Only this call passes true as the fourth argument; with every reply -100 the request
            // goes out 4 times and the final -100 is returned.
            assertEquals(-100, api.request(null, new HashMap<>(), null, true, false, false).getCode());
            assertEquals("sent once and resent 3 times", 4, sent.get());
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            s.stop(0);
        }
    }
}
