// Stand-in for Hilt's renamed service component manager (not served): made with a service, d()
// gives that service's component, asked once of its application's component holder.
package m6;

import android.app.Service;

import o6.b_2;

public final class h_2 {

    private final Service mService;
    private Object mComponent;

    public h_2(Service service) {
        mService = service;
    }

    public synchronized Object d() {
        if (mComponent == null) {
            mComponent = ((b_2) mService.getApplication()).d();
        }
        return mComponent;
    }
}
