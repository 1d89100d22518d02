/*
 * Checks guest identity against the stub ContentServer. setUp starts the server on the port from
 * the lzx.stub.port property, signs the host package, inits the SDK and wipes stored user data.
 * fetchUid turns the three listener callbacks into one string and waits until any of them fires.
 * The test registers a guest, then checks the stored signature, the request headers and the
 * broadcast to the host. It reads the user back, then stops the server to show that a later fetch
 * answers from the cache.
 */
package com.lzx.sdk.reader_business.sdk_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.sdk.reader_business.utils.user.UserInfoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's identity: a guest signature, the uid the server registers for it, and who is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ClientAuthorizeTest {

    @Before
    public void setUp() {
        // Integer.getInteger falls back to 18080 when the property is unset or not a number.
        ContentServer.start(Integer.getInteger("lzx.stub.port", 18080));
        SignedHost.init();
        // as on a fresh install: the preferences outlive a test, and a screen of an earlier one may
        // have registered the guest already
        UserHelpter.getINSTANCE().clearUserDataInSp();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /**
     * Each callback writes a different kind of string into the one-slot array: the uid, "failed: "
     * plus the message, or "permission missing". The caller can tell from the result which one
     * fired.
     */
    private static String fetchUid(boolean authorize) throws Exception {
        // A one-element array gives the anonymous listener a slot it can write into, which a local
        // variable cannot give.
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
        // true runs fetchUidAndAuthorize; false runs fetchUid with false as its first argument.
        if (authorize) {
            ClientAuthorizeUtils.getINSTANCE().fetchUidAndAuthorize(listener);
        } else {
            ClientAuthorizeUtils.getINSTANCE().fetchUid(false, listener);
        }
        waitFor("the uid", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void guestIsRegisteredOnceAndTheHostIsToldItsUid() throws Exception {
        final List<String> told = new ArrayList<>();
        // The receiver is registered before the fetch, so the broadcast sent on registration
        // cannot be missed.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("extra"));
            }
        }, new IntentFilter("com.lzx.reception_event_onregister_success"));

        String uid = fetchUid(false);
        assertTrue(uid, uid.matches("\\d+"));
        String signature = ClientCenter.getClientUserInfo().getClientSignature();
        // The signature is expected as exactly 32 lowercase hex digits.
        assertTrue(signature, signature.matches("[0-9a-f]{32}"));
        // It is also stored in the shared preferences under the guest sign key, the same store
        // setUp clears.
        assertEquals(signature, SharedPreUtils.getInstance().getString("lzx.utils_key_guest_local_sign", ""));
        // the SDK's host carries the device's od and di headers
        assertNotNull(ContentServer.lastHeader("od"));
        assertEquals(DeviceUtils.obtainDeviceMark(), ContentServer.lastHeader("di"));
        // Runs pending main-looper work so the queued broadcast reaches the receiver before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast per registration, and its "extra" carries the new uid.
        assertEquals(1, told.size());
        assertEquals(uid, told.get(0));

        // the server keeps the user under the guest signature
        final Object[] user = new Object[1];
        // The slot holds either a UserInfo or the error text; on failure the cast below throws,
        // which fails the test.
        UserHelpter.getINSTANCE().requestUserInfo(uid, new UserInfoListener() {
            @Override
            public void success(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void failed(String errorMsg) {
                user[0] = errorMsg;
            }
        });
        waitFor("the user", () -> user[0] != null);
        assertEquals(signature, ((UserInfo) user[0]).getClientSignature());

        // the uid is cached under the signature: no second registration is needed
        ContentServer.stop();
        // The server was stopped on the line above, so this uid can only come from the cache.
        assertEquals(uid, fetchUid(false));
        // a guest may read but not act as a user
        assertEquals("permission missing", fetchUid(true));
        // While only a guest exists, the signed-in uid reads "-1".
        assertEquals("-1", ClientAuthorizeUtils.getINSTANCE().getSignInUid());
        // The receiver permission is a fixed prefix followed by the login key passed to init.
        assertEquals("com.lzx.seaweedreadYOUR_LOGIN_KEY", ClientCenter.getBroadcastReceiverPermission());
    }
}
