package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the JPush SDK (not served by any registry): a plain push-service stand-in. No push
 * ever arrives; it keeps the push switch, the tags and the alias in memory and logs each change.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    /** JPush's tag rule: letters, digits, _, Chinese and @!#$&*+=.| ; at most 40 bytes. */
    private static final Pattern VALID_TAG = Pattern.compile("^[\\u4e00-\\u9fa5\\w@!#$&*+=.|]+$");

    private static final Set<String> tags = new LinkedHashSet<>();
    private static String alias;
    private static boolean pushStopped;

    public static void init(Context context) {
        Log.i(TAG, "init (stand-in, no push)");
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
        Log.i(TAG, "resumePush");
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
        Log.i(TAG, "stopPush");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static Set<String> filterValidTags(Set<String> tagSet) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tagSet) {
            if (tag != null && VALID_TAG.matcher(tag).matches()
                    && tag.getBytes(Charset.forName("UTF-8")).length <= 40) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tagSet) {
        tags.clear();
        tags.addAll(tagSet);
        Log.i(TAG, "setTags " + sequence + " " + tags);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tagSet) {
        tags.addAll(tagSet);
        Log.i(TAG, "addTags " + sequence + " " + tags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tagSet) {
        tags.removeAll(tagSet);
        Log.i(TAG, "deleteTags " + sequence + " " + tags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
        Log.i(TAG, "cleanTags " + sequence);
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }
}
