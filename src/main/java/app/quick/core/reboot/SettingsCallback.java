package app.quick.core.reboot;

/**
 * Marks the settings screens.
 */
public interface SettingsCallback {
}
