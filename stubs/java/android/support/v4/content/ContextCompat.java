// Stand-in for the support library's ContextCompat (not served): the colour look-up it makes.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Calls Context.getColor, API 23 and up. The library also covers older versions.
        return context.getColor(id);
    }
}
