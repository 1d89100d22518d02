/*
 * Sends real requests through the app's HTTP stack and checks which callback each reply reaches.
 * setUp starts a JDK HttpServer on a free loopback port with a fixed reply per path, then installs
 * the Retrofit client. Each test sends a GET or POST through TbHttpUtils. The anonymous callbacks
 * append "success …", "failure …" and "finish" strings to the shared events list. awaitFinish runs
 * the main looper until "finish" appears, so the first entry is the outcome under test. Tests that
 * send several requests clear events between them.
 */
package com.lzx.sdk.reader_business.http.contact;

import com.lzx.sdk.reader_business.http.a.StaticDataInterceptor;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.sun.net.httpserver.HttpServer;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's HTTP answers (ZXHttpResponseV2 and the V1 ZXHttpResponse) over a real request, sent the
 * way ClientCenter sets the HTTP client up, to a small local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZXHttpResponseTest {

    /**
     * Created fresh in every setUp and stopped in tearDown, so no test sees another test's server
     * or port.
     */
    private HttpServer server;
    private String base;
    /**
     * The assertions expect the outcome entry to be added before "finish", so index 0 holds the
     * result once awaitFinish returns.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for any free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", 200, "{\"code\":\"0000\",\"msg\":\"成功\",\"data\":\"42\"}");
        answer("/refused", 200, "{\"code\":\"4000407\",\"msg\":\"未绑定手机\"}");
        answer("/broken", 500, "oops");
        answer("/garbled", 200, "<html>");
        // A zero-length body, so the client sees a 200 with no data at all.
        answer("/empty", 200, "");
        // Valid JSON that simply lacks "code", so this reaches the missing-code branch rather than
        // a parse error.
        answer("/nocode", 200, "{\"msg\":\"成功\"}");
        answer("/v1/ok", 200, "{\"errcode\":0,\"errmsg\":\"\",\"data\":\"7\"}");
        answer("/v1/refused", 200, "{\"errcode\":3,\"errmsg\":\"no\"}");
        server.start();
        // The real port is known only after binding, so it is read back from the server address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Builds the client with debug off and StaticDataInterceptor added, and calls init before
        // any test sends a request.
        RetrofitFactory.Builder.create()
                .setOkHttpClient(new HttpClientFactory.Builder()
                        .setDebug(false)
                        .addInterceptor(new StaticDataInterceptor())
                        .build())
                .init();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once; the next setUp binds a new port.
        server.stop(0);
    }

    /**
     * Registers one fixed reply. The body is encoded to UTF-8 once, so the declared length is the
     * byte count even for the Chinese messages, where bytes outnumber characters.
     */
    private void answer(String path, final int status, String body) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            // For /empty, bytes.length is 0. HttpServer treats 0 as chunked with unknown length,
            // and nothing is written, so the reply carries an empty body.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream through try-with-resources ends the exchange; without the
            // close the client would keep waiting.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Runs the main looper until the request has finished (onFinish). */
    private void awaitFinish() throws Exception {
        // This checks for any "finish" entry, so a leftover one from an earlier request would end
        // the wait early; that is why the tests clear events.
        waitFor("the request's end", () -> events.contains("finish"));
    }

    private ZXHttpResponseV2<StringRes> v2() {
        // Records each callback as one string: the parsed data field on success, or the code and
        // message on failure.
        return new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes result) {
                events.add("success " + result.getData());
            }

            @Override
            public void onFailure(String errcode, String msg) {
                events.add("failure " + errcode + " " + msg);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void code0000IsParsedIntoTheResponseType() throws Exception {
        // /ok answers code "0000" with data "42", which must arrive in onSuccess as StringRes data
        // 42.
        TbHttpUtils.getHttpApi().get(base + "/ok", v2());
        awaitFinish();
        assertEquals("success 42", events.get(0));
    }

    @Test
    public void otherCodesHttpErrorsAndBadBodiesEachFailWithTheirCode() throws Exception {
        // HTTP 200 with a non-"0000" code: the server's own code and msg must be passed to
        // onFailure unchanged.
        TbHttpUtils.getHttpApi().postFormData(base + "/refused", new LinkedHashMap<String, Object>(), v2());
        awaitFinish();
        assertEquals("failure 4000407 未绑定手机", events.get(0));

        events.clear();
        // An HTTP 500 must fail with code -109 and the status number in the message.
        TbHttpUtils.getHttpApi().get(base + "/broken", v2());
        awaitFinish();
        assertEquals("failure -109 网络请求错误:500", events.get(0));

        events.clear();
        // A non-JSON body must fail with -106; only that prefix is checked, so the rest of the
        // message is not pinned down here.
        TbHttpUtils.getHttpApi().postJson(base + "/garbled", new LinkedHashMap<String, Object>(), v2());
        awaitFinish();
        assertTrue(events.get(0), events.get(0).startsWith("failure -106 "));
    }

    @Test
    public void anEmptyBodyOrAMissingCodeFailsInsteadOfCrashing() throws Exception {
        // An empty body gets its own code, -107, instead of a parse failure or a crash.
        TbHttpUtils.getHttpApi().get(base + "/empty", v2());
        awaitFinish();
        assertEquals("failure -107 响应:没有数据返回", events.get(0));

        events.clear();
        // A missing code shares -106 with a garbled body, but comes with a fixed message.
        TbHttpUtils.getHttpApi().get(base + "/nocode", v2());
        awaitFinish();
        assertEquals("failure -106 响应:code为空", events.get(0));
    }

    @Test
    public void v1AnswersSucceedOnErrcode0AndFailWithTheCodeOtherwise() throws Exception {
        // The V1 callbacks take an int code and the whole ResponseFormat, so onSuccess records
        // errcode instead of a data field.
        ZXHttpResponse<ResponseFormat> v1 = new ZXHttpResponse<ResponseFormat>() {
            @Override
            public void onSuccess(ResponseFormat response) {
                events.add("success " + response.getErrcode());
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("failure " + code + " " + msg);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        TbHttpUtils.getHttpApi().get(base + "/v1/ok", v1);
        awaitFinish();
        // errcode 0 counts as success.
        assertEquals("success 0", events.get(0));

        events.clear();
        TbHttpUtils.getHttpApi().get(base + "/v1/refused", v1);
        awaitFinish();
        // The expected message is built from the code 3, not taken from the server's errmsg "no".
        assertEquals("failure 3 错误码说明：3", events.get(0));
    }
}
