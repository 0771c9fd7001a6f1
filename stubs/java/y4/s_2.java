// Stand-in for Firebase's renamed RemoteMessage (not served): a received message over its raw
// Bundle u; w caches its notification part, b() gives its data keys.
package y4;

import android.os.Bundle;

import java.util.Map;

import p.e_2;

public final class s_2 {

    public final Bundle u;
    public k_2 w;
    private e_2 mData;

    public s_2(Bundle bundle) {
        u = bundle;
    }

    /** The data keys: every string extra but the notification's and the delivery's own. */
    public Map<String, String> b() {
        if (mData == null) {
            mData = new e_2();
            for (String key : u.keySet()) {
                Object value = u.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    mData.put(key, (String) value);
                }
            }
        }
        return mData;
    }
}
