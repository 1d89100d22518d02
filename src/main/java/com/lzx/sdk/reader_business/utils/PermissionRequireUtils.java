/*
 * Asks for runtime permissions in order. Permissions that are already granted are reported to the
 * listener at once. The rest go out in one request through a headless PermissionFragment added to
 * the activity, which reports each result to the same listener and then removes itself. The
 * listener gets one onFinally per permission once the results arrive.
 */
package com.lzx.sdk.reader_business.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已授予的直接回调，其余通过一个无界面的 Fragment 申请后逐个回调
 */
public class PermissionRequireUtils {

    private static final String FRAGMENT_TAG = "lzxsdk_permission_fragment";
    /**
     * Created eagerly; the private constructor leaves getSingleInstance as the only way in.
     */
    private static final PermissionRequireUtils INSTANCE = new PermissionRequireUtils();

    private PermissionRequireUtils() {
    }

    public static PermissionRequireUtils getSingleInstance() {
        return INSTANCE;
    }

    /**
     * sdk 必要的权限：电话状态与存储
     */
    public void requestMandatoryPermissions(FragmentActivity activity) {
        // Passes no listener, so no results are reported; the system dialog appears only for
        // permissions not yet granted.
        requestPermission(activity, null, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 每个权限回调一次 listener.onFinally
     */
    public void requestPermission(FragmentActivity activity, Listener listener, String... permissions) {
        List<String> request = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // Granted permissions are reported synchronously, before any denied one is even
                // requested.
                if (listener != null) listener.onFinally(true, permission);
            } else {
                request.add(permission);
            }
        }
        // When everything is already granted, no fragment is added.
        if (request.isEmpty()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment synchronously, and Fragment.requestPermissions needs an
        // attached fragment, so the request must come after this line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        // Request code 1 is not checked in the result callback.
        fragment.requestPermissions(request.toArray(new String[0]), 1);
    }

    public interface Listener {
        void onFinally(boolean granted, String permission);
    }

    /**
     * Public and static so the framework can recreate it; a recreated instance has a null listener
     * and reports nothing.
     */
    public static class PermissionFragment extends Fragment {
        private Listener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (listener != null) {
                // If the request is interrupted, Android delivers empty arrays and the loop
                // reports nothing.
                for (int i = 0; i < permissions.length; i++) {
                    listener.onFinally(grantResults[i] == PackageManager.PERMISSION_GRANTED, permissions[i]);
                }
            }
            if (getFragmentManager() != null) {
                // commitAllowingStateLoss lets the removal go through even if the result arrives
                // after the activity has saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
