package di;

import android.content.Context;

import location.LocationTracker;
import messaging.NotificationHandler;
import trackingdata.TrackingRepository;
import usecase.SaveFcmTokenUseCase;

/**
 * The app's component: one of each part for the whole app, made when first asked for.
 */
public final class SingletonComponentImpl {

    public final Provider<TrackingRepository> trackingRepositoryProvider;
    public final Provider<LocationTracker> locationTrackerProvider;
    public final Provider<SaveFcmTokenUseCase> saveFcmTokenUseCaseProvider;
    public final Provider<NotificationHandler> notificationHandlerProvider;

    public SingletonComponentImpl(final Context context) {
        // Each provider builds its part at the first get() only, and returns that instance after
        // that.
        trackingRepositoryProvider = new Provider<TrackingRepository>() {
            @Override
            TrackingRepository create() {
                return new TrackingRepository(context);
            }
        };
        locationTrackerProvider = new Provider<LocationTracker>() {
            @Override
            LocationTracker create() {
                // The tracker gets the same repository instance that everything else uses, so all
                // fixes go into one queue.
                return new LocationTracker(context, trackingRepositoryProvider.get());
            }
        };
        saveFcmTokenUseCaseProvider = new Provider<SaveFcmTokenUseCase>() {
            @Override
            SaveFcmTokenUseCase create() {
                return new SaveFcmTokenUseCase(context);
            }
        };
        notificationHandlerProvider = new Provider<NotificationHandler>() {
            @Override
            NotificationHandler create() {
                return new NotificationHandler(context);
            }
        };
    }

    /**
     * get() is synchronized, so two threads asking first still get one instance. A create() that
     * returns null is called again on the next get().
     */
    public abstract static class Provider<T> {
        private T mInstance;

        abstract T create();

        public synchronized T get() {
            if (mInstance == null) {
                mInstance = create();
            }
            return mInstance;
        }
    }
}
