package com.belriria.utils.calligraphy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An interface to be implemented if you want to provide custom font loading into your Activities.
 */
interface CalligraphyActivityFactory {

    /**
     * Called for each inflated view; returns the view to use, which may be the one passed in.
     */
    View onActivityCreateView(View parent, View view, String name, Context context, AttributeSet attrs);
}
