/*
 * Stand-in for the network: an HTTP proxy on this machine, where the JVM settings http.proxyHost and
 * https.proxyHost point every HttpURLConnection of the app. It hands the catalog hosts to
 * CatalogServer and the tracking host (CONNECT, answered with TLS under the build's stub
 * certificate, javax.net.ssl.keyStore) to TrackingServer, and refuses every other host.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubProxy {

    /** An answer: status, content type and body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(String json) {
            return new Reply(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private static ServerSocket server;

    /** Starts the proxy on http.proxyPort, once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void serve(Socket socket) {
        try (socket) {
            String[] request = readRequest(socket.getInputStream());
            if (request[0].equals("CONNECT")) {
                if (!request[1].equals(TrackingServer.HOST + ":443")) {
                    write(socket.getOutputStream(), Reply.status(403));
                    return;
                }
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(socket, TrackingServer.HOST, 443, true);
                tls.setUseClientMode(false);
                String[] inner = readRequest(tls.getInputStream());
                write(tls.getOutputStream(), TrackingServer.handle(URI.create(inner[1])));
                tls.close();
                return;
            }
            URI uri = URI.create(request[1]);
            write(socket.getOutputStream(), CatalogServer.HOSTS.contains(uri.getHost()) ? CatalogServer.handle(uri) : Reply.status(403));
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no request
        }
    }

    /** Reads a request's line and headers; returns its method and target. */
    private static String[] readRequest(InputStream in) throws IOException {
        String requestLine = readLine(in);
        while (!readLine(in).isEmpty()) {
            // headers are not needed
        }
        return requestLine.split(" ");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.US_ASCII);
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        out.write(("HTTP/1.1 " + reply.status() + " Stub\r\nContent-Type: " + reply.type() + "\r\nContent-Length: "
                + reply.body().length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(reply.body());
        out.flush();
    }
}
