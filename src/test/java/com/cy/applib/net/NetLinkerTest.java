/*
 * Tests NetLinker against a MockWebServer that is started before and shut down after each test.
 * Each linker gets the request id req-1, a url on that server, and a listener that writes the
 * success flag, id and body into the shared result array. Tests that make more than one request
 * clear result[0] first, because reply() waits for that slot to fill. GET and download put the
 * params in the query, the form verbs put them in the body, JSON posts keep them in the query, and
 * uploads go as multipart.
 */
package com.cy.applib.net;

import android.os.Looper;

import com.video.cherry.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetLinker's verbs against a local server, each reply back on the listener.
 */
public class NetLinkerTest extends AppTest {

    private final MockWebServer web = new MockWebServer();
    /**
     * The slots hold the success flag as text, the request id and the response body; while
     * result[0] is null, no callback has arrived.
     */
    private final String[] result = new String[3];

    @Before
    public void startWeb() throws Exception {
        web.start();
    }

    @After
    public void stopWeb() throws Exception {
        web.shutdown();
    }

    private NetLinker linker(String path) {
        return new NetLinker(RuntimeEnvironment.getApplication(), (ok, id, body) -> {
            result[0] = String.valueOf(ok);
            result[1] = id;
            result[2] = body;
        }, "req-1", web.url(path).toString());
    }

    /**
     * Queues the response, waits until the listener has filled result[0], then returns the request
     * the server received.
     */
    private RecordedRequest reply(int status, String body) throws Exception {
        web.enqueue(new MockResponse().setResponseCode(status).setBody(body));
        waitUntil(() -> result[0] != null);
        return web.takeRequest();
    }

    /**
     * LinkedHashMap keeps a before b, and the null value of b is expected to go out as an empty
     * value, as in a=1&b=.
     */
    private static Map<String, String> params() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", null);
        return map;
    }

    @Test
    public void getSendsQueryStringAndHeadersAndDeliversReply() throws Exception {
        NetLinker get = linker("/list");
        get.putHeads(Collections.singletonMap("Access-Token", "t1"));
        Map<String, String> params = params();
        // Chinese text, &, #, % and + all need percent-encoding, and the server must decode them
        // back to exactly the same string.
        params.put("c", "画质好&音质差 #2 100% a+b");
        get.executeTask(params, NetLinkerMethod.GET);
        RecordedRequest request = reply(200, "{\"code\":1}");
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/list?a=1&b=&c="));
        assertEquals(params.get("c"), request.getRequestUrl().queryParameter("c"));
        assertEquals("t1", request.getHeader("Access-Token"));
        // The listener gets true, the id given at construction and the raw body.
        assertEquals(Arrays.asList("true", "req-1", "{\"code\":1}"), Arrays.asList(result));
    }

    @Test
    public void downloadIsAGetAndAGetSentAgainKeepsOneQuery() throws Exception {
        NetLinker linker = linker("/file");
        // The same linker sends a download and then a GET; both paths must be /file?a=1, which
        // shows the query is not appended a second time.
        for (NetLinkerMethod method : new NetLinkerMethod[]{NetLinkerMethod.DOENLOAD, NetLinkerMethod.GET}) {
            result[0] = null;
            linker.executeTask(Collections.singletonMap("a", "1"), method);
            RecordedRequest request = reply(200, "ok");
            assertEquals("GET", request.getMethod());
            assertEquals("/file?a=1", request.getPath());
        }
    }

    @Test
    public void formVerbsSendParamsInTheBody() throws Exception {
        for (NetLinkerMethod method : new NetLinkerMethod[]{NetLinkerMethod.POST, NetLinkerMethod.PUT,
                NetLinkerMethod.PATCH, NetLinkerMethod.DELETE}) {
            result[0] = null;
            linker("/form").executeTask(params(), method);
            RecordedRequest request = reply(200, "ok");
            assertEquals(method.name(), request.getMethod());
            // b, which is null, goes out as an empty field, in insertion order.
            assertEquals("a=1&b=", request.getBody().readUtf8());
        }
    }

    @Test
    public void jsonBodyKeepsParamsInTheQuery() throws Exception {
        linker("/json").postByJson(Collections.singletonMap("a", "1"), "{\"x\":2}");
        RecordedRequest request = reply(200, "ok");
        // The params stay in the url, while the JSON string becomes the raw body with a JSON
        // content type.
        assertEquals("/json?a=1", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"x\":2}", request.getBody().readUtf8());
    }

    @Test
    public void uploadSendsFilesAsMultipart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PNGDATA".getBytes("UTF-8"));
        }
        linker("/upload").uploadFile(Collections.singletonList(file), Collections.singletonMap("a", "1"));
        RecordedRequest request = reply(200, "ok");
        String body = request.getBody().readUtf8();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        // Each file part uses the field name files and the file's own name.
        assertTrue(body.contains("name=\"files\"; filename=\"photo.png\""));
        assertTrue(body.contains("PNGDATA"));
        assertTrue(body.contains("name=\"a\""));
        // the threaded upload goes to the url it is given
        web.enqueue(new MockResponse().setBody("ok"));
        // This overload takes its own url and a header map and does not use the linker's /upload
        // path; the test waits on the server with a timeout instead of using reply().
        linker("/upload").uploadFile(web.url("/other").toString(), Collections.singletonList(file),
                Collections.singletonMap("Access-Token", "t1"));
        request = web.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/other", request.getPath());
        assertEquals("t1", request.getHeader("Access-Token"));
    }

    @Test
    public void errorReplyComesBackAsFailureAndDetachedListenerHearsNothing() throws Exception {
        linker("/fail").executeTask(params(), NetLinkerMethod.POST);
        // A 500 reply reaches the listener as a failure, with the error body still passed through.
        reply(500, "boom");
        assertEquals(Arrays.asList("false", "req-1", "boom"), Arrays.asList(result));

        result[0] = null;
        NetLinker detached = linker("/late");
        detached.executeTask(params(), NetLinkerMethod.GET);
        // The linker is detached after sending but before the reply. The server still receives the
        // request, and after a pause and a main-looper idle the listener must have written
        // nothing.
        detached.disAttach();
        web.enqueue(new MockResponse().setBody("late"));
        web.takeRequest();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);
    }
}
