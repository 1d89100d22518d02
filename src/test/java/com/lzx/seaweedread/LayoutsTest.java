package com.lzx.seaweedread;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's layouts, as the three R classes name them, inflate under the app theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    private final Class<?>[] layoutClasses = {com.lzx.sdk.R.layout.class, com.lzx.seaweedread.R.layout.class,
            com.lzx.basecomponent.R.layout.class};

    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void everyLayoutInflatesThroughEachRClass() throws Exception {
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue(files != null && files.length > 0);
        LayoutInflater inflater = inflater();
        FrameLayout parent = new FrameLayout(inflater.getContext());
        List<String> failed = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            for (Class<?> layouts : layoutClasses) {
                try {
                    int id = layouts.getField(name).getInt(null);
                    inflater.inflate(id, parent, false);
                } catch (Throwable e) {
                    failed.add(layouts.getName() + "." + name + ": " + e);
                }
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void adZoomFixedNumbersFindTheirViews() {
        View root = inflater().inflate(com.lzx.ad_zoom.R.layout.lzxsdk_ad_act_ad_webview, null);
        assertEquals(com.lzx.ad_zoom.R.id.aaa_ll_root, root.getId());
        assertTrue(root instanceof LinearLayout);
        assertTrue(root.findViewById(com.lzx.ad_zoom.R.id.aaa_webView) instanceof WebView);
        assertTrue(root.findViewById(com.lzx.ad_zoom.R.id.aaa_progress_bar) instanceof ProgressBar);
        assertTrue(root.findViewById(com.lzx.ad_zoom.R.id.aaa_tv_back) != null);
        assertTrue(root.findViewById(com.lzx.ad_zoom.R.id.aaa_tv_close) != null);
    }
}
