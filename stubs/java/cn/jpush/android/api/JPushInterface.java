package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the JPush SDK (not served by any registry): a plain push-service stand-in. No push
 * ever arrives; it keeps the tags in memory and logs each call.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    /** JPush's tag rule: letters, digits, _, Chinese and @!#$&*+=.| ; at most 40 bytes. */
    private static final Pattern VALID_TAG = Pattern.compile("^[\\u4e00-\\u9fa5\\w@!#$&*+=.|]+$");

    private static final Set<String> tags = new LinkedHashSet<>();

    public static void init(Context context) {
        Log.i(TAG, "init (stand-in, no push)");
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush");
    }

    public static void stopPush(Context context) {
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

    public static synchronized void addTags(Context context, int sequence, Set<String> tagSet) {
        tags.addAll(tagSet);
        Log.i(TAG, "addTags " + sequence + " " + tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }
}
