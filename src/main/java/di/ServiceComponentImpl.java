package di;

/**
 * A service's component: the services take their parts from the app's component it holds.
 */
public final class ServiceComponentImpl {

    /**
     * Shared with the app, so services get the same single instances.
     */
    public final SingletonComponentImpl singletonComponent;

    public ServiceComponentImpl(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
