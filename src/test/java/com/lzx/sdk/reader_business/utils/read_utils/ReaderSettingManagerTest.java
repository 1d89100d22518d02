/*
 * Opens the reader's setting dialog over a bare Robolectric activity and checks its default
 * controls. It then clicks scroll paging, large spacing and always-bright, and dismisses the
 * dialog. It checks that the ReaderSettingManager singleton holds the new values, and that a
 * second dialog opened on the same activity shows them checked. The singleton is the only state
 * the two dialogs share.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.ReaderSettingDialogVer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reading settings chosen in the reader's setting dialog are kept for the next time it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lzx.basecomponent.BaseApplication.class)
public class ReaderSettingManagerTest {

    /**
     * Listener handed to every dialog: text size and line spacing go straight into the manager,
     * while the background, page mode and close callbacks do nothing here.
     */
    private static final ReaderSettingDialogVer2.OnReaderSettingChangeListener READER =
            new ReaderSettingDialogVer2.OnReaderSettingChangeListener() {
                @Override
                public void setTextSize(int textSize) {
                    ReaderSettingManager.getInstance().setTextSize(textSize);
                }

                @Override
                public void setBgColor(int pos) {
                }

                @Override
                public void setPageMode(int pos) {
                }

                @Override
                public void setLineSpace(float lineSpace) {
                    ReaderSettingManager.getInstance().setLineSpace(lineSpace);
                }

                @Override
                public void onClose() {
                }
            };

    /**
     * Each call builds a new dialog, so the second open reads its checked states afresh instead of
     * reusing the first dialog's views.
     */
    private ReaderSettingDialogVer2 open(Activity reader) {
        ReaderSettingDialogVer2 dialog = new ReaderSettingDialogVer2(reader, READER);
        dialog.show();
        return dialog;
    }

    @Test
    public void chosenSettingsComeBackWhenTheDialogOpensAgain() {
        SignedHost.init();
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderSettingManager settings = ReaderSettingManager.getInstance();

        ReaderSettingDialogVer2 first = open(reader);
        // defaults: page flip, middle spacing, text size 42, brightness follows the system
        assertEquals(R.id.drs_rb_flip, ((RadioGroup) first.findViewById(R.id.drs_radioGroup_flipMode)).getCheckedRadioButtonId());
        assertTrue(((RadioButton) first.findViewById(R.id.read_setting_tv_spacing_middle)).isChecked());
        assertTrue(((Switch) first.findViewById(R.id.dls_screen_brightness_by_system)).isChecked());
        assertFalse(((Switch) first.findViewById(R.id.dls_screen_always_bright)).isChecked());
        assertEquals(42, settings.getTextSize());
        // The text size is checked on the manager, not on the dialog, since no text-size control
        // is looked up here.
        assertTrue(settings.isDefaultTextSize());

        first.findViewById(R.id.drs_rb_scroll).performClick();
        first.findViewById(R.id.read_setting_tv_spacing_large).performClick();
        first.findViewById(R.id.dls_screen_always_bright).performClick();
        // The dialog is dismissed before the asserts below. Page mode 2 and line spacing 20 are
        // the values the scroll and large-spacing clicks are expected to leave in the manager.
        first.dismiss();

        assertEquals(2, settings.getPageMode());
        assertEquals(20f, settings.getLineSpace(), 0f);
        assertTrue(settings.isKeepScreenOn());
        // A fresh dialog on the same activity, so the checked scroll button, large spacing and
        // always-bright switch can only come from the stored settings.
        ReaderSettingDialogVer2 again = open(reader);
        assertEquals(R.id.drs_rb_scroll, ((RadioGroup) again.findViewById(R.id.drs_radioGroup_flipMode)).getCheckedRadioButtonId());
        assertTrue(((RadioButton) again.findViewById(R.id.read_setting_tv_spacing_large)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.dls_screen_always_bright)).isChecked());
    }
}
