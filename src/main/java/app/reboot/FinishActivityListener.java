/*
 * Dismisses the dialog on click and, only when the helper is in override mode, also finishes the
 * host activity unless it is already finishing.
 */
package app.reboot;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishActivityListener implements DialogInterface.OnClickListener {

    public final RebootHelper dialog;

    public FinishActivityListener(RebootHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The context is cast to Activity, so in override mode the helper must hold an activity
        // context.
        if (dialog.overrideMode && !((Activity) dialog.context).isFinishing()) {
            ((Activity) dialog.context).finish();
        }
    }
}
