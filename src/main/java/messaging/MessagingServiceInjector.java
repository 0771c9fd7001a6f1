package messaging;

/**
 * A component that can equip the push message service.
 */
public interface MessagingServiceInjector {
}
