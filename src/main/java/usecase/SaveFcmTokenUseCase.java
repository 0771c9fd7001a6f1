package usecase;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the newest push token in the default SharedPreferences.
 */
public final class SaveFcmTokenUseCase {

    private final Context mContext;

    public SaveFcmTokenUseCase(Context context) {
        mContext = context;
    }

    public void save(String token) {
        // apply() writes in the background and replaces any earlier token.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("fcm_token", token).apply();
    }
}
