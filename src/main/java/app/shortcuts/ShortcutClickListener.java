/*
 * Install-button handler for the shortcut screen: it builds a fresh Bundle of extras from the
 * installer's current label, confirm text and progress message, then has the installer create the
 * shortcut. These values come from the last ShortcutPreferenceChangeListener run, which is why
 * that listener attaches this one.
 */
package app.shortcuts;

import android.os.Bundle;
import android.preference.Preference;

import com.velnemex.quickreboot.shortcuts.ShortcutInstaller;

public class ShortcutClickListener implements Preference.OnPreferenceClickListener {

    public final ShortcutPreferenceChangeListener changeListener;

    public ShortcutClickListener(ShortcutPreferenceChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A new Bundle on each click keeps extras from an earlier action from carrying over.
        ShortcutInstaller.setShortcutExtras(changeListener.installer, new Bundle());
        // "action" holds the key that the shortcut later passes to the root task, such as "reboot"
        // or "dl".
        ShortcutInstaller.getShortcutExtras(changeListener.installer).putString("action", ShortcutInstaller.getShortcutLabel(changeListener.installer));
        ShortcutInstaller.getShortcutExtras(changeListener.installer).putString("confirm", ShortcutInstaller.getConfirmLabel(changeListener.installer));
        ShortcutInstaller.getShortcutExtras(changeListener.installer).putString("message", ShortcutInstaller.getRebootingText(changeListener.installer));
        ShortcutInstaller.triggerShortcut(changeListener.installer);
        return false;
    }
}
