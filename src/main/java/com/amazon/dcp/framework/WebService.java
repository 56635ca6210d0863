/*
 * Runs a small blocking HTTP/1.1 server on a bound port. start() hands a loop to one background
 * thread, which accepts one connection at a time and parses the request line, headers and body
 * into an IncomingRequest. It then picks a Route by name and optional method, by exact name or by
 * regular expression when pattern matching is on, lets the route fill a RouteResponse, writes that
 * back and closes the socket. stop() closes the listening socket and then clears it under the same
 * lock that accept() holds, which ends the loop.
 */
package com.amazon.dcp.framework;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lightweight HTTP server running on the device that dispatches incoming
 * requests to registered routes.
 */
public class WebService {
    private static final String TAG = WebService.class.getName();

    /**
     * Group 1 is the method word, group 2 the path after the leading slash up to a space or '?',
     * and group 3 the optional query up to the next space; the rest, such as the protocol version,
     * is ignored. Example: "GET /echo?code=201&message=Created HTTP/1.1" gives GET, echo and
     * code=201&message=Created.
     */
    private static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("^(\\w++) /([^ ?]*+)(?:\\?([^ ]*+))?.*");

    private static final Pattern REQUEST_ARGUMENT_DELIMITER_PATTERN = Pattern.compile("&");

    private final Map<RouteKey, Route> mRoutes = new HashMap<RouteKey, Route>();

    /**
     * Guards mSocket between accept() on the server thread and stop() on the caller's thread.
     */
    private final Object mLock = new Object[0];

    /**
     * Fallback when no key matches the request; the client gets a 404 with only the default
     * headers and no body.
     */
    private Route mDefRoute = new Route() {
        @Override
        public void process(final IncomingRequest request, final RouteResponse response) {
            response.responseCode = "404 Not Found";
        }
    };

    private ServerSocket mSocket;

    private final boolean mPatternMatch;

