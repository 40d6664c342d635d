/*
 * Exercises RestClient against an HttpServer bound to a free local port, which records the method,
 * URI, Authorization and Content-Type headers and body of the latest request. Callbacks are
 * reached by idling the main looper, so awaitFinish keeps idling until the finish hook appears.
 * The events list records the order of the request, success, failure, download and finish hooks.
 * The error test also routes failures through Zeus's error task and the toast fallback.
 */
package com.fenravo.labour.net;

import android.os.Looper;
import android.util.Log;

import com.fenravo.labour.DataRespone;
import com.fenravo.labour.Zeus;
import com.fenravo.labour.config.ConfigKeys;
import com.fenravo.labour.net.callback.IErrorTask;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RestClient's calls against a local server of the test's own, which answers each request with
 * the status and body set here and keeps what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private HttpServer server;
    private String host;
    /**
     * The handler reads status and answer on each request, so a test can change them between
     * calls.
     */
    private int status = 200;
    private String answer = "{\"success\":true,\"message\":\"ok\",\"result\":\"r\"}";
    /**
     * Overwritten by every request, so it holds only the latest one.
     */
    private String received;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A missing header prints as null, and the expected strings rely on that.
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // Giving the exact length sends a fixed-length body instead of a chunked one.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The error task is static config in Zeus, so it is removed here to keep it out of the
        // next test.
        Zeus.removeConfig(ConfigKeys.ERROR_TASK);
    }

    private RestClientBuilder request(String url) {
        // multiHost points this client at the local server. Every hook appends to events so the
        // call order can be checked.
        return RestClient.builder().multiHost(host).url(url)
                .onRequest(new com.fenravo.labour.net.callback.IRequest() {
                    @Override
                    public void onRequestStart(android.content.Context context) {
                        events.add("start");
                    }

                    @Override
                    public void onRequestEnd(android.content.Context context) {
                        events.add("end");
                    }
                })
                .success(response -> events.add("success " + response))
                .finish(() -> events.add("finish"));
    }

    private void awaitFinish() throws InterruptedException {
        // 200 rounds of idling plus a 10 ms sleep bound the wait to about two seconds. If finish
        // never arrives, the list is printed in the failure message.
        for (int i = 0; i < 200 && !events.contains("finish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains("finish"));
    }

    @Test
    public void getHandsRawBodyOrTypedResultAndRunsHooksInOrder() throws Exception {
        request("/get").params("page", 2).header("Authorization", "jwt1").build().get();
        awaitFinish();
        assertEquals("GET /get?page=2 jwt1 null\n", received);
        // Start runs before success, end after it, and finish last. Without a type, success gets
        // the raw body.
        assertEquals("[start, success " + answer + ", end, finish]", events.toString());

        events.clear();
        List<Object> typed = new ArrayList<>();
        // With a type set, the body is parsed into DataRespone, so result is the answer's result
        // field.
        request("/get").type(new TypeToken<DataRespone<String>>() {
        }.getType()).success(response -> typed.add(response)).build().get();
        awaitFinish();
        assertEquals("r", ((DataRespone<?>) typed.get(0)).getResult());
    }

    @Test
    public void paramsAndHeadersWithKeysBuiltAtRunTimeAreSent() throws Exception {
        // The new String keys equal the literals but are separate objects, and the test keeps no
        // reference to them. After System.gc the request must still send them, which the same
        // expected line as above checks.
        RestClientBuilder builder = request("/get").params(new String("page"), 2).header(new String("Authorization"), "jwt1");
        System.gc();
        builder.build().get();
        awaitFinish();
        assertEquals("GET /get?page=2 jwt1 null\n", received);
    }

    @Test
    public void eachMethodSendsItsParamsAsWritten() throws Exception {
        String[] calls = {"getPath", "post", "postRaw", "put", "putRaw"};
        // The character is percent-encoded as UTF-8 in the query and form bodies and sent as JSON
        // in the raw variants. Per these lines, getPath and the put calls arrive without
        // Authorization, while the post calls carry it.
        String[] expected = {
                "GET /p?a=%E4%BD%A0 null null\n",
                "POST /p jwt1 application/x-www-form-urlencoded\na=%E4%BD%A0",
                "POST /p jwt1 application/json;charset=UTF-8\n{\"a\":\"你\"}",
                "PUT /p null application/x-www-form-urlencoded\na=%E4%BD%A0",
                "PUT /p null application/json;charset=UTF-8\n{\"a\":\"你\"}"};
        for (int i = 0; i < calls.length; i++) {
            events.clear();
            RestClient client = request("/p").params("a", "你").header("Authorization", "jwt1").build();
            RestClient.class.getMethod(calls[i]).invoke(client);
            awaitFinish();
            assertEquals(calls[i], expected[i], received);
        }

        events.clear();
        // An explicit raw body replaces the params for postRaw.
        request("/p").raw("{\"raw\":1}").params("a", "ignored").build().postRaw();
        awaitFinish();
        assertTrue(received, received.endsWith("\n{\"raw\":1}"));

        events.clear();
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        request("/up").params("file", file).params("tags", new String[]{"x", "y"}).build().upload();
        awaitFinish();
        assertTrue(received, received.contains("filename=\"" + file.getName() + "\"") && received.contains("image/*")
                && received.contains("name=\"tags\"\r\nContent-Length: 1\r\n\r\ny"));
    }

    @Test
    public void errorsGoToFailureElseErrorTaskElseToast() throws Exception {
        // A 404 with a failure callback goes to failure only, between the start and end hooks.
        status = 404;
        request("/missing").failure((code, message) -> events.add("failure " + code)).build().get();
        awaitFinish();
        assertEquals("[start, failure 404, end, finish]", events.toString());

        events.clear();
        Zeus.setConfig(ConfigKeys.ERROR_TASK, (IErrorTask) (code, message) -> events.add("task " + code + " " + message));
        request("/missing").build().get();
        awaitFinish();
        // Without a failure callback, the error task gets the status code and reason phrase.
        assertTrue(events.toString(), events.contains("task 404 Not Found"));

        events.clear();
        Zeus.removeConfig(ConfigKeys.ERROR_TASK);
        request("/missing").build().get();
        awaitFinish();
        // With neither a failure callback nor an error task, the reason phrase is shown as a
        // toast.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());

        events.clear();
        // With the server stopped the connection fails, and failure receives -200 rather than an
        // HTTP status.
        server.stop(0);
        request("/gone").failure((code, message) -> events.add("failure " + code)).build().post();
        awaitFinish();
        assertTrue(events.toString(), events.contains("failure -200"));
    }

    @Test
    public void uploadsReportProgressUpToTotal() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        // The file holds 5000 bytes, and the total must exceed that because the multipart headers
        // and boundaries add to the body.
        Files.write(file.toPath(), new byte[5000]);
        for (String call : new String[]{"commitImage", "commitVideo"}) {
            events.clear();
            List<long[]> progress = new ArrayList<>();
            RestClient client = request("/up").params("file", file)
                    .progress((current, total) -> progress.add(new long[]{current, total})).build();
            RestClient.class.getMethod(call).invoke(client);
            awaitFinish();
            long[] last = progress.get(progress.size() - 1);
            assertTrue(last[1] > 5000);
            // The last report must have current equal to total, so both upload calls report
            // progress all the way to the end.
            assertEquals(call, last[1], last[0]);
        }
    }

    @Test
    public void downloadHandsBytesThenHooksAndErrorsToFailure() throws Exception {
        byte[][] file = new byte[1][];
        // download gets the raw body bytes, and its callback runs between the start and end hooks.
        request("/file").download(bytes -> {
            file[0] = bytes;
            events.add("download");
        }).build().downLoad();
        awaitFinish();
        assertArrayEquals(answer.getBytes(StandardCharsets.UTF_8), file[0]);
        assertEquals("[start, download, end, finish]", events.toString());

        events.clear();
        // A 500 goes to failure and skips the download callback.
        status = 500;
        request("/file").failure((code, message) -> events.add("failure " + code)).build().downLoad();
        awaitFinish();
        assertEquals("[start, failure 500, end, finish]", events.toString());
    }

    @Test
    public void rxServiceEmitsBodyAndClientLogsOneDecodedEntryPerExchange() throws Exception {
        // The body contains Unicode escapes, and the assertion below requires the log entry to
        // show those characters decoded.
        answer = "{\"message\":\"\\u6253\\u5361\"}";
        // An empty map sends no query parameters.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        assertEquals(answer, RestCreator.getRxRestService().get(host + "/rx", params).blockingFirst());
        assertEquals(answer, RestCreator.getRxRestService().postRaw(host + "/rx",
                okhttp3.RequestBody.create(null, "{}")).blockingFirst());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HTTP");
        // Two calls give exactly two entries. Each entry spans both the request and the response
        // and is logged at debug level.
        assertEquals(2, logs.size());
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("--> POST " + host + "/rx")
                && logs.get(1).msg.contains("{\"message\":\"打卡\"}") && logs.get(1).msg.contains("<-- END HTTP"));
        assertEquals(Log.DEBUG, logs.get(1).type);
    }
}
