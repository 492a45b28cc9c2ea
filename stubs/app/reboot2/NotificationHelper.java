// Stand-in for the push notification library's setup (renamed): plain, it only keeps its settings.
package app.reboot2;

import android.content.Context;

public class NotificationHelper {

    public enum Style { Notification }

    private static final NotificationHelper shared = new NotificationHelper();

    public Context context;
    public Style style;
    public boolean autoCancel;
    public boolean immersive;

    // the shared instance
    public static NotificationHelper instance() {
        return shared;
    }

    public static Builder builder(Context context) {
        Builder builder = new Builder();
        builder.context = context;
        return builder;
    }

    public static class Builder {

        public Context context;
        public Style style;
        public boolean autoCancel;

        // Keeps the settings on the shared instance.
        public void build() {
            NotificationHelper helper = instance();
            helper.context = context;
            helper.style = style;
            helper.autoCancel = autoCancel;
        }
    }
}
