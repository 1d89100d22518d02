package com.lzx.sdk.reader_business;

import android.app.Application;
import android.content.pm.Signature;

import com.lzx.reception.LZXReadSDKRute;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The host app as a device sees it: an installed, signed package that initialises the SDK. */
public final class SignedHost {

    private SignedHost() {
    }

    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        LZXReadSDKRute.init(app, "test_app", "test_channel", false);
        return app;
    }
}
