/*
 * Robolectric tests for the ad module. setUp starts a local HTTP server, points the http proxy
 * properties at it and initializes AdZoom, so slot-config requests reach answer, which replies
 * according to the position. One test fetches single and batch configs and checks the failure
 * messages. One checks AdConfigUtils index rules on fixed cases. One renders a direct ad into a
 * FrameLayout and follows its show, click, close, timeout and destory events.
 */
package com.lzx.ad_zoom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IConfigBatchListener;
import com.lzx.ad_zoom.core.docker.listener.IConfigListenerWithFail;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.core.http.client.AdHttpClientFactory;
import com.lzx.ad_zoom.explan.AdZoomExplan;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.ad_zoom.terms.IImageRender;
import com.lzx.ad_zoom.terms.ui.AdWebViewAct;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import okhttp3.Interceptor;
import okhttp3.Response;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ad slots: which server configs open a slot, where list ads go, and how a direct ad renders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdZoomTest {

    /**
     * Parses request bodies and builds AdServerConfig instances from JSON text.
     */
    private static final Gson GSON = new Gson();
    /**
     * Template for an open direct-ad config; %d becomes the advertisingId. Its one material
     * carries the image and landing URLs that the tests assert on.
     */
    private static final String OPEN_DIRECT = "{\"status\":1,\"isDirect\":1,\"advertisingId\":%d,\"direct\":"
            + "[{\"index\":1,\"materialId\":5,\"imgUrl\":\"http://cdn.example/ad.png\",\"landingUrl\":\"http://land.example/\"}]}";

    private HttpServer server;
    /**
     * The previous http.proxyPort, restored in tearDown; null means none was set.
     */
    private String proxyPort;
    /**
     * Request bodies in arrival order; the server thread adds to the list, so the adds are
     * synchronized.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Image URLs handed to the test IImageRender.
     */
    private static final List<String> rendered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // rendered is static, so it is cleared before each test.
        rendered.clear();
        // The ad host is spelled out in AdZoomApi; plain http goes through the proxy to this
        // server, which answers the slot configs these rules need.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 0 above lets the OS pick a free port; this reads it back so the proxy property
        // matches.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    // The \\A delimiter makes next() return the whole body as one token; an empty
                    // body makes it throw, and the catch closes the exchange.
                    String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                    synchronized (requests) {
                        requests.add(body);
                    }
                    byte[] answer = answer(exchange.getRequestURI().getPath(), body).getBytes(StandardCharsets.UTF_8);
                    // The length is the UTF-8 byte count, which differs from the character count
                    // for non-ASCII answers.
                    exchange.sendResponseHeaders(200, answer.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                } catch (Exception e) {
                    // Any failure, such as a body without a position, closes the exchange without
                    // a response.
                    exchange.close();
                }
            }
        });
        server.start();
        // ImageRenderImpl keeps the first renderer it is given: forget the one an earlier test gave
        Class.forName("com.lzx.ad_zoom.core.docker.impl.ImageRenderImpl$Sub").getField("imageRender").set(null, null);
        // The image renderer records each URL instead of loading it, and the interceptor passes
        // requests through unchanged.
        AdZoom.init(RuntimeEnvironment.getApplication(), "lkzm01002", "1.5.1.0", "di-1", "auth", new IImageRender() {
            @Override
            public void render(Context context, ImageView imageView, String url, int defResId) {
                rendered.add(url);
            }
        }, "salt", new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                return chain.proceed(chain.request());
            }
        }, false);
        // the ad client is built once: a keep-alive connection an earlier screen test left to the
        // stub server (the proxy then) would carry these requests there
        AdHttpClientFactory.getOkHttpClient().connectionPool().evictAll();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Restored only when a previous value existed.
        if (proxyPort != null) System.setProperty("http.proxyPort", proxyPort);
        // Evicting again keeps this test's pooled connections to the stopped server out of the
        // next test.
        AdHttpClientFactory.getOkHttpClient().connectionPool().evictAll();
    }

    /** Position 13 is open with material, 6 is closed, 8 is a direct ad without material; the batch has statuses 1-3. */
    private static String answer(String path, String body) {
        // Batch requests get three configs, with statuses 1 to 3, whatever the body says.
        if (path.endsWith("/config-batch")) {
            return "{\"code\":\"0000\",\"data\":[{\"status\":1,\"advertisingId\":1},{\"status\":2,\"advertisingId\":2},{\"status\":3,\"advertisingId\":3}]}";
        }
        // Other paths are single-slot requests whose JSON body carries the position.
        int position = GSON.fromJson(body, com.google.gson.JsonObject.class).get("position").getAsInt();
        if (position == 13) return "{\"code\":\"0000\",\"data\":" + String.format(OPEN_DIRECT, 13) + "}";
        // Position 8 is open and direct but has an empty direct list.
        if (position == 8) return "{\"code\":\"0000\",\"data\":{\"status\":1,\"isDirect\":1,\"direct\":[]}}";
        // Every other position, such as 6, is closed.
        return "{\"code\":\"0000\",\"data\":{\"status\":0}}";
    }

    /**
     * Fetches one slot config and blocks in waitFor until a callback fires; result[0] holds the
     * config on success or the message on failure.
     */
    private Object[] fetch(int position) throws Exception {
        // A one-element array, so the anonymous listener can write to it.
        final Object[] result = new Object[1];
        AdZoom.getBuilder().buildConfig().fetchConfig(position, new com.lzx.ad_zoom.terms.AdFailureInfo(), new IConfigListenerWithFail() {
            @Override
            public void onSuccess(AdServerConfig config) {
                result[0] = config;
            }

            @Override
            public void onFailure(String msg) {
                result[0] = msg;
            }
        });
        // A null result is also what waitFor keeps waiting on, so neither callback may deliver
        // null.
        waitFor("the slot config", () -> result[0] != null);
        return result;
    }

    @Test
    public void slotConfigIsFetchedAndOnlyOpenSlotsWithMaterialPass() throws Exception {
        Object open = fetch(13)[0];
        assertTrue(open instanceof AdServerConfig);
        assertEquals("http://cdn.example/ad.png", ((AdServerConfig) open).getDirect().get(0).getImgUrl());
        // requests is filled in order, so the first entry is the body sent for position 13.
        String sent = requests.get(0);
        // The body carries the position, the channel passed to AdZoom.init and platform 1.
        assertTrue(sent, sent.contains("\"position\":13") && sent.contains("\"cno\":\"lkzm01002\"") && sent.contains("\"platform\":1"));

        // A closed slot fails with a message that ends in its position.
        assertEquals("广告位 关闭:6", fetch(6)[0]);
        // An open direct slot without material fails instead of being delivered.
        assertEquals("直投广告 无 直投 物料", fetch(8)[0]);

        final Object[] batch = new Object[1];
        AdZoom.getBuilder().buildConfig().fetchBatchConfig(new IConfigBatchListener() {
            @Override
            public void onSuccess(List<AdServerConfig> configs) {
                batch[0] = configs;
            }
        }, 1, 2, 3);
        waitFor("the batch config", () -> batch[0] != null);
        List<AdServerConfig> passed = (List<AdServerConfig>) batch[0];
        // Of statuses 1, 2 and 3, only two configs pass; the second passed one has advertisingId
        // 2, so status 3 is dropped.
        assertEquals(2, passed.size());
        // Order is kept: the passed configs keep the order of the server's array.
        assertEquals(2, passed.get(1).getAdvertisingId());
    }

    @Test
    public void showIndexRulePlacesFixedThenSteppedAds() {
        // "A0A2#5" gives the fixed indexes 0 and 2; a rule with no A part, or with a non-digit
        // after A, gives null.
        assertArrayEquals(new Integer[]{0, 2}, AdConfigUtils.analysisIndex("A0A2#5"));
        assertNull(AdConfigUtils.analysisIndex("#5"));
        assertNull(AdConfigUtils.analysisIndex("A1Ax"));
        // Fixed indexes 1 and 3 come first, then with step 4 each next index is 5 above the last:
        // 8, 13, 18, 23.
        assertEquals(Arrays.asList(1, 3, 8, 13, 18, 23), AdConfigUtils.analysisStepIndex(rule("A1A3#4"), 20));
        // With no fixed part and step 5, indexes are 6 apart: 7 and 13 for a length of 12.
        assertEquals(Arrays.asList(7, 13), AdConfigUtils.analysisStepIndex(rule("#5"), 12));
        // The same 6-apart spacing starting at 4 when analysisStepOnly gets 2: 4, 10, 16, 22.
        assertEquals(Arrays.asList(4, 10, 16, 22), AdConfigUtils.analysisStepOnly(2, rule("#5"), 20));
        // A non-numeric step yields an empty list, not null.
        assertTrue(AdConfigUtils.analysisStepIndex(rule("#x"), 20).isEmpty());
    }

    private static AdServerConfig rule(String showIndexs) {
        // Builds a config holding only showIndexs, parsed by Gson the same way as the server's
        // JSON.
        return GSON.fromJson("{\"showIndexs\":\"" + showIndexs + "\"}", AdServerConfig.class);
    }

    @Test
    public void directAdRendersIntoTheSlotAndAnswersClickCloseAndItsDisplayTime() {
        // setup() drives the activity to the resumed state so it can host views and start
        // activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        // shown for 3 seconds
        AdServerConfig config = GSON.fromJson(String.format(OPEN_DIRECT, 13).replace("\"status\":1", "\"status\":1,\"residenceTime\":3"), AdServerConfig.class);
        // Renders the config's first direct material.
        AdRenderConfig renderConfig = new AdRenderConfig(config, "ep", 1L, config.getDirect().get(0));
        final List<String> events = new ArrayList<>();
        IRenderListener listener = new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig c) {
                events.add("show");
            }

            @Override
            public void onClick(AdRenderConfig c) {
                events.add("click");
            }

            @Override
            public void onClickClose() {
                events.add("close");
            }

            @Override
            public void onError(AdException e) {
                events.add("error " + e.getCode());
            }
        };
        IAdRender render = AdZoom.getBuilder().buildRender();
        render.renderWithStencil(renderConfig, new AdStencilLoadInfo(activity, slot), listener);
        // One render adds exactly one child view to the slot.
        assertEquals(1, slot.getChildCount());
        // The material's imgUrl goes to the IImageRender passed to AdZoom.init.
        assertEquals(Arrays.asList("http://cdn.example/ad.png"), rendered);
        // a click opens the landing page and ends the display timer
        slot.getChildAt(0).performClick();
        // The landing page opens in AdWebViewAct with the material's landingUrl as the url extra.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWebViewAct.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://land.example/", landing.getStringExtra("url"));
        // Idling 4 seconds, past the 3-second residence, adds no close event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("show", "click"), events);

        // the display time ends in a close; so does the close button
        render.renderWithStencil(renderConfig, new AdStencilLoadInfo(activity, slot), listener);
        // A second render replaces the earlier child rather than adding another one.
        assertEquals(1, slot.getChildCount());
        // 4 seconds pass the residence time, so this render ends on its own with a close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        render.renderWithStencil(renderConfig, new AdStencilLoadInfo(activity, slot), listener);
        ((FrameLayout) slot.getChildAt(0)).getChildAt(1).performClick();
        // Each render adds its own show, and both the timeout and the button add a close.
        assertEquals(Arrays.asList("show", "click", "show", "close", "show", "close"), events);

        // products other than direct ads have no stencil here
        render.renderWithStencil(new AdRenderConfig(GSON.fromJson("{\"status\":1,\"advertisersId\":2}", AdServerConfig.class), "ep", 1L),
                new AdStencilLoadInfo(activity, slot), listener);
        // The seventh event follows the six above: a config with an advertisersId and no material
        // gets this error code.
        assertEquals("error " + AdZoomExplan.ERROR_NOT_SUPPORT_AD_PRDUCT_STENCIL, events.get(6));

        // destory stops the timer and further renders
        render.renderWithStencil(renderConfig, new AdStencilLoadInfo(activity, slot), listener);
        // The render just before this started a timer and added a show.
        render.destory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        render.renderWithStencil(renderConfig, new AdStencilLoadInfo(activity, slot), listener);
        // 7 earlier events plus that one show: after destory, neither the timer nor the later
        // render reports anything.
        assertEquals(8, events.size());
    }
}
