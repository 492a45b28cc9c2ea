package com.velnemex.quickreboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.velnemex.quickreboot.activities.QuickRebootMain;
import d.a.a.b_2;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActionsTest extends AppCase {

    @Test
    public void normalRebootCardConfirmsThenRunsRebootWithProgress() {
        QuickRebootMain main = startMain();
        main.findViewById(R.id.normal_reboot).performClick();
        AlertDialog confirm = dialog();
        assertEquals("Start a normal reboot now?", shadowMessage(confirm));
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("reboot"), b_2.commands);
        assertEquals("reboot", prefs.getString("lastAction", null));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    static String shadowMessage(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
