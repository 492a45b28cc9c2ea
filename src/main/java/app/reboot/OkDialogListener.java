/*
 * Click listener that only dismisses its dialog; the task's root-denied alert uses it for its
 * close button.
 */
package app.reboot;

import android.content.DialogInterface;

public class OkDialogListener implements DialogInterface.OnClickListener {

	public OkDialogListener(RebootHelper dialog) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
