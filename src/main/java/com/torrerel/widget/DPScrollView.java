/*
 * A ScrollView with the two standard constructors, the shorter passing null attributes, and no
 * added behavior.
 */
package com.torrerel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DPScrollView extends ScrollView {

    public DPScrollView(Context context) {
        this(context, null);
    }

    public DPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
