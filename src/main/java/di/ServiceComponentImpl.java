package di;

import location.TrackingServiceInjector;
import messaging.MessagingServiceInjector;

/**
 * A service's component: the services take their parts from the app's component it holds.
 */
public final class ServiceComponentImpl implements TrackingServiceInjector, MessagingServiceInjector {

    public final SingletonComponentImpl singletonComponent;

    public ServiceComponentImpl(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
