// Stand-in for the backend's https side: a loopback proxy that answers CONNECT and tunnels each connection to a local
// TLS server holding a self-signed certificate for app.example (made once with the JDK's keytool); the requests go to
// the given handler. The host points https.proxyHost/https.proxyPort at port() and trusts trustStore().
package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HttpsTunnel implements Closeable {

    public static final String PASSWORD = "backend";
    private static Path keyStore, trustStore;

    private final HttpsServer https;
    private final ServerSocket proxy;

    public HttpsTunnel(HttpHandler handler) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context()));
        https.createContext("/", handler);
        https.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> connect(client));
                }
            } catch (IOException e) {
                // 代理已关
            }
        });
    }

    /** 代理的端口（https.proxyPort） */
    public int port() {
        return proxy.getLocalPort();
    }

    @Override
    public void close() {
        try {
            proxy.close();
        } catch (IOException e) {
            // 已关
        }
        https.stop(0);
    }

    private static Thread daemon(Runnable work) {
        Thread t = new Thread(work);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** 读完 CONNECT 的请求头，答 200，再把两头的字节互相转发 */
    private void connect(Socket client) {
        // Every accepted connection is tunnelled to the local TLS server, and the host and port
        // named in the CONNECT line are never parsed, unlike a standard HTTP CONNECT proxy, which
        // opens the tunnel to the target that the request names.
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            // The head is only scanned for its closing blank line, with no check that the method
            // is CONNECT, whereas a standard proxy does not answer other methods with a 200
            // tunnel.
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> {
                try {
                    s.getInputStream().transferTo(out);
                    c.shutdownOutput();
                } catch (IOException e) {
                    // 连接已断
                }
            });
            in.transferTo(s.getOutputStream());
            s.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException e) {
            // 连接已断
        }
    }

    /** 服务端的 TLS：app.example 的钥匙和自签证书 */
    private static SSLContext context() throws IOException {
        try (InputStream in = Files.newInputStream(keyStore())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** 客户端要信任的证书库（PKCS12，口令 PASSWORD） */
    public static Path trustStore() {
        keyStore();
        return trustStore;
    }

    /** 第一次用时由 keytool 生成钥匙，再把证书另存为信任库 */
    private static synchronized Path keyStore() {
        if (keyStore == null) {
            try {
                Path dir = Files.createTempDirectory("backend-tls");
                Path keys = dir.resolve("server.p12"), trust = dir.resolve("trust.p12");
                String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
                Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "app", "-keyalg", "RSA",
                        "-dname", "CN=app.example", "-ext", "SAN=dns:app.example", "-validity", "2",
                        "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", PASSWORD)
                        .redirectErrorStream(true).start();
                String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) {
                    throw new IOException("keytool: " + log);
                }
                KeyStore k = KeyStore.getInstance("PKCS12"), t = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keys)) {
                    k.load(in, PASSWORD.toCharArray());
                }
                t.load(null, null);
                t.setCertificateEntry("app", k.getCertificate("app"));
                try (OutputStream out = Files.newOutputStream(trust)) {
                    t.store(out, PASSWORD.toCharArray());
                }
                keyStore = keys;
                trustStore = trust;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyStore;
    }
}
