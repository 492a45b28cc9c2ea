/*
 * Dialog button listener whose click only dismisses the dialog that raised it, whichever button
 * was pressed.
 */
package app.reboot;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {

	public CloseDialogListener(RebootHelper dialog) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
