/*
 * Adds no behaviour to LinearLayout; its two constructors let it be built in code or inflated from
 * layout XML.
 */
package com.draremex.app.Main.Video.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GoodAdView extends LinearLayout {
    public GoodAdView(Context context) {

        super(context);
    }

    public GoodAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
