/*
 * Adds and detects one pinned home-screen shortcut. addShortcut asks the launcher to pin a
 * shortcut under SHORTCUT_ID whose intent opens the given class. cheskShortcutExist looks for that
 * same id among the pinned shortcuts.
 */
package com.lzx.sdk.reader_business.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * 桌面快捷方式
 */
public class ShortcutUtils {

    /**
     * Used by both methods, so the existence check matches only the shortcut that addShortcut
     * pins.
     */
    private static final String SHORTCUT_ID = "lzxsdk_shortcut_reader";

    public interface OnAddShortcutListener {
        void onAddSuccess();
    }

    /**
     * 本应用的快捷方式是否已固定在桌面 (Android O 起可查询)
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean cheskShortcutExist(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android O, pinned shortcuts cannot be queried, so the answer is false even if
            // one was added.
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // Only this app's pinned shortcuts are listed; a match on the id alone counts as present.
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (SHORTCUT_ID.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求桌面添加打开 target 的快捷方式; 请求已发出时回调 onAddSuccess
     */
    public static void addShortcut(Context context, Class target, String name, int iconRes, OnAddShortcutListener listener) {
        Intent intent = new Intent(context, target);
        // Shortcut intents must carry an action, so ACTION_VIEW is set even though the component
        // already picks the activity.
        intent.setAction(Intent.ACTION_VIEW);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        // requestPinShortcut returns false when the launcher cannot pin, and the listener then
        // hears nothing. A true result only means the request was sent, not that the user
        // confirmed it. The null callback means no confirmation is received.
        if (ShortcutManagerCompat.requestPinShortcut(context, info, null) && listener != null) {
            listener.onAddSuccess();
        }
    }
}
