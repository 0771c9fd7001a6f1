package com.alrorex.android.network;

import static com.alrorex.android.support.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alrorex.android.navigation.chat.model.GetEarlierMessagesResult.GetEarlierMessagesResult;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.GetMessagesResult;
import com.alrorex.android.navigation.chat.model.NewMessageResult.Chattable;
import com.alrorex.android.support.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The answers the chat rests on, parsed by NetworkManager's own Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points the app's stored server at this MockWebServer and resets NetworkManager, so each
        // test talks only to its own server.
        TestServer.logIn(context, server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one chat answer with the given chattable spliced into the only participant. Each call
     * uses up one queued answer and makes one request.
     */
    private GetMessagesResult chat(String participant) throws Exception {
        server.enqueue(json(200, "{\"status\":1,\"data\":{\"id\":\"31\",\"hash\":\"c0ffee31\","
                + "\"participants\":[{\"id\":\"1\",\"chattable\":" + participant + "}],"
                + "\"messages\":{\"data\":[{\"chattable_id\":7,\"content\":\"hi\",\"sender_name\":\"Van 7\"}],"
                + "\"meta\":{\"pagination\":{\"total\":25,\"current_page\":1,"
                + "\"links\":{\"next\":\"http://server/chat/messages?page=2\"}}}}}}"));
        return NetworkManager.getChatApi(context).getMessages("123456789012345").execute().body();
    }

    @Test
    public void aMessagesAnswerCarriesItsPaginationAndNextLink() throws Exception {
        GetMessagesResult result = chat("{\"id\":7}");
        assertEquals(1, result.getStatus());
        assertEquals("c0ffee31", result.getData().getHash());
        // The answer sends chattable_id as the number 7, and the model reads it as the string "7".
        assertEquals("7", result.getData().getMessages().getData().get(0).getChattableId());
        assertEquals(25, (int) result.getData().getMessages().getMeta().getPagination().getTotal());
        // The answer carries no count, so -1 is what the model holds when that field is missing.
        assertEquals(-1, (int) result.getData().getMessages().getMeta().getPagination().getCount());
        assertEquals("http://server/chat/messages?page=2",
                result.getData().getMessages().getMeta().getPagination().getLinks().getNext());
        // The imei stored by logIn goes out as a query parameter on the chat path.
        assertEquals("/api/v2/tracker/chat?imei=123456789012345", server.takeRequest().getPath());
    }

    @Test
    public void aMetaThatIsAnEmptyListGivesNoPagination() throws Exception {
        // Here meta is an empty JSON array, not an object. Parsing must still yield a meta, one
        // with no pagination, rather than fail.
        server.enqueue(json(200, "{\"status\":1,\"data\":[{\"content\":\"old\"}],\"meta\":[]}"));
        GetEarlierMessagesResult result = NetworkManager.getChatApi(context)
                .getEarlierMessages("123456789012345", 2).execute().body();
        assertEquals("old", result.getData().get(0).getContent());
        // A message with no sender_name comes out as "-".
        assertEquals("-", result.getData().get(0).getSenderName());
        assertNotNull(result.getMeta());
        assertNull(result.getMeta().getPagination());
        assertEquals("/api/v2/tracker/chat/messages?imei=123456789012345&page=2", server.takeRequest().getPath());
    }

    @Test
    public void smsGatewayParamsMayBeAPrimitiveOrAnObject() throws Exception {
        Chattable primitive = chat("{\"sms_gateway\":\"get\",\"sms_gateway_params\":\"\"}")
                .getData().getParticipants().get(0).getChattable();
        assertEquals("get", primitive.getSmsGateway());
        // An empty string for the params gives null. The object form below gives a value.
        assertNull(primitive.getSmsGatewayParams());

        Chattable object = chat("{\"sms_gateway\":\"get\",\"sms_gateway_params\":{\"encoding\":\"utf-8\"}}")
                .getData().getParticipants().get(0).getChattable();
        assertEquals("get", object.getSmsGateway());
        assertNotNull(object.getSmsGatewayParams());
    }
}
