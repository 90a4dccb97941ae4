/*
 * Drives MoreSettingsActivity through its dialogs and checks what ends up in preferences. open()
 * builds a fresh, set-up activity. dialog() idles the looper and returns the most recently shown
 * dialog, and press() clicks one of its buttons and idles again. Because dialog() returns whatever
 * dialog was shown last, each call must follow the click that shows the dialog being checked. One
 * test makes choices and then reopens the screen to see them restored. The other two check that
 * clearing only happens on a positive answer, each under its own dialog title.
 */
package com.raldelia.tubevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.CookieManager;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;

import e.f.b.b.h.a.sg2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(ProvidersFirstRunner.class)
public class MoreSettingsActivityTest {

    private static MoreSettingsActivity open() {
        return Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the latest dialog is an android.app.AlertDialog. An earlier dialog is
        // returned if the last click showed none.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAndSwitchesAreSavedAndShownOnReopen() {
        MoreSettingsActivity settings = open();
        settings.languageLayout.performClick();
        // Item 1 is the language stored as "hi" and shown as "Hindi". Picking an item closes the
        // dialog without a button press.
        shadowOf(dialog()).clickOnItem(1);
        assertFalse(dialog().isShowing());
        settings.searchEngineLayout.performClick();
        // Item 2 is the engine stored and shown as "Bing".
        shadowOf(dialog()).clickOnItem(2);
        // Each switch is clicked exactly once, and the checks on reopening expect all three to end
        // up off.
        settings.gallerySwitch.performClick();
        settings.adsSwitch.performClick();
        settings.savePasswordSwitch.performClick();
        assertEquals("OFF", settings.adsStatus.getText().toString());

        assertEquals("hi", sg2.R("selected_language", null));
        assertEquals("Bing", sg2.R("selected_search_engine", null));
        // A second instance has to rebuild its labels, indices and switches from what was saved,
        // not from the first instance's state.
        MoreSettingsActivity again = open();
        assertEquals("Hindi", again.languageText.getText().toString());
        assertEquals(1, again.selectedLanguageIndex);
        assertEquals("Bing", again.engineText.getText().toString());
        assertEquals(2, again.selectedEngineIndex);
        assertFalse(again.gallerySwitch.isChecked() || again.adsSwitch.isChecked() || again.savePasswordSwitch.isChecked());
        assertEquals("OFF", again.galleryStatus.getText().toString());
        assertEquals("OFF", again.savePasswordStatus.getText().toString());
    }

    @Test
    public void historyIsClearedOnlyAfterConfirming() {
        // History is seeded as a JSON array string so its survival can be compared character for
        // character.
        sg2.w0("history_list", "[\"https://example.com/\"]");
        MoreSettingsActivity settings = open();
        settings.clearHistoryLayout.performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[\"https://example.com/\"]", sg2.R("history_list", null));
        settings.clearHistoryLayout.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // After confirming, the key is gone, so the lookup falls back to the null default.
        assertNull(sg2.R("history_list", null));
    }

    @Test
    public void cacheAndCookiesEachAskUnderTheirOwnTitleThenClear() throws Exception {
        MoreSettingsActivity settings = open();
        File cached = new File(settings.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // A cookie is set up front to show that clearing the cache leaves cookies alone, and that
        // only the second dialog removes them.
        CookieManager.getInstance().setCookie("https://example.com/", "a=1");

        settings.clearCacheLayout.performClick();
        assertEquals("Clear cache", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(cached.exists());
        assertTrue(CookieManager.getInstance().hasCookies());

        settings.clearCookiesLayout.performClick();
        assertEquals("Clear cookies", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(CookieManager.getInstance().hasCookies());
    }
}
