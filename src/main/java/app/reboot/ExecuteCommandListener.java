/*
 * On a dialog button click, starts a RootCommandTask with the helper's context, its
 * progress-dialog setting and the stored command text as the progress message, passing argument as
 * the action key the task switches on.
 */
package app.reboot;

import android.content.DialogInterface;

public class ExecuteCommandListener implements DialogInterface.OnClickListener {

    public final RebootHelper dialog;
    public final String command, argument;

    public ExecuteCommandListener(RebootHelper dialog, String command, String argument) {
        this.dialog = dialog;
        this.command = command;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A new task is built on each click because an AsyncTask instance can execute only once.
        new RootCommandTask().configure(dialog.context, dialog.shouldShowDialog(), command).execute(argument);
    }
}
