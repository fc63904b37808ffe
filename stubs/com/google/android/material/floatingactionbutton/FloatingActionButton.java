// Stand-in for Material's FloatingActionButton (not served by any registry here): a framework
// Button, so that it shows the word the layout gives it.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
