// Stand-in for the design library's Snackbar (not served): shows the message briefly at the bottom
// of the screen, as a toast.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar {

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private final Toast mToast;

    private Snackbar(Toast toast) {
        mToast = toast;
    }

    /**
     * Shows a Toast, not a bar in the view's layout. It has no action button or callbacks, unlike
     * the library.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(Toast.makeText(view.getContext(), text, duration));
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    public void show() {
        mToast.show();
    }
}
