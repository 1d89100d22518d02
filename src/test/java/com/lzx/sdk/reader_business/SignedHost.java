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

    /** A phone's package is always signed; ClientCenter hashes the certificate. */
    public static Application sign() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        return app;
    }

    /** Signs the package and starts the SDK (once per test JVM) with the keys the app itself passes (SplashScreenActivity). */
    public static Application init() {
        Application app = sign();
        LZXReadSDKRute.init(app, "YOUR_APP_KEY", "YOUR_LOGIN_KEY", false);
        return app;
    }
}
