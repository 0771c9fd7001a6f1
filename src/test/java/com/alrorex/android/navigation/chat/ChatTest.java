package com.alrorex.android.navigation.chat;

import static com.alrorex.android.support.TestServer.await;
import static com.alrorex.android.support.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrorex.android.R;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.network.NetworkManager;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The chat against a server on this machine at the ports the app uses: REST on 80, the chat
 * socket on 9001.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The answer to the tasks list NavigationActivity loads first. It is enqueued in setUp so that
     * the chat's requests come after it.
     */
    private static final String TASKS = "{\"status\":1,\"data\":[]}";
    /**
     * One message comes from chattable_id 7, this device's device_id, and one from u1. The next
     * link tells the chat that an earlier page exists.
     */
    private static final String CHAT = "{\"status\":1,\"data\":{\"id\":\"31\",\"hash\":\"c0ffee31\",\"messages\":{"
            + "\"data\":[{\"chattable_id\":\"7\",\"content\":\"On my way\",\"sender_name\":\"Van 7\"},"
            + "{\"chattable_id\":\"u1\",\"content\":\"Ring twice\",\"sender_name\":\"Dispatch\"}],"
            + "\"meta\":{\"pagination\":{\"links\":{\"next\":\"http://localhost/chat/messages?page=2\"}}}}}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Concurrent, because the socket server's listener adds to it on its own threads while the
     * test polls.
     */
    private final Set<String> joined = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private SocketIOServer socketServer;
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("localhost"), 80);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_server", "http://localhost").putString("imei", "123456789012345")
                .putString("device_id", "7").commit();
        // Reset after the preferences are written, so the network state is built from this server
        // address.
        NetworkManager.reset();
        server.enqueue(json(200, TASKS));
    }

    /**
     * Started only by the tests that need it; chatErrorsShowTheirStates runs with no socket
     * server.
     */
    private void startSocketServer() {
        Configuration configuration = new Configuration();
        configuration.setHostname("localhost");
        configuration.setPort(9001);
        // Connections of an earlier run may still wait on the port.
        configuration.getSocketConfig().setReuseAddress(true);
        socketServer = new SocketIOServer(configuration);
        // Records each room hash the client joins, so tests can wait for the join.
        socketServer.addEventListener("join", String.class, (client, hash, ack) -> {
            client.joinRoom(hash);
            joined.add(hash);
        });
        socketServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Leaving the chat disconnects its socket, which would else rejoin the next test's server.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (socketServer != null) {
            socketServer.stop();
        }
        server.shutdown();
    }

    private void openChat() {
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_chat);
    }

    private void refreshChat() {
        ((ChatFragment) activity.getFragmentManager().findFragmentById(R.id.frameLayout_navigation_container)).onRefresh();
    }

    private RecyclerView messages() {
        return activity.findViewById(R.id.recyclerView_messages_list);
    }

    private String content(int row) {
        return ((TextView) messages().getChildAt(row).findViewById(R.id.textView_message)).getText().toString();
    }

    @Test
    public void theChatShowsPagesBackSendsAndReceivesLiveMessages() throws Exception {
        startSocketServer();
        server.enqueue(json(200, CHAT));
        openChat();
        await(() -> messages() != null && messages().getChildCount() == 2);
        // The device's own message (chattable_id 7) has no sender view; the other one shows its
        // sender_name.
        assertNull(messages().getChildAt(0).findViewById(R.id.textView_sender_email));
        assertEquals("Dispatch", ((TextView) messages().getChildAt(1).findViewById(R.id.textView_sender_email))
                .getText().toString());

        // An empty meta has no next link, so the following click reports all_data_loaded and sends
        // no request.
        server.enqueue(json(200, "{\"status\":1,\"data\":[{\"chattable_id\":\"u1\",\"content\":\"Good morning\"}],"
                + "\"meta\":[]}"));
        activity.findViewById(R.id.button_load_earlier_messages).performClick();
        await(() -> messages().getChildCount() == 3);
        // Earlier messages are inserted at the top of the list.
        assertEquals("Good morning", content(0));
        assertEquals("On my way", content(1));
        activity.findViewById(R.id.button_load_earlier_messages).performClick();
        assertEquals(activity.getString(R.string.all_data_loaded), ShadowToast.getTextOfLatestToast());

        EditText field = activity.findViewById(R.id.editText_message);
        // Sending with an empty field makes no request. The four requests are the tasks list, the
        // history, page 2 and the one send.
        activity.findViewById(R.id.button_send_message).performClick();
        server.enqueue(json(200, "{\"status\":1}"));
        field.setText("Delivered");
        activity.findViewById(R.id.button_send_message).performClick();
        // The field is cleared right after the click, before the answer arrives.
        assertEquals("", field.getText().toString());
        server.takeRequest();
        server.takeRequest();
        assertEquals("/api/v2/tracker/chat/messages?imei=123456789012345&page=2", server.takeRequest().getPath());
        RecordedRequest send = server.takeRequest();
        assertEquals("/api/v2/tracker/chat/messages?imei=123456789012345", send.getPath());
        // Form body: the typed content, then the chat_id taken from the history's id 31.
        assertEquals("content=Delivered&chat_id=31", send.getBody().readUtf8());
        assertEquals(4, server.getRequestCount());

        // The client joins the room named by the chat's hash once the history has loaded.
        await(() -> joined.contains("c0ffee31"));
        // A live event carries the message under a "message" key and is appended at the bottom as
        // row 3.
        socketServer.getRoomOperations("c0ffee31").sendEvent("message",
                Collections.singletonMap("message", Collections.singletonMap("content", "Live")));
        await(() -> messages().getChildCount() == 4);
        assertEquals("Live", content(3));
    }

    @Test
    public void aSocketJoinedBeforeTheHistoryJoinsTheChatAndTellsSendersApart() {
        startSocketServer();
        // The history fails, so the socket joins before any chat hash is known.
        server.enqueue(new MockResponse().setResponseCode(500));
        openChat();
        // "-" is the room joined while no hash is known.
        await(() -> joined.contains("-"));
        server.enqueue(json(200, CHAT));
        refreshChat();
        // After a successful refresh the client joins the real hash as well.
        await(() -> joined.contains("c0ffee31"));

        Map<String, String> live = new HashMap<>();
        live.put("chattable_id", "u1");
        live.put("content", "Call me");
        live.put("sender_name", "Dispatch");
        socketServer.getRoomOperations("c0ffee31").sendEvent("message", Collections.singletonMap("message", live));
        await(() -> messages().getChildCount() == 3);
        assertEquals("Dispatch", ((TextView) messages().getChildAt(2).findViewById(R.id.textView_sender_email))
                .getText().toString());
        // The live message made the chat reload its history, answered here without it.
        server.enqueue(json(200, CHAT));
        // The reloaded history replaces the list, so it falls back to 2 rows.
        await(() -> messages().getChildCount() == 2);

        // This answer has no meta at all; earlier messages still load.
        server.enqueue(json(200, "{\"status\":1,\"data\":[{\"chattable_id\":\"u1\",\"content\":\"Good morning\"}]}"));
        activity.findViewById(R.id.button_load_earlier_messages).performClick();
        await(() -> messages().getChildCount() == 3);
        assertEquals("Good morning", content(0));
    }

    @Test
    public void chatErrorsShowTheirStates() {
        server.enqueue(new MockResponse().setResponseCode(500));
        openChat();
        // A 500 shows error_happened first and error_connecting last, together with the
        // failed-download state.
        await(() -> activity.getString(R.string.error_connecting).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.textView_failed_to_download_data).isShown());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_happened)));

        // A dropped connection gives the network-check toast instead.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        refreshChat();
        await(() -> ShadowToast.showedToast(activity.getString(R.string.error_check_network_connection)));

        // An empty message list hides the list and shows the no-data text.
        server.enqueue(json(200, "{\"status\":1,\"data\":{\"id\":\"31\",\"hash\":\"c0ffee31\",\"messages\":{\"data\":[],\"meta\":[]}}}"));
        refreshChat();
        await(() -> activity.findViewById(R.id.textView_no_data).isShown());
        assertEquals(View.GONE, messages().getVisibility());

        // Cleared so the error_happened toast from above cannot satisfy the wait below.
        ShadowToast.reset();
        server.enqueue(new MockResponse().setResponseCode(500));
        ((EditText) activity.findViewById(R.id.editText_message)).setText("Lost");
        activity.findViewById(R.id.button_send_message).performClick();
        // The send button stays disabled while a send is in flight and is enabled again after a
        // failure.
        assertFalse(activity.findViewById(R.id.button_send_message).isEnabled());
        await(() -> ShadowToast.showedToast(activity.getString(R.string.error_happened)));
        assertTrue(activity.findViewById(R.id.button_send_message).isEnabled());
    }
}
