// Stand-in for MathView (a TeX-rendering WebView, not served): keeps and shows the text it is given, unrendered.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
