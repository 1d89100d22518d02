package com.lzx.sdk.reader_business.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.sdk.reader_business.utils.dbUtils.DbTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The screens' tests: the stub content server with fresh data, a signed host app with a fresh database. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    public static Application startApp() throws Exception {
        ContentServer.start(Integer.getInteger("lzx.stub.port", 18080));
        ContentServer.reset();
        Application app = SignedHost.init();
        DbTestSupport.freshSdk();
        return app;
    }

    /**
     * The host has signed a user in: its signature and profile, as LZXReadSDKRute.updateClientUserInfo
     * keeps them (without the host-key check, which needs the host's real keys). Returns the
     * signature to put back with signIn(previous, null, null) after the test.
     */
    public static String signIn(String signature, String nickName, Integer gender) {
        ClientUserInfo user = ClientCenter.getClientUserInfo();
        String previous = user.getClientSignature();
        user.setClientSignature(signature);
        user.setNickName(nickName);
        user.setGender(gender);
        user.saveInSp();
        // as the host's update does: no uid is cached yet for this signature
        UserHelpter.getINSTANCE().clearUserDataInSp();
        return previous;
    }

    /**
     * Runs the main looper (and its clock, for layout passes), letting the HTTP worker threads
     * answer, until the condition holds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lays the list out on a 720 x 1280 screen and returns its row at this adapter position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Steps of a test, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps with the main thread's uncaught-exception handler (on a phone, the one that
     * ends the app) recording what reaches it, and returns that.
     */
    public static List<Throwable> crashesDuring(Steps steps) throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /** Has the stub server serve its data (novels.json and site.json as one object) as edit leaves it; with null, as it is. */
    public static void serveData(Consumer<JsonObject> edit) throws Exception {
        if (edit == null) {
            System.clearProperty("lzx.stub.data");
        } else {
            JsonObject data = new JsonObject();
            for (String name : new String[]{"novels.json", "site.json"}) {
                String text = new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> e : new Gson().fromJson(text, JsonObject.class).entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
            edit.accept(data);
            Path dir = Files.createTempDirectory("stub-data");
            Files.write(dir.resolve("novels.json"), data.toString().getBytes(StandardCharsets.UTF_8));
            Files.write(dir.resolve("site.json"), "{}".getBytes(StandardCharsets.UTF_8));
            System.setProperty("lzx.stub.data", dir.toString());
        }
        ContentServer.reset();
    }

    /** Has the stub server also give this ad config (JSON) for the ad position. */
    public static void serveAd(int position, String config) throws Exception {
        serveData(data -> {
            JsonObject ad = new JsonObject();
            JsonArray positions = new JsonArray();
            positions.add(position);
            ad.add("positions", positions);
            ad.add("config", new Gson().fromJson(config, JsonObject.class));
            data.getAsJsonArray("ads").add(ad);
        });
    }

    /** The content server's answer to a GET of this url. */
    public static String read(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Screens a test opens that hold the SDK's static subscriptions (EventBus): close() them after it. */
    public static final class Screens {
        private final List<ActivityController<?>> opened = new ArrayList<>();

        public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            opened.add(screen);
            return screen;
        }

        public void close() {
            for (ActivityController<?> screen : opened) {
                screen.pause().stop().destroy();
            }
        }
    }
}
