/*
 * When the user picks a shortcut action, fills the installer's shared state for it: the action
 * key, confirmation text, icon, progress text and shortcut name. Each case sets these through
 * ShortcutInstaller's static setters. The action preference is then updated to show the name and
 * icon, and the install button gets a new ShortcutClickListener that reads the same state. A key
 * with no case leaves the earlier label, icon and name in place; only the rebooting text is reset.
 */
package app.shortcuts;

import android.preference.Preference;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.shortcuts.ShortcutInstaller;

public class ShortcutPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final ShortcutInstaller installer;

    public ShortcutPreferenceChangeListener(ShortcutInstaller installer) {
        this.installer = installer;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Power off and systemui replace this default rebooting text below.
        ShortcutInstaller.setRebootingText(installer, installer.getString(R.string.rebooting));

        switch (newValue.toString()) {

            case "reboot": {
                ShortcutInstaller.setShortcutLabel(installer, "reboot");
                // The confirm text puts the lower-cased action title into the generic confirm
                // message.
                ShortcutInstaller.setConfirmLabel(installer, String.format(installer.getString(R.string.confirm_dialog_message), installer.getString(R.string.normal_reboot_title).toLowerCase()));
                ShortcutInstaller.setIconResource(installer, R.drawable.ic_normal_reboot);
                ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.normal_reboot_title));
                break;
            }

            case "fast": {
                ShortcutInstaller.setShortcutLabel(installer, "fast");
                ShortcutInstaller.setConfirmLabel(installer, String.format(installer.getString(R.string.confirm_dialog_message), installer.getString(R.string.fast_reboot_title).toLowerCase()));
                ShortcutInstaller.setIconResource(installer, R.drawable.ic_fast_reboot);
                ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.fast_reboot_title));
                break;
            }

            case "safe_mode": {
                ShortcutInstaller.setShortcutLabel(installer, "safe_mode");
                // Safe mode, bootloader and recovery use the alternate confirm format instead of
                // the generic one.
                ShortcutInstaller.setConfirmLabel(installer, String.format(installer.getString(R.string.confirm_dialog_message_alt), installer.getString(R.string.safe_mode_reboot_title).toLowerCase()));
                // Safe mode takes its icon from getSafeModeIcon rather than from a fixed drawable.
                ShortcutInstaller.setIconResource(installer, ShortcutInstaller.getSafeModeIcon(installer));
                // When isItalian is true, a fixed short name replaces the resource title; the bl
                // case follows the same pattern.
                if (ShortcutInstaller.isItalian(installer)) {
                    ShortcutInstaller.setShortcutName(installer, "Provvisoria");
                } else {
                    ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.safe_mode_reboot_title));
				}
				break;
			}

			case "bl": {
				final String targetString;
				ShortcutInstaller.setShortcutLabel(installer, "bl");
				// The "bl" key becomes a download-mode shortcut when hasExtraModes is true and a
				// fastboot shortcut otherwise; targetString holds the title that goes into the
				// confirm message.
				if (ShortcutInstaller.hasExtraModes(installer)) {
					targetString = installer.getString(R.string.download_mode_title_text);
					ShortcutInstaller.setIconResource(installer, R.drawable.ic_download_mode);
					if (ShortcutInstaller.isItalian(installer)) {
						ShortcutInstaller.setShortcutName(installer, "Download");
					} else {
						ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.download_mode_title_text));
					}
					// The label switches to "dl" only when the helper uses the alternate download
					// path, so RootCommandTask then runs downloadCommands instead of
					// bootloaderCommands.
					if (ShortcutInstaller.getRebootHelper(installer).usesAltDownload()) {
						ShortcutInstaller.setShortcutLabel(installer, "dl");
					}
				} else {
					targetString = installer.getString(R.string.fastboot_mode_title_text);
					ShortcutInstaller.setIconResource(installer, R.drawable.ic_bootloader_reboot);
					if (ShortcutInstaller.isItalian(installer)) {
						ShortcutInstaller.setShortcutName(installer, "Fastboot");
					} else {
						ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.fastboot_mode_title_text));
					}
				}
				ShortcutInstaller.setConfirmLabel(installer, String.format(installer.getString(R.string.confirm_dialog_message_alt), targetString.toLowerCase()));
				break;
			}

			case "recovery": {
				ShortcutInstaller.setShortcutLabel(installer, "recovery");
				ShortcutInstaller.setConfirmLabel(installer, String.format(installer.getString(R.string.confirm_dialog_message_alt), installer.getString(R.string.recovery_reboot_title).toLowerCase()));
				ShortcutInstaller.setIconResource(installer, R.drawable.ic_recovery_reboot);
				ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.recovery_reboot_title));
				break;
			}

			case "pwroff": {
				ShortcutInstaller.setShortcutLabel(installer, "pwroff");
				ShortcutInstaller.setConfirmLabel(installer, installer.getString(R.string.confirm_dialog_message_pwroff));
				ShortcutInstaller.setIconResource(installer, R.drawable.ic_power_off);
				ShortcutInstaller.setRebootingText(installer, installer.getString(R.string.turning_off));
				ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.power_off_title));
				break;
			}

			// Screen lock sets no confirm label, so the installer keeps whatever confirm text it
			// last held.
			case "screen_lock": {
				ShortcutInstaller.setShortcutLabel(installer, "screen_lock");
				ShortcutInstaller.setIconResource(installer, R.drawable.ic_screen_lock);
				ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.screen_lock_title));
				break;
			}

			case "systemui": {
				ShortcutInstaller.setShortcutLabel(installer, "systemui");
				ShortcutInstaller.setConfirmLabel(installer, installer.getString(R.string.confirm_dialog_message_sysui));
				ShortcutInstaller.setIconResource(installer, R.drawable.ic_restart_ui);
				ShortcutInstaller.setRebootingText(installer, installer.getString(R.string.restart_sysui));
				ShortcutInstaller.setShortcutName(installer, installer.getString(R.string.restart_sysui_title));
				break;
			}

		}

		// This runs after every key, unknown ones included, so the preference shows whatever name
		// and icon the installer currently holds.
		ShortcutInstaller.getActionPref(installer).setTitle(ShortcutInstaller.getShortcutName(installer));
		ShortcutInstaller.getActionPref(installer).setValue(newValue.toString());
		ShortcutInstaller.getActionPref(installer).setIcon(installer.getResources().getDrawable(ShortcutInstaller.getIconResource(installer)));
		// A new click listener replaces the old one on each change and reads the installer state
		// when it is clicked.
		ShortcutInstaller.getInstallPref(installer).setOnPreferenceClickListener(new ShortcutClickListener(this));

		// Returning false stops the framework from storing the value again, since setValue above
		// already stored it.
		return false;
	}

}
