package com.lzx.sdk.reader_business.sdk_center;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Looper;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's identity: a guest signature, the uid the server registers for it, and who is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ClientAuthorizeTest {

    private HttpServer server;
    private final List<String> registrations = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("lzx.stub.port", 18080)), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                    String answer = "{\"code\":\"9999\",\"msg\":\"unknown\"}";
                    if (exchange.getRequestURI().getPath().endsWith("/v2/user/sdkPartyReg")) {
                        synchronized (registrations) {
                            registrations.add(URLDecoder.decode(form, "UTF-8"));
                        }
                        answer = "{\"code\":\"0000\",\"msg\":\"\",\"data\":\"7001\"}";
                    }
                    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // a phone's package is always signed; ClientCenter hashes the certificate
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        SdkRute.init(app, "YOUR_APP_KEY", "YOUR_LOGIN_KEY", false);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String fetchUid(boolean authorize) throws InterruptedException {
        final String[] result = new String[1];
        ClientAuthorizeListener listener = new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String uid) {
                result[0] = uid;
            }

            @Override
            public void onFailed(String msg) {
                result[0] = "failed: " + msg;
            }

            @Override
            public void onPermissionMissing() {
                result[0] = "permission missing";
            }
        };
        if (authorize) {
            ClientAuthorizeUtils.getINSTANCE().fetchUidAndAuthorize(listener);
        } else {
            ClientAuthorizeUtils.getINSTANCE().fetchUid(false, listener);
        }
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void guestIsRegisteredOnceAndTheHostIsToldItsUid() throws Exception {
        final List<String> told = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("extra"));
            }
        }, new IntentFilter("com.lzx.reception_event_onregister_success"));

        assertEquals("7001", fetchUid(false));
        String signature = ClientCenter.getClientUserInfo().getClientSignature();
        assertTrue(signature, signature.matches("[0-9a-f]{32}"));
        assertEquals(signature, SharedPreUtils.getInstance().getString("lzx.utils_key_guest_local_sign", ""));
        assertEquals(1, registrations.size());
        String form = registrations.get(0);
        assertTrue(form, form.contains("ut=0") && form.contains("cno=YOUR_LOGIN_KEY") && form.contains(signature));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told.size());
        assertEquals("7001", told.get(0));

        // the uid is cached under the signature: no second registration
        assertEquals("7001", fetchUid(false));
        assertEquals(1, registrations.size());
        // a guest may read but not act as a user
        assertEquals("permission missing", fetchUid(true));
        assertEquals("-1", ClientAuthorizeUtils.getINSTANCE().getSignInUid());
        assertEquals("com.lzx.seaweedreadYOUR_LOGIN_KEY", ClientCenter.getBroadcastReceiverPermission());
    }
}
