/*
 * On click, runs a new RootCommandTask with the action key "int_reboot", which the task maps to
 * the framework reboot commands, and shows the localized rebooting text as the progress message.
 */
package app.reboot;

import android.content.DialogInterface;

import com.velnemex.quickreboot.R;

public class IntRebootListener implements DialogInterface.OnClickListener {

    public final RebootHelper dialog;

    public IntRebootListener(RebootHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new RootCommandTask().configure(dialog.context, dialog.shouldShowDialog(), dialog.context.getString(R.string.rebooting)).execute("int_reboot");
    }
}
