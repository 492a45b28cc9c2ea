// Stand-in for the ad SDK's banner view: plain, no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // With no ad served, the banner takes no height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    // Only logs: no ad is served.
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner load requested; no ad is served");
    }
}
