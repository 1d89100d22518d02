package com.lzx.seaweedread;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.lzx.sdk.reader_business.SignedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. It starts the stub content server
 * (stubs/server) on -Dlzx.stub.port, then runs the manifest's launcher activity under
 * Robolectric, on a signed package as a phone installs it, and lets the clock run, so that the
 * app moves on by itself; each activity the app starts is started in turn. The user's taps
 * (-Dlzx.start.taps, view id names tapped in turn when each shows) take it past the first run's
 * choices. Every screen reached (activity, with the dialog on top of it) is printed and drawn into
 * target/screens/NN-Name.png, redrawn each second while it stays. -Dlzx.start.seconds sets how
 * long the app's clock runs (default 30).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** The user's taps on a first run: a gender, the chosen categories, then the privacy consent. */
    private static final String DEFAULT_TAPS = "cv_intro_gender_male,btn_intro_classify_ok,btn_dialog_permission_confirm,text:我的";

    private final File screens = new File("target/screens");
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    private String lastScreen = "";

    @Test
    public void start() throws Exception {
        ContentServer.start(Integer.getInteger("lzx.stub.port", 18080));
        screens.mkdirs();
        Application app = SignedHost.sign();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String[] taps = System.getProperty("lzx.start.taps", DEFAULT_TAPS).split(",");
        int tapped = 0;
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long seconds = Long.getLong("lzx.start.seconds", 30);
        for (long clock = 0; clock < seconds * 1000; clock += 100) {
            if (next != null) {
                launch(app, next);
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            if (!stack.isEmpty()) {
                Activity current = stack.peek().get();
                show(current, clock % 1000 == 0);
                if (clock % 1000 == 500 && tapped < taps.length && tap(current, taps[tapped].trim())) {
                    tapped++;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10); // lets worker threads (HTTP) answer in real time
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("[start] stopped after " + seconds + " s of app time on " + lastScreen);
    }

    /**
     * A tap on the dialog on top, else on the activity, once its target shows: "back" presses
     * back, "text:..." taps the view showing that text (or its nearest clickable parent), any other
     * word the view of that id name.
     */
    private boolean tap(Activity activity, String target) {
        Dialog dialog = topDialog();
        if ("back".equals(target)) {
            System.out.println("[start] tap back");
            if (dialog != null) dialog.onBackPressed();
            else activity.onBackPressed();
            return true;
        }
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view;
        if (target.startsWith("text:")) {
            view = StartTest.findText(root, target.substring(5));
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
        } else {
            int id = activity.getResources().getIdentifier(target, "id", activity.getPackageName());
            view = id == 0 ? null : root.findViewById(id);
        }
        if (view == null || !view.isShown()) {
            return false;
        }
        System.out.println("[start] tap " + target);
        view.performClick();
        return true;
    }

    private void launch(Application app, Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info != null ? info.activityInfo.name : null;
        }
        if (name == null) {
            System.out.println("[start] no activity answers " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            System.out.println("[start] starting " + name);
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("[start] missing activity " + name);
        }
    }

    /** "-Name" for each innermost fragment the user sees. */
    private static String shownFragments(FragmentManager manager) {
        StringBuilder names = new StringBuilder();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getView() != null && fragment.getView().isShown() && fragment.getUserVisibleHint()) {
                String inner = shownFragments(fragment.getChildFragmentManager());
                names.append(inner.isEmpty() ? "-" + fragment.getClass().getSimpleName() : inner);
            }
        }
        return names.toString();
    }

    /** The last dialog shown that still shows, over an activity that is still there. */
    private static Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            boolean gone = context instanceof Activity && ((Activity) context).isFinishing();
            top = dialog.isShowing() && !gone ? dialog : top;
        }
        return top;
    }

    /** Prints and draws the screen when it differs from the last one shown; redraws it when asked. */
    private void show(Activity activity, boolean redraw) throws Exception {
        Dialog dialog = topDialog();
        boolean dialogShown = dialog != null;
        String screen = activity.getClass().getSimpleName()
                + (activity instanceof FragmentActivity ? shownFragments(((FragmentActivity) activity).getSupportFragmentManager()) : "")
                + (dialogShown ? "+" + dialog.getClass().getSimpleName() : "");
        boolean changed = !screen.equals(lastScreen);
        if (!(changed || redraw) || activity.isFinishing()) {
            return;
        }
        if (changed) {
            lastScreen = screen;
            shots++;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(activity.getWindow().getDecorView(), canvas, metrics, false);
        if (dialogShown) {
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, metrics, true);
        }
        File file = new File(screens, String.format("%02d-%s.png", shots, screen));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (changed) {
            System.out.println("[start] screen " + screen + " -> " + file.getPath());
        }
    }

    private void draw(View view, Canvas canvas, DisplayMetrics metrics, boolean centered) {
        int width = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels,
                centered ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int save = canvas.save();
        if (centered) {
            canvas.translate((metrics.widthPixels - view.getWidth()) / 2f, (metrics.heightPixels - view.getHeight()) / 2f);
        }
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