    public WebService(final int port, final boolean patternMatch) throws IOException {
        // The socket is created unbound so that address reuse can be set before bind; bind binds
        // all local addresses on the port.
        mSocket = new ServerSocket();
        mSocket.setReuseAddress(true);
        // With this one-second timeout accept() wakes up regularly, and its loop then checks
        // mSocket again.
        mSocket.setSoTimeout((int) TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
        mSocket.bind(new InetSocketAddress(port));
        mPatternMatch = patternMatch;
        // Built-in routes are registered with a null method, so they answer any HTTP method.
        addRoute("echo", new EchoRoute());
        addRoute("emptyresponse", new RouteWithEmptyResponse());
    }

    public WebService(final int port) throws IOException {
        this(port, false);
    }

    /**
     * A null method matches every request method; a second call with an equal name and method
     * replaces the earlier route.
     */
    public void addRoute(final String name, final String method, final Route route) {
        mRoutes.put(new RouteKey(name, method), route);
    }

    /**
     * Only an equal name and method pair counts as a clash, so the same name under another method,
     * or under null, can still be added.
     */
    public void addRouteIfAbsent(final String name, final String method, final Route route) {
        if (mRoutes.containsKey(new RouteKey(name, method))) {
            throw new IllegalArgumentException(name + " already registered");
        }
        addRoute(name, method, route);
    }

    public void addRoute(final String name, final Route route) {
        addRoute(name, null, route);
    }

    public void addRouteIfAbsent(final String name, final Route route) {
        addRouteIfAbsent(name, null, route);
    }

    /**
     * Returns at once; shutdown() only refuses further tasks, so the single thread keeps serving
     * until the server socket is closed.
     */
    public void start() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                processIncomingRequests();
            }
        });
        executor.shutdown();
    }

    /**
     * Each connection is served fully before the next accept. An IOException while parsing or
     * answering is logged and the loop goes on. One from accept() or setTcpNoDelay ends the loop,
     * as stop() closing the socket does, and so does a null socket after stop().
     */
    protected void processIncomingRequests() {
        Log.i(TAG, "Started");
        while (true) {
            Socket client = null;
            try {
                client = accept();
                if (client == null) {
                    break;
                }
                client.setTcpNoDelay(true);
                try {
                    final IncomingRequest request = parseRequest(client);
                    client.getOutputStream();
                    final RouteResponse response = processRequest(request);
                    sendResponse(response, client);
                } catch (IOException e) {
                    Log.e(TAG, "Faied to process request", e);
                }
            } catch (IOException e) {
                Log.i(TAG, "Stopped");
                return;
            } finally {
                // Runs on every path, so each accepted socket is closed even when parsing or the
                // route fails.
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * The timeout arrives as an InterruptedIOException and is retried after mSocket is read again;
     * a closed socket throws a SocketException, which propagates. The lock stays held while
     * waiting.
     */
    private Socket accept() throws IOException {
        synchronized (mLock) {
            while (true) {
                try {
                    return mSocket == null ? null : mSocket.accept();
                } catch (InterruptedIOException e) {
                    continue;
                }
            }
        }
    }

    /**
     * A null responseCode closes the connection without writing anything. Otherwise the order is
     * status line, headers, blank line, body.
     */
    private void sendResponse(final RouteResponse response, final Socket client) throws IOException {
        final OutputStream out = client.getOutputStream();
        if (response.responseCode == null)// route provide empty response
        {
            out.close();
            return;
        }
        printResponseHeader(response, out);
        printHeaders(response, out);
        // Content-Length and Content-Encoding go out only with a body; without one,
        // Connection:close lets the client treat the closed connection as the end.
        if (response.body != null) {
            printBodySpecifiedHeaders(response, out);
            println(out, "");
            out.write(response.body);
        } else {
            println(out, "");
        }

        out.close();
    }

    private void printResponseHeader(final RouteResponse response, final OutputStream out)
            throws IOException {
        print(out, "HTTP/1.1 ");
        println(out, response.responseCode);
    }

    /**
     * Route values for Content-Length and Content-Encoding are skipped here, because the length is
     * recomputed from the body and the encoding is written beside it. Header names are compared
     * case-sensitively, so the Content-Type default depends on the exact key.
     */
    private void printHeaders(final RouteResponse response,
                              final OutputStream out) throws IOException {
        for (final Map.Entry<String, List<String>> e : response.headers.entrySet()) {
            if (!("Content-Length".equals(e.getKey()) || "Content-Encoding".equals(e.getKey()))) {
                for (final String value : e.getValue()) {
                    println(out, String.format("%s:%s", e.getKey(), value));
                }
            }
        }
        if (response.headers.get("Content-Type") == null) {
            println(out, "Content-Type:text/html");
        }
        println(out, "Connection:close");

    }

    private void printBodySpecifiedHeaders(final RouteResponse response,
                                           final OutputStream out) throws IOException {
        if (response.headers.get("Content-Encoding") != null) {
            for (final String value : response.headers.get("Content-Encoding")) {
                println(out, String.format("Content-Encoding:%s", value));
            }
        }
        // The length is the byte count of the body array, e.g. 5 for the ASCII bytes of "hello".
        println(out, String.format("Content-Length:%d", response.body.length));
    }

    private void print(final OutputStream out, final String string) throws IOException {
        // getBytes() encodes with the platform default charset.
        out.write(string.getBytes());
    }

    private void println(final OutputStream out, final String string) throws IOException {
        print(out, string);
        out.write('\r');
        out.write('\n');
    }

    /**
     * In pattern mode each key name is compiled as a regex that must match the whole path, and the
     * first full match ends the search. A key whose literal name equals the path without matching
     * as a regex is kept unless a later regex matches. Example: name "a+b" does not match path
     * "a+b" as a regex but is still kept by equality. Keys with a method apply only to that
     * method. HashMap order decides among several matches.
     */
    private RouteResponse processRequest(final IncomingRequest request) throws IOException {
        Route route = null;
        // A request line that did not parse has no route; the plain lookup below finds none for it.
        if (mPatternMatch && request.route != null) {
            for (RouteKey key : mRoutes.keySet()) {
                if (key.getMethod() != null && !key.getMethod().equals(request.method)) {
                    continue;
                }
                Matcher matcher = Pattern.compile(key.getName()).matcher(request.route);
                if (matcher.matches()) {
                    route = mRoutes.get(key);
                    break;
                } else if (key.getName().equals(request.route)) {
                    route = mRoutes.get(key);
                }
            }
        } else {
            // Plain mode needs an exact name and an equal or null method; the first such key in
            // iteration order wins.
            for (RouteKey key : mRoutes.keySet()) {
                if ((key.getMethod() == null || key.getMethod().equals(request.method)) && key.getName().equals(request.route)) {
                    route = mRoutes.get(key);
                    break;
                }
            }
        }
        if (route == null) {
            route = mDefRoute;
        }

        // A fresh response starts as "500 Internal Error", so a route that sets no status yields
        // that code.
        final RouteResponse response = new RouteResponse();
        route.process(request, response);
        return response;
    }

    /**
     * Collects bytes up to a CR, doubling the buffer from 1024 as needed, then drops the next byte
     * unchecked and decodes the line as ASCII. A stream that ends before the CR throws
     * EOFException.
     */
    private String readLine(final InputStream in) throws IOException {
        byte[] stringBuffer = new byte[1024];
        int pos = 0;
        int b = in.read();
        while (b != '\r') {
            if (b < 0) {
                throw new EOFException("Unexpected end of request");
            }
            if (pos == stringBuffer.length) {
                byte[] newBuffer = new byte[stringBuffer.length * 2];
                System.arraycopy(stringBuffer, 0, newBuffer, 0, stringBuffer.length);
                stringBuffer = newBuffer;
            }
            stringBuffer[pos++] = (byte) b;
            b = in.read();
        }
        in.read(); // skip \n.
        return new String(Arrays.copyOf(stringBuffer, pos), "ASCII");
    }

    /**
     * Content-Length, using its last value when repeated, wins over chunked Transfer-Encoding;
     * with neither, the body stays null.
     */
    private IncomingRequest parseRequest(final Socket client) throws IOException {

        final IncomingRequest request = new IncomingRequest();

        final InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        parseRequestLine(requestLine, request);
        parseHeaders(request, in);
        final List<String> contentLengths = request.headers.get("Content-Length");
        if (contentLengths != null) {
            request.body = readBodyWithSpecifiedLength(in, contentLengths.get(contentLengths.size() - 1));
        } else {
            List<String> transferEncodings = request.headers.get("Transfer-Encoding");
            if (transferEncodings != null && transferEncodings.contains("chunked")) {
                request.body = readChunkedBody(in);
            }
        }
        return request;
    }

    /**
     * On a line that does not match, method and route stay null and the query stays empty. Pairs
     * without '=' are dropped, a repeated name keeps its last value, and nothing is URL-decoded:
     * "a=1&b&a=2" gives only a=2.
     */
    private void parseRequestLine(final String requestLine, final IncomingRequest request) {
        Matcher matcher = REQUEST_LINE_PATTERN.matcher(requestLine);
        if (matcher.matches()) {
            request.method = matcher.group(1);
            request.route = matcher.group(2);
            if (matcher.group(3) != null) {
                for (String param : REQUEST_ARGUMENT_DELIMITER_PATTERN.split(matcher.group(3))) {
                    final int delimiter = param.indexOf('=');
                    if (delimiter != -1) {
                        request.query.put(param.substring(0, delimiter), param.substring(delimiter + 1));
                    }
                }
            }
        }
    }

    /**
     * Reads lines until the empty line that ends the header block. Names keep their case as sent,
     * values are trimmed, repeated names gather values in arrival order, and lines without a colon
     * are skipped.
     */
    private void parseHeaders(final IncomingRequest request, final InputStream in)
            throws IOException {
        String line = readLine(in);
        while (!line.isEmpty()) {
            final int delimiter = line.indexOf(':');
            if (delimiter != -1) {
                final String key = line.substring(0, delimiter);
                final String value = line.substring(delimiter + 1).trim();
                List<String> values = request.headers.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                    request.headers.put(key, values);
                }
                values.add(value);
            }
            line = readLine(in);
        }
    }

    private byte[] readBodyWithSpecifiedLength(final InputStream inputStream, final String lengthParam) throws IOException {
        final int contentLength = parseLength(lengthParam, 10);
        // Initial capacity is capped at 1024, so a large declared length is not preallocated.
        final ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(contentLength, 1024));
        readFully(inputStream, contentLength, body);
        return body.toByteArray();
    }

    /**
     * Each chunk is a hex size line, the data and a CRLF, and size 0 ends the body:
     * "5\r\nhello\r\n0\r\n" gives "hello". Nothing after the zero-size line is read.
     */
    private byte[] readChunkedBody(final InputStream in) throws IOException {
        final ByteArrayOutputStream result = new ByteArrayOutputStream(1024);
        int nextChunkSize = parseLength(readLine(in).trim(), 16);
        while (nextChunkSize != 0) {
            readFully(in, nextChunkSize, result);
            readLine(in); // skip empty part
            nextChunkSize = parseLength(readLine(in).trim(), 16);
        }
        return result.toByteArray();
    }

    /**
     * Radix 10 serves Content-Length and 16 serves chunk sizes ("1A" gives 26). Non-numeric,
     * negative or int-overflowing text becomes an IOException, and the request is then logged and
     * dropped.
     */
    private static int parseLength(final String value, final int radix) throws IOException {
        final int length;
        try {
            length = Integer.parseInt(value, radix);
        } catch (NumberFormatException e) {
            throw new IOException("Invalid length: " + value);
        }
        if (length < 0) {
            throw new IOException("Invalid length: " + value);
        }
        return length;
    }

    /**
     * Copies exactly length bytes in reads of up to 1024, or throws EOFException if the stream
     * ends first.
     */
    private static void readFully(final InputStream in, final int length, final ByteArrayOutputStream out)
            throws IOException {
        final byte[] buffer = new byte[1024];
        int remaining = length;
        while (remaining > 0) {
            final int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (read < 0) {
                throw new EOFException("Unexpected end of request body");
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
    }

    /**
     * Closing first makes a waiting accept() throw and release mLock; taking the lock before
     * closing would block while accept() holds it. The null then makes any later accept() return
     * null.
     */
    public void stop() {
        try {
            mSocket.close();
        } catch (IOException e) {
            // Do not care
        }
        synchronized (mLock) {
            mSocket = null;
        }
    }

    /**
     * A route fills the response passed in; a null responseCode asks for the connection to be
     * closed without a reply.
     */
    public interface Route {
        public void process(final IncomingRequest request, final RouteResponse response);
    }

    /**
     * Keys are equal when names are equal and methods are both null or equal; a null name makes
     * equals and hashCode throw. The hash is (name hash * 71 + 71) * (method hash + 1), with 0 as
     * the method hash for null.
     */
    public static final class RouteKey {
        private String mName;
        private String mMethod;

        public RouteKey(final String name, final String method) {
            mName = name;
            mMethod = method;
        }

        public String getName() {
            return mName;
        }

        public String getMethod() {
            return mMethod;
        }

        @Override
        public boolean equals(final Object another) {
            boolean result = false;
            if (another != null) {
                if (this == another) {
                    result = true;
                } else if (another instanceof RouteKey) {
                    RouteKey anotherKey = (RouteKey) another;
                    if (mName.equals(anotherKey.getName())) {
                        if (mMethod == null) {
                            if (anotherKey.getMethod() == null) {
                                result = true;
                            }
                        } else {
                            result = mMethod.equals(anotherKey.getMethod());
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = mName.hashCode() * 71 + 71;
            int methodHash = (mMethod == null) ? 0 : mMethod.hashCode();
            result = methodHash * result + result;
            return result;
        }
    }

    /**
     * The status comes from "code" (default "200"), with "message" appended after a space:
     * code=201&message=Created gives "201 Created". echo-headers sends the request headers back,
     * minus Content-Length and Content-Encoding, which printHeaders skips. echo-body sends the
     * request body back.
     */
    public static class EchoRoute implements Route {
        @Override
        public void process(final IncomingRequest request, final RouteResponse response) {
            String responseCode = request.query.get("code");
            if (responseCode != null) {
                response.responseCode = responseCode;
            } else {
                response.responseCode = "200";
            }
            String message = request.query.get("message");
            if (message != null) {
                response.responseCode += " " + message;
            }
            if (request.query.containsKey("echo-headers")) {
                response.headers = request.headers;
            }
            if (request.query.containsKey("echo-body")) {
                response.body = request.body;
            }

        }

    }

    private class RouteWithEmptyResponse implements Route {
        @Override
        public void process(final IncomingRequest request, final RouteResponse response) {
            // Overrides the preset 500 with null, so sendResponse closes without writing.
            response.responseCode = null;
        }
    }

    /**
     * Filled by parseRequest; method and route stay null when the request line did not match.
     */
    public class IncomingRequest {
        public String method;
        public String route;
        public Map<String, List<String>> headers = new HashMap<String, List<String>>();
        public Map<String, String> query = new HashMap<String, String>();
        public byte[] body = null;
    }

    public class RouteResponse {
        public String responseCode = "500 Internal Error";
        public Map<String, List<String>> headers = new HashMap<String, List<String>>();
        public byte[] body = null;
    }
}
