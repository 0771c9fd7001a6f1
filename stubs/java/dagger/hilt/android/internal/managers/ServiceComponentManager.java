// Stand-in for Hilt's ServiceComponentManager (hilt-android is not served): made with a service,
// generatedComponent() gives that service's component, asked once of its application's component
// manager.
package dagger.hilt.android.internal.managers;

import android.app.Service;

import dagger.hilt.internal.GeneratedComponentManager;

public final class ServiceComponentManager implements GeneratedComponentManager<Object> {

    private final Service mService;
    private Object mComponent;

    public ServiceComponentManager(Service service) {
        mService = service;
    }

    @Override
    public synchronized Object generatedComponent() {
        if (mComponent == null) {
            // Reuses the application's component; the library builds a separate service component.
            mComponent = ((GeneratedComponentManager<?>) mService.getApplication()).generatedComponent();
        }
        return mComponent;
    }
}
