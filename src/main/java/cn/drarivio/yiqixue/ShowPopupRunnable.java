/*
 * Marks the city data as loaded and adds the letter overlay to the window. The overlay is a
 * translucent, wrap-sized view that takes neither focus nor touches, so taps reach the window
 * beneath.
 */
package cn.drarivio.yiqixue;

import android.graphics.PixelFormat;
import android.view.WindowManager;

class ShowPopupRunnable implements Runnable {
    final CityAcitvity activity;

    ShowPopupRunnable(CityAcitvity cityAcitvity) {
        activity = cityAcitvity;
    }

    public void run() {
        activity.dataLoaded = true;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The overlay is not added once the activity is finishing, because its window is going
        // away.
        if(!activity.isFinishing()){
            activity.windowManager.addView(activity.letterOverlay, lp);
        }
    }
}
