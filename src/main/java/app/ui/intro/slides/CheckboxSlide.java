/*
 * A fragment for an intro slide that builds its view from its arguments bundle: background colour,
 * title, description, optional text colours and an image. It listens to its check box and forwards
 * each change to the intro activity's Done button. The arguments must be set before onCreateView
 * runs, and introActivity must be assigned before the box is first toggled; otherwise a
 * NullPointerException is thrown.
 */
package app.ui.intro.slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.quickreboot.R;
import com.velnemex.quickreboot.activities.IntroActivity;

/**
 * The intro's disclaimer slide: Done follows its check box.
 */
public class CheckboxSlide extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public CheckBox checkBox;
    /**
     * Must be assigned by whoever adds the slide, because onCheckedChanged calls it on every
     * toggle.
     */
    public IntroActivity introActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.checkbox_slide, container, false);
        // A missing key reads as 0 from the bundle, and colour 0 is fully transparent.
        view.setBackgroundColor(args.getInt("bg_color"));
        TextView title = view.findViewById(R.id.slide_title);
        TextView desc = view.findViewById(R.id.slide_description);
        title.setText(args.getString("title"));
        desc.setText(args.getString("desc"));
        // A colour of 0 keeps the layout's own.
        if (args.getInt("title_color") != 0) title.setTextColor(args.getInt("title_color"));
        if (args.getInt("desc_color") != 0) desc.setTextColor(args.getInt("desc_color"));
        ((ImageView) view.findViewById(R.id.slide_image)).setImageResource(args.getInt("drawable"));
        checkBox = view.findViewById(R.id.disclaimer_checkbox);
        checkBox.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking after ticking disables Done again, so the button always mirrors the current
        // box state.
        introActivity.setDoneButtonEnabled(isChecked);
    }
}
