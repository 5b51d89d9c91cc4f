/*
 * Stand-in for the app's own API server (http://app-api.example/, DPConfig), which can't be had
 * here. It is a MockWebServer that answers each request with the document stored for its path:
 * the body from DATA/<path>.body and, when present, header lines from DATA/<path>.headers (such as
 * "Set-Cookie: userkey=..." for a log-in), or a document put() by the caller. A path it holds
 * nothing for gets 404. It computes nothing and answers nothing that it was not given, and it
 * records every request so that a caller can read what the app sent.
 * The app reaches it through the JVM proxy settings http.proxyHost/http.proxyPort that start()
 * sets, so DPConfig's URLs stay as they are.
 */
package com.torrerel.apistub;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiStandIn {

    /** A request as the app sent it: method, path without scheme, host and query, the query, the body. */
    public static class Sent {
        public final String method, path, query, body;

        Sent(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> documents = new ConcurrentHashMap<>();
    private final List<Sent> sent = new CopyOnWriteArrayList<>();
    private File dataDir;

    /** Serves the documents of dataDir (may be null) and points the JVM's HTTP proxy at this server. */
    public ApiStandIn start(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return this;
    }

    public void shutdown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** Stores the body (and header lines "Name: value") answered for a path such as /app/login. */
    public ApiStandIn put(String path, String body, String... headers) {
        MockResponse response = new MockResponse().setBody(body);
        for (String header : headers) {
            response.addHeader(header);
        }
        documents.put(path, response);
        return this;
    }

    /** Stores raw bytes answered for a path (a file to download). */
    public ApiStandIn putBytes(String path, byte[] body) {
        documents.put(path, new MockResponse().setBody(new okio.Buffer().write(body)));
        return this;
    }

    public List<Sent> sent() {
        return sent;
    }

    /** The last request sent to a path, or null. */
    public Sent last(String path) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).path.equals(path)) {
                return sent.get(i);
            }
        }
        return null;
    }

    private MockResponse answer(RecordedRequest request) {
        // Through a proxy the request line carries the absolute URL: strip scheme, host and query.
        String target = request.getPath();
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash >= 0 ? target.substring(slash) : "/";
        }
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        sent.add(new Sent(request.getMethod(), target, query, request.getBody().readUtf8()));
        MockResponse stored = documents.get(target);
        if (stored != null) {
            return stored;
        }
        if (dataDir != null) {
            File body = new File(dataDir, target + ".body");
            if (body.isFile()) {
                try {
                    MockResponse response = new MockResponse().setBody(new okio.Buffer().write(Files.readAllBytes(body.toPath())));
                    File headers = new File(dataDir, target + ".headers");
                    if (headers.isFile()) {
                        for (String line : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                            if (!line.trim().isEmpty()) {
                                response.addHeader(line);
                            }
                        }
                    }
                    return response;
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
