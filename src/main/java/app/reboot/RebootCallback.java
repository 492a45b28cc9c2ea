package app.reboot;

/**
 * Marks the classes that start reboot actions.
 */
public interface RebootCallback {
}
