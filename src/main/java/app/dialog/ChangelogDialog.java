/*
 * Inflates a layout and fills its changelog text view with the whole raw changelog resource, read
 * as UTF-8. It then shows the view in an alert dialog whose only button closes it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnemex.quickreboot.R;

import java.util.Scanner;

/**
 * Shows the changelog from res/raw/changelog in a dialog closed with OK.
 */
public class ChangelogDialog {

    /**
     * Can be replaced before show is called, but the new layout must contain a changelog_text
     * view.
     */
    public int layoutRes = R.layout.changelog_main;

    public void show(Context context) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.changelog), "UTF-8");
        ((TextView) view.findViewById(R.id.changelog_text)).setText(scanner.useDelimiter("\\A").next());
        scanner.close();
        new AlertDialog.Builder(context).setTitle(R.string.changelog_title).setView(view)
                .setPositiveButton(R.string.ok_button, null).show();
    }
}
