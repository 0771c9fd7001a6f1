// Stand-in for the ConstraintLayout library (not served): a linear container, which is all the
// app's layouts ask of it.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stacks children as a LinearLayout does. Constraints are ignored, unlike the library.
 */
public class ConstraintLayout extends LinearLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
