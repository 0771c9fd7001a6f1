package trackingdata;

import android.content.Context;
import android.util.Log;

import com.alrorex.android.navigation.settings.model.DatabaseHelper;
import com.alrorex.android.navigation.settings.model.Position;
import com.alrorex.android.navigation.settings.networking.ProtocolFormatter;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The queue of positions to report. Each position is queued in DatabaseHelper, then the queue is
 * sent oldest first, each position deleted once the server accepts it. A position the server does
 * not take stays queued, and the queue is sent again with the next position.
 */
public final class TrackingRepository {

    private static final String TAG = TrackingRepository.class.getSimpleName();

    private final Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    // One thread, so positions are queued and sent in the order they come.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created on the executor thread at first use, so opening the database never runs on the
     * caller's thread.
     */
    private DatabaseHelper mDatabase;

    public TrackingRepository(Context context) {
        mContext = context;
    }

    public void add(final Position position) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase == null) {
                    mDatabase = new DatabaseHelper(mContext);
                }
                mDatabase.insertPosition(position);
                sendQueue();
            }
        });
    }

    private void sendQueue() {
        Position position;
        // Oldest first. Stopping at the first failure keeps the later positions behind it, in
        // order.
        while ((position = mDatabase.selectPosition()) != null) {
            if (!send(ProtocolFormatter.formatRequest(mContext, position))) {
                return;
            }
            // Deleted only after the server accepts, so a position that fails is sent again later.
            mDatabase.deletePosition(position.getId());
        }
    }

    private boolean send(String url) {
        // The position travels in the URL; the body is empty only because POST needs one.
        Request request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
        try (Response response = mClient.newCall(request).execute()) {
            // Only 2xx counts as accepted; any other code keeps the position queued.
            return response.isSuccessful();
        } catch (IOException e) {
            Log.w(TAG, "send: " + e.getMessage());
            return false;
        }
    }
}
