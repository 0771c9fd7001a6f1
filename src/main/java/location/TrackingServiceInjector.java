package location;

/**
 * A component that can equip the tracking service.
 */
public interface TrackingServiceInjector {
}
