/*
 * Runs a three-slide onboarding flow whose last slide is a CheckboxSlide; that slide's checkbox
 * state enables or disables the done button. Finishing the flow stores the acceptedDisclaimer and
 * intro_shown preferences, logs a "done" analytics event and opens QuickRebootMain. Closing the
 * activity without finishing logs "exit" instead. The donePressed flag links onDonePressed to
 * onDestroy, and onCheckboxSlide tracks when the user leaves the checkbox slide.
 */
package com.velnemex.quickreboot.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import app.ui.intro.slides.CheckboxSlide;

import com.velnemex.quickreboot.R;
import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class IntroActivity extends AppIntro2 {

    /**
     * Set in onDonePressed before finish(), so onDestroy can tell a completed intro from one that
     * was left early; it defaults to false.
     */
    public boolean donePressed;
    /**
     * True while the checkbox slide is showing, so onSlideChanged restores progress only once on
     * leaving it.
     */
    public boolean onCheckboxSlide;
    public FirebaseAnalytics analytics;

    /**
     * Half alpha gives the disabled done button a dimmed look, which shows the user it cannot be
     * pressed yet.
     */
    public void setDoneButtonEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
        doneButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public void enableProgress(boolean enable) {
        setProgressButtonEnabled(enable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Additional customization
        setFadeAnimation();
        // With skip hidden, the intro ends only through done or by leaving the activity.
        showSkipButton(false);
        setProgressButtonEnabled(true);

        addSlide(AppIntroFragment.newInstance(
            getString(R.string.app_intro_slide_one_title),
            getString(R.string.app_intro_slide_one_desc), R.drawable.ic_intro_slide_one,
            Color.parseColor("#212e3b")
        ));

        addSlide(AppIntroFragment.newInstance(
            getString(R.string.app_intro_slide_two_title),
            getString(R.string.app_intro_slide_two_desc), R.drawable.ic_intro_slide_two,
            Color.parseColor("#212e3b")
        ));

        // Third slide carries a checkbox that gates the done button
        CharSequence title = getString(R.string.app_intro_slide_three_title);
        int bgColor = Color.parseColor("#212e3b");
        CheckboxSlide checkboxSlide = new CheckboxSlide();
        Bundle args = new Bundle();
        args.putString("title", title != null ? title.toString() : null);
        args.putString("title_typeface", null);
        args.putString("desc", "");
        args.putString("desc_typeface", null);
        args.putInt("drawable", R.drawable.ic_intro_slide_three);
        args.putInt("bg_color", bgColor);
        args.putInt("title_color", 0);
        args.putInt("desc_color", 0);
        checkboxSlide.setArguments(args);
        // The back-reference lets the slide call into this activity while it is showing.
        checkboxSlide.introActivity = this;
        addSlide(checkboxSlide);
    }

    @Override
    public void onDestroy() {
        // If the user didn't tap 'Done', log the introduction as exited.
        if(!donePressed) {
            Bundle bundle = new Bundle();
            bundle.putString("status", "exit");
            // analytics is set in onCreate, so it is non-null by the time onDestroy runs.
            analytics.logEvent("app_introduction", bundle);
        }

        super.onDestroy();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        onDonePressed();

        // This must be set before finish(), so the onDestroy that follows does not also log an
        // "exit" event.
        donePressed = true;

        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("acceptedDisclaimer", true).apply();

        Bundle bundle = new Bundle();
        bundle.putString("status", "done");
        analytics.logEvent("app_introduction", bundle);

        // Set the preferences
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("intro_shown", true).apply();

        // The main screen starts and the intro finishes, so pressing back does not return to the
        // intro.
        startActivity(new Intent(this, QuickRebootMain.class));
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        onSlideChanged();

        // The back button is toggled only in left-to-right layouts: it is disabled on the first
        // slide and enabled on any other.
        if (!isRtl()) {
            if (getSlides().get(0) == newFragment) {
                setButtonState(backButton, false);
            } else {
                setButtonState(backButton, true);
            }
        }

        if (newFragment instanceof CheckboxSlide) {
            onCheckboxSlide = true;
            // On entering the slide, the done button matches the current checkbox state, so
            // returning to an already checked slide keeps done enabled.
            setDoneButtonEnabled(((CheckboxSlide) newFragment).checkBox.isChecked());
        } else {
            // Progress is turned back on only on the first change after leaving the checkbox
            // slide; later changes leave the buttons as they are.
            if(onCheckboxSlide) {
                onCheckboxSlide = false;
                enableProgress(true);
            }
        }
    }
}
