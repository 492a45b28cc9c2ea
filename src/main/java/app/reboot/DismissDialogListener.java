/*
 * Dialog button listener whose click only dismisses the dialog that raised it, whichever button
 * was pressed.
 */
package app.reboot;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	public DismissDialogListener(RebootHelper dialog) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
