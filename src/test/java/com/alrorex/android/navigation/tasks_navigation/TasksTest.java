package com.alrorex.android.navigation.tasks_navigation;

import static com.alrorex.android.support.TestServer.await;
import static com.alrorex.android.support.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrorex.android.R;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.navigation.tasks_navigation.tasks_list.TasksListAdapter;
import com.alrorex.android.support.TestServer;
import com.alrorex.android.utils.DateTimeUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private static final String OK = "{\"status\":1}";

    private final MockWebServer server = new MockWebServer();
    private NavigationActivity activity;
    /**
     * How many requests request() has already taken off the server.
     */
    private int taken;

    @Before
    public void setUp() throws Exception {
        server.start();
        TestServer.logIn(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Every task shares the same addresses and times. delivery_time_to does not parse, so its time
     * left shows "-".
     */
    private static String task(String id, String status, String title) {
        return "{\"id\":\"" + id + "\",\"status\":\"" + status + "\",\"title\":\"" + title + "\","
                + "\"pickup_address\":\"1 Depot Road\",\"delivery_address\":\"12 High Street\","
                + "\"pickup_time_from\":\"2026-12-14 08:00:00\",\"pickup_time_to\":\"2026-12-14 09:30:00\","
                + "\"delivery_time_from\":\"2026-12-14 10:00:00\",\"delivery_time_to\":\"not a date\"}";
    }

    private static MockResponse tasks(String... tasks) {
        return json(200, "{\"status\":1,\"data\":[" + String.join(",", tasks) + "]}");
    }

    private void start() {
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitRows(int listId, int rows) {
        await(() -> list(listId) != null && list(listId).getChildCount() == rows && shown(listId) == (rows > 0));
    }

    private void openTask(int listId) {
        list(listId).getChildAt(0).performClick();
        await(() -> shown(R.id.button_success) || shown(R.id.textView_details_pick_up_location_content_text));
    }

    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's request of the given number, counting from the first. */
    private RecordedRequest request(int number) throws InterruptedException {
        await(() -> server.getRequestCount() >= number);
        RecordedRequest request = null;
        while (taken < number) {
            request = server.takeRequest();
            taken++;
        }
        return request;
    }

    /**
     * One down, two moves and an up on the same gesture. Pulling the refresh layout down this far
     * starts a reload.
     */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 60, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 70, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 70, toY, 0));
    }

    @Test
    public void theListShowsFourSectionsAndTheFilterNarrowsThem() throws Exception {
        // Status 1 is open, 2 in progress, 3 failed and 9 completed. The task with status "-" fits
        // no section and is shown in none.
        server.enqueue(tasks(task("1", "1", "Open one"), task("2", "2", "Going"), task("3", "3", "Broke"),
                task("4", "9", "Done"), task("5", "1", "Open two"), task("6", "-", "No status")));
        start();
        awaitRows(R.id.recyclerView_open, 2);
        assertEquals("/api/v2/tracker/tasks?imei=123456789012345", request(1).getPath());
        assertEquals(1, list(R.id.recyclerView_in_progress).getChildCount());
        assertEquals(1, list(R.id.recyclerView_failed).getChildCount());
        assertEquals(1, list(R.id.recyclerView_completed).getChildCount());
        TextView status = list(R.id.recyclerView_completed).getChildAt(0).findViewById(R.id.textView_delivery_status);
        assertEquals(activity.getString(R.string.status_completed), status.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Filter item 3 shows only the failed section; item 0 shows all of them again.
        shadowOf(filter).clickOnItem(3);
        assertTrue(shown(R.id.recyclerView_failed));
        assertTrue(!shown(R.id.recyclerView_open) && !shown(R.id.recyclerView_in_progress)
                && !shown(R.id.recyclerView_completed));
        // A reload while one section shows fills the hidden ones too.
        server.enqueue(tasks(task("1", "1", "Open one"), task("3", "3", "Broke"), task("4", "9", "Done"),
                task("7", "3", "Broke again")));
        drag(activity.findViewById(R.id.swipeRefreshLayout_container), 10, 600);
        awaitRows(R.id.recyclerView_failed, 2);

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(shown(R.id.recyclerView_open) && shown(R.id.recyclerView_completed));
        assertEquals(1, list(R.id.recyclerView_open).getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedRowKeepsNoStatusOrTimeOfTheTaskBefore() {
        ArrayList<Task> tasks = new ArrayList<>();
        // The same row holder is bound to a completed task first, then to a task that has only a
        // title.
        tasks.add(new Gson().fromJson(task("4", "9", "Done"), Task.class));
        RecyclerView.Adapter adapter = new TasksListAdapter(RuntimeEnvironment.getApplication(), tasks, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        tasks.set(0, new Gson().fromJson("{\"title\":\"Unknown\"}", Task.class));
        adapter.onBindViewHolder(row, 0);
        // The second bind clears the status, the time and the background rather than keeping those
        // of the first task.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.textView_delivery_status)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.textView_delivery_time_to)).getText().toString());
        assertEquals(Color.TRANSPARENT,
                ((ColorDrawable) row.itemView.findViewById(R.id.frameLayout_details_container).getBackground()).getColor());
    }

    @Test
    public void pullingTheListDownReloadsIt() throws Exception {
        server.enqueue(tasks(task("1", "1", "Open one")));
        server.enqueue(tasks(task("1", "1", "Open one"), task("2", "1", "Open two")));
        start();
        awaitRows(R.id.recyclerView_open, 1);

        drag(activity.findViewById(R.id.swipeRefreshLayout_container), 10, 600);
        awaitRows(R.id.recyclerView_open, 2);
        // Exactly two requests: the first load and one pull.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void acceptingOffersDirectionsAndFailingAfterConfirmationReturnsToTheList() throws Exception {
        server.enqueue(tasks(task("101", "1", "Parcels")));
        server.enqueue(json(200, OK));
        server.enqueue(json(200, OK));
        start();
        awaitRows(R.id.recyclerView_open, 1);
        openTask(R.id.recyclerView_open);
        assertEquals(activity.getString(R.string.accept), text(R.id.button_success));
        assertEquals("Pick up from 1 Depot Road", text(R.id.textView_details_pick_up_location_content_text));
        // The time left spans pickup_time_from to pickup_time_to: 08:00 to 09:30 gives 0 d 1 h 30
        // min.
        assertEquals("Time left: 0 d 1 h 30 min", text(R.id.textView_details_pick_up_time_to_content_time_left_text));
        assertEquals("-", text(R.id.textView_details_delivery_time_to_content_time_left_text));

        activity.findViewById(R.id.button_success).performClick();
        // Accepting sends status=2 and turns the button into "complete".
        assertEquals("/api/v2/tracker/tasks/101?imei=123456789012345&status=2", request(2).getPath());
        await(() -> text(R.id.button_success).equals(activity.getString(R.string.complete)));
        // Confirming the dialog opens navigation to the pickup address, with its spaces encoded.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals("google.navigation:q=1%20Depot%20Road", maps.getData().toString());

        activity.findViewById(R.id.button_failure).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Failing after confirmation sends a PUT with status=3 and returns to the list.
        RecordedRequest fail = request(3);
        assertEquals("PUT", fail.getMethod());
        assertEquals("/api/v2/tracker/tasks/101?imei=123456789012345&status=3", fail.getPath());
        await(() -> shown(R.id.recyclerView_open));
    }

    @Test
    public void reopenSendsOneAndAFailedUpdateSaysWhy() throws Exception {
        server.enqueue(tasks(task("102", "2", "Flowers")));
        // The answers in order: a 500 for the first failure, a dropped connection for the second,
        // and success for the reopen.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(json(200, OK));
        start();
        awaitRows(R.id.recyclerView_in_progress, 1);
        openTask(R.id.recyclerView_in_progress);

        activity.findViewById(R.id.button_failure).performClick();
        // The negative button of the failure dialog reopens the task with status=1.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        await(() -> activity.getString(R.string.error_happened).equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.button_failure).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        await(() -> activity.getString(R.string.check_network_connection).equals(ShadowToast.getTextOfLatestToast()));
        // Failed updates leave the task screen open.
        assertTrue(shown(R.id.button_failure));

        activity.findViewById(R.id.button_failure).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("/api/v2/tracker/tasks/102?imei=123456789012345&status=1", request(4).getPath());
        await(() -> shown(R.id.recyclerView_in_progress));
    }

    @Test
    public void aSignedTaskIsSubmittedAsCompletedAndTheListIsReloaded() throws Exception {
        server.enqueue(tasks(task("102", "2", "Flowers")));
        server.enqueue(json(200, OK));
        // Both the refresh and the list shown again ask for the tasks.
        server.enqueue(tasks(task("102", "9", "Flowers")));
        server.enqueue(tasks(task("102", "9", "Flowers")));
        start();
        awaitRows(R.id.recyclerView_in_progress, 1);
        openTask(R.id.recyclerView_in_progress);
        activity.findViewById(R.id.button_success).performClick();
        await(() -> shown(R.id.button_submit));

        // Submitting with an empty signature pad shows an error and sends nothing.
        activity.findViewById(R.id.button_submit).performClick();
        assertEquals(activity.getString(R.string.error_happened), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        ViewGroup pad = activity.findViewById(R.id.linearLayout_signature);
        // Gives the pad a size so that the drag draws on it.
        pad.layout(0, 0, 400, 300);
        drag(pad.getChildAt(0), 20, 200);
        activity.findViewById(R.id.button_submit).performClick();
        RecordedRequest submit = request(2);
        assertEquals("/api/v2/tracker/tasks/102?imei=123456789012345&status=9", submit.getPath());
        // The signature image travels in the form body of the status=9 request.
        assertTrue(submit.getBody().readUtf8().startsWith("signature=iVBORw0KGgo"));

        awaitRows(R.id.recyclerView_completed, 1);
        assertEquals("/api/v2/tracker/tasks?imei=123456789012345", request(3).getPath());
    }

    @Test
    public void listErrorsShowTheirStates() throws Exception {
        // A 500 shows the failed-download state, a dropped connection the network toast, and an
        // empty list the no-data text.
        server.enqueue(new MockResponse().setResponseCode(500));
        start();
        await(() -> shown(R.id.textView_failed_to_download_data));
        assertEquals(activity.getString(R.string.error_happened), ShadowToast.getTextOfLatestToast());

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        drag(activity.findViewById(R.id.swipeRefreshLayout_container), 10, 600);
        await(() -> activity.getString(R.string.error_check_network_connection).equals(ShadowToast.getTextOfLatestToast()));

        server.enqueue(tasks());
        drag(activity.findViewById(R.id.swipeRefreshLayout_container), 10, 600);
        await(() -> shown(R.id.textView_no_data));
        assertTrue(!shown(R.id.textView_failed_to_download_data));
    }

    @Test
    public void datesThatDoNotParseGiveNull() {
        // A month of 13 gives null rather than rolling over into the next year.
        assertNull(DateTimeUtils.createDate("yyyy-MM-dd HH:mm:ss", "2026-13-45 10:00:00"));
        // 08:00 to 10:03 the next day is 1 day, 2 hours and 3 minutes.
        assertEquals("1 d 2 h 3 min", DateTimeUtils.getDifference(RuntimeEnvironment.getApplication(),
                DateTimeUtils.createDate("yyyy-MM-dd HH:mm:ss", "2026-12-14 08:00:00"),
                DateTimeUtils.createDate("yyyy-MM-dd HH:mm:ss", "2026-12-15 10:03:00")));
    }
}
