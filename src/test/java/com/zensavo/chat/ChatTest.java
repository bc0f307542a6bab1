/*
 * Drives the customer-service chat end to end under Robolectric against a real chat server started
 * once for the class. Before each test the library's static singletons are emptied and a new
 * KFMainService is created. The chat is then opened through the goods page. Agents are real XMPP
 * connections: every chat message they receive lands in toAgent, and reply() answers through the
 * first of them. The local waitFor runs the main looper and also hands the service every intent
 * the app started for it. After each test the agents disconnect, the service is destroyed and the
 * test waits until the visitor is offline.
 */
package com.zensavo.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltetro.lib.db.DatabaseBase;
import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.db.MessageDao;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.soundrecorder.KFRecorder;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.activity.KFWebBrowserActivity;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.xmpp.XmppTag;
import com.zensavo.R;
import com.zensavo.Screens;
import com.zensavo.view.At_Url;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import chatserver.ChatServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service chat against prosody and the workgroup component, opened from the goods page's 客服 button. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * There is one server for the whole class, so accounts and anything left on it, such as
     * offline messages or agent assignments, carry over from one test to the next.
     */
    private static ChatServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<XMPPConnection> agents = new ArrayList<>();
    /**
     * Chat messages received by any agent are kept in arrival order. Tests poll this queue with a
     * timeout to see what the visitor sent.
     */
    private final LinkedBlockingQueue<Message> toAgent = new LinkedBlockingQueue<>();
    private ServiceController<KFMainService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ChatServer.start(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshLibrary() throws Exception {
        // The library keeps singletons made with the application of the test before.
        clear(KFSettingsManager.class, "instance");
        // clear() sets each named static field to null, so the library's next lookup builds the
        // object again with this test's application.
        clear(XmppTag.class, "instance", "userTags");
        clear(KFMessageHelper.class, "instance");
        clear(DatabaseBase.class, "writableDatabase", "readableDatabase");
        clear(MessageDao.class, "settingsManager");
        // These two statics are public, so they are reset directly instead of through reflection.
        KFChatActivity.instance = null;
        KFAPIs.HOST = null;
        // create() only runs onCreate. Intents the app later sends to the service reach it through
        // waitFor.
        service = Robolectric.buildService(KFMainService.class).create();
    }

    @After
    public void stop() {
        for (XMPPConnection agent : agents) agent.disconnect();
        service.destroy();
        // The service disconnects on its own thread: let that end before the test's environment goes.
        Screens.waitFor(() -> !KFAPIs.isConnected());
        // A further 300 ms of real time lets work posted to the main looper by the disconnect run.
        Screens.settle(300);
    }

    @Test
    public void aVisitorRegistersAsksForAnAgentIsQueuedThenJoined() throws Exception {
        KFChatActivity chat = openChat();
        TextView state = chat.findViewById(R.id.zaltetro_progressbar_waiting_textview);
        View overlay = chat.findViewById(R.id.zaltetro_progressbar_layout), faq = chat.findViewById(R.id.zaltetro_progressbar_goto_faq_button);
        // A fresh visitor is registered, logged in and left waiting for an agent.
        // hasUserOnceLogined then shows the registration was kept.
        assertTrue(waitFor(() -> state.getText().toString().equals(chat.getString(R.string.zaltetro_request_agent_please_wait))));
        assertTrue(KFAPIs.hasUserOnceLogined(app));
        // The only agent is in dnd mode, and as the next assertion shows, the request ends in
        // no_agent_found with the FAQ button visible.
        XMPPConnection agent = agent("kefu01", Presence.Mode.dnd);
        assertTrue(waitFor(() -> state.getText().toString().equals(chat.getString(R.string.zaltetro_no_agent_found))));
        assertEquals(View.VISIBLE, faq.getVisibility());
        // The same connection switches to available. The waiting visitor is then routed to it and
        // the overlay hides.
        announce(agent, Presence.Mode.available);
        assertTrue(waitFor(() -> overlay.getVisibility() == View.GONE));
        // agentOf reports which agent the server has recorded as holding this visitor in workgroup
        // kefu.
        assertEquals("kefu01", server.agentOf("kefu", KFAPIs.getUsername(app)));
    }

    @Test
    public void textAndEmotionReachTheAgentAreAckedAndTheReplyIsShownStoredAndInTheHistory() throws Exception {
        KFChatActivity chat = joinedChat();
        EditText input = chat.findViewById(R.id.zaltetro_inputbar_edittext);
        input.setText("你好");
        chat.findViewById(R.id.zaltetro_inputbar_emotionbtn).performClick();
        Screens.idle(300);
        // The first GridView inside the emotion pager is its first page. Cell 0 inserts the token
        // zaltetro_f001 into the input as text.
        GridView page = find(chat.findViewById(R.id.zaltetro_emotion_viewpager), GridView.class);
        page.performItemClick(null, 0, 0);
        assertEquals("你好zaltetro_f001", input.getText().toString());
        // With the cursor after it, the page's last cell deletes the emotion as a whole.
        input.setSelection(input.length());
        page.performItemClick(null, 20, 20);
        assertEquals("你好", input.getText().toString());
        // The emotion is inserted again so that the message sent holds both text and emotion.
        page.performItemClick(null, 0, 0);
        // With text in the input, the plus button sends the message, as the poll below shows,
        // instead of opening the panel.
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        Message got = toAgent.poll(5, TimeUnit.SECONDS);
        // On the wire the token becomes the emotion's name in brackets, so the body is 你好 followed
        // by [name of zaltetro_f001].
        assertEquals("你好[" + chat.getString(R.string.zaltetro_f001) + "]", got.getBody());
        // The sending indicator on the visitor's row hides once the send is acknowledged.
        assertTrue(waitFor(() -> lastRow(chat).findViewById(R.id.zaltetro_message_sending).getVisibility() == View.GONE));
        assertEmotionDrawn(lastRow(chat));

        // The agent's reply carries a token too, so the history holds one message each way.
        reply(got, "您好zaltetro_f002，请问有什么可以帮您？");
        assertTrue(waitFor(() -> text(lastRow(chat)).startsWith("您好")));
        chat.finish();
        KFChatActivity again = openChat();
        // Reopening the chat reads from the store: the count of 2 is the sent message plus the
        // reply.
        assertEquals(2, again.chatAdapter.getCount());
        assertTrue(text(lastRow(again)).startsWith("您好"));
        // Row 0 is the visitor's own message, rebuilt from storage, and its emotion must still be
        // drawn.
        assertEmotionDrawn(again.chatAdapter.getView(0, null, again.messageListView));
    }

    @Test
    public void repliesSentWhileTheVisitorWasAwayArriveAtTheNextLogin() throws Exception {
        KFChatActivity chat = joinedChat();
        ((EditText) chat.findViewById(R.id.zaltetro_inputbar_edittext)).setText("在吗");
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        Message got = toAgent.poll(5, TimeUnit.SECONDS);
        // Finishing the chat and destroying the service leave the visitor offline, so the reply
        // below has to wait on the server.
        chat.finish();
        service.destroy();
        assertTrue(Screens.waitFor(() -> !KFAPIs.isConnected()));
        reply(got, "刚才不在，现在可以了");
        // The server gets a little real time to hold the offline message before the visitor
        // returns.
        Screens.settle(300);
        // The field is replaced with the new service so that @After destroys this instance.
        service = Robolectric.buildService(KFMainService.class).create();
        KFChatActivity again = openChat();
        // The reply sent while away reaches the local message store after the new login.
        assertTrue(waitFor(() -> KFMessageHelper.getMessageHelper(app).containsMessage("刚才不在，现在可以了")));
    }

    @Test
    public void aPictureAndAVoiceClipAreUploadedAndTheAgentGetsTheirAddresses() throws Exception {
        KFChatActivity chat = joinedChat();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A few bytes are enough, since the test compares the uploaded bytes and not the image's
        // contents.
        Files.write(photo.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.zaltetro_plus_pick_picture_btn).performClick();
        // The pick request is answered as a gallery would answer it, with the file's uri as data.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String body = toAgent.poll(5, TimeUnit.SECONDS).getBody();
        String url = body.replaceAll(".*src=\"([^\"]+)\".*", "$1");
        assertTrue(body, body.startsWith("<img src=\"http://127.0.0.1:" + server.uploadPort + "/upload/"));
        // Reading the address back from the upload server shows the bytes arrived unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), read(url));

        // Under Robolectric MediaRecorder writes nothing: the clip is written where the recorder records, as it would have.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Switches the input bar to voice, and the record button is then driven by raw touch
        // events.
        chat.findViewById(R.id.zaltetro_inputbar_voice).performClick();
        View record = chat.findViewById(R.id.zaltetro_inputbar_recordvoicebtn);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The recorder is a private field of the activity, so reflection reads it once ACTION_DOWN
        // has started recording, and its sample file is where the clip is written.
        File clip = ((KFRecorder) field(chat, "recorder")).sampleFile();
        Files.write(clip.toPath(), "#!AMR\n".getBytes());
        // Holding for 1100 ms makes a clip of just over one second, which the assertions below
        // expect as _1.amr at the end of the address and as 1" in the row.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        String voice = toAgent.poll(5, TimeUnit.SECONDS).getBody();
        assertTrue(voice, voice.endsWith("_1.amr"));
        // The uploaded clip must match the bytes written in place of the recording.
        assertArrayEquals("#!AMR\n".getBytes(), read(voice));
        assertEquals("语音 1\" ▶", text(lastRow(chat)));
    }

    @Test
    public void theVisitorRatesTheAgentThenLeavingClosesTheSession() throws Exception {
        KFChatActivity chat = joinedChat();
        ((EditText) chat.findViewById(R.id.zaltetro_inputbar_edittext)).setText("谢谢");
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        reply(toAgent.poll(5, TimeUnit.SECONDS), "不客气");
        // The two rows are the visitor's 谢谢 and the agent's reply. The rate button found below
        // shows that the next plus click opens the panel.
        assertTrue(waitFor(() -> chat.chatAdapter.getCount() == 2));
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.zaltetro_plus_rate_btn).performClick();
        // The rating form is taken as the most recent dialog shown.
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.zaltetro_rate_stars)).setRating(4);
        ((EditText) rate.findViewById(R.id.zaltetro_rate_comment)).setText("回复很快");
        rate.findViewById(R.id.zaltetro_rate_submit).performClick();
        assertTrue(waitFor(() -> !server.ratings.isEmpty()));
        // Each rating the server keeps is an array of workgroup, visitor, agent, stars and
        // comment, all as strings.
        assertArrayEquals(new String[] { "kefu", KFAPIs.getUsername(app), "kefu01", "4", "回复很快" }, server.ratings.get(0));
        // Leaving through the title bar finishes the chat. The server then has no agent recorded
        // for the visitor.
        chat.findViewById(R.id.zaltetro_titlebar_back_btn).performClick();
        assertTrue(chat.isFinishing());
        assertTrue(waitFor(() -> server.agentOf("kefu", KFAPIs.getUsername(app)) == null));
    }

    @Test
    public void theFaqListsTheSectionsAndASectionItsQuestions() throws Exception {
        KFChatActivity chat = joinedChat();
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.zaltetro_plus_show_faq_btn).performClick();
        // Screens.next builds the FAQ activity the chat started, so it can load its sections.
        Activity faq = Screens.next(chat);
        ListView sections = faq.findViewById(R.id.zaltetro_faq_section_listview);
        // The server answers with two sections.
        assertTrue(waitFor(() -> sections.getAdapter().getCount() == 2));
        // getView builds a row for position 0, and clicking it starts that section's question
        // screen.
        sections.getAdapter().getView(0, null, sections).performClick();
        Activity detail = Screens.next(faq);
        // Both questions of the first section appear in the detail screen.
        assertTrue(waitFor(() -> Screens.visibleText(detail).contains("可以修改收货地址吗？")));
        assertTrue(Screens.visibleText(detail).contains("下单后多久送到？"));
    }

    @Test
    public void clearingTheHistoryInTheSettingsEmptiesTheChat() throws Exception {
        KFChatActivity chat = joinedChat();
        ((EditText) chat.findViewById(R.id.zaltetro_inputbar_edittext)).setText("一条记录");
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        // The count rises as soon as the message is sent, without waiting for the server.
        assertEquals(1, chat.chatAdapter.getCount());
        chat.findViewById(R.id.zaltetro_titlebar_rightbtn).performClick();
        // The settings screen is started for a result. Screens.start builds it from the recorded
        // intent.
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity settings = Screens.start(open);
        settings.findViewById(R.id.zaltetro_clear_message_records).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        settings.findViewById(R.id.zaltetro_titlebar_back_btn).performClick();
        // The settings screen's result is delivered to the chat by hand, and that result is what
        // empties the chat's list.
        shadowOf(chat).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(0, chat.chatAdapter.getCount());
        assertTrue(KFMessageHelper.getMessageHelper(app).getMessages("kefu", 0, 5).isEmpty());
        // A conversation of two is deleted and reported deleted.
        ((EditText) chat.findViewById(R.id.zaltetro_inputbar_edittext)).setText("第一条");
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        ((EditText) chat.findViewById(R.id.zaltetro_inputbar_edittext)).setText("第二条");
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        assertEquals(2, KFMessageHelper.getMessageHelper(app).getMessages("kefu", 0, 5).size());
        assertTrue(KFMessageHelper.getMessageHelper(app).deleteMessages("kefu"));
        assertTrue(KFMessageHelper.getMessageHelper(app).getMessages("kefu", 0, 5).isEmpty());
        // The agent has them before it leaves, so none waits offline for the next test's agent.
        assertTrue(waitFor(() -> toAgent.stream().anyMatch(m -> "第二条".equals(m.getBody()))));
    }

    @Test
    public void theHelpPageOpensInTheChatsBrowser() throws Exception {
        KFChatActivity chat = openChat();
        chat.findViewById(R.id.zaltetro_titlebar_rightbtn).performClick();
        Activity settings = Screens.start(shadowOf(chat).getNextStartedActivityForResult().intent);
        // The support button is hidden by the library as written; its click is what opens the help page.
        settings.findViewById(R.id.zaltetro_support).performClick();
        Activity browser = Screens.next(settings);
        WebView web = find(browser.getWindow().getDecorView(), WebView.class);
        // Only the loaded address is compared, so nothing needs to answer at it.
        assertEquals("http://127.0.0.1:18080/pages/help", shadowOf(web).getLastLoadedUrl());
        // The browser's title bar names the page.
        assertEquals("帮助中心", ((TextView) browser.findViewById(R.id.zaltetro_titlebar_title_textview)).getText().toString());
    }

    @Test
    public void aLinkInTheAgentsReplyOpensInTheChatsBrowser() throws Exception {
        KFChatActivity chat = joinedChat();
        ((EditText) chat.findViewById(R.id.zaltetro_inputbar_edittext)).setText("订单在哪看？");
        chat.findViewById(R.id.zaltetro_inputbar_plus).performClick();
        String page = "http://127.0.0.1:18080/pages/help";
        // The reply holds the app's own scheme with the target page in zaltetro_uid, and the chat
        // shows it as a link.
        reply(toAgent.poll(5, TimeUnit.SECONDS), "请看 zaltetrocomzensavochengxiaoer://open?zaltetro_uid=" + page);
        assertTrue(waitFor(() -> text(lastRow(chat)).startsWith("请看")));
        TextView content = lastRow(chat).findViewById(R.id.zaltetro_message_content);
        // Exactly one URLSpan: only that link is linked in the reply.
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent view = shadowOf(chat).getNextStartedActivity();
        // The package manager resolves the view intent to an activity, as the system would.
        ActivityInfo target = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        // Only the app's own links reach it: a link from outside the app does not.
        assertFalse(target.exported);
        // The component is set explicitly because Screens.start takes the class name from it.
        Activity browser = Screens.start(view.setComponent(target.getComponentName()));
        assertEquals(KFWebBrowserActivity.class, browser.getClass());
        assertEquals(page, shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void theNicknameTagIsStoredOnTheServerAndQueriedBack() throws Exception {
        openChat();
        assertTrue(waitFor(() -> KFAPIs.isConnected()));
        // A visitor without a nickname of its own is tagged 匿名.
        assertEquals("匿名", KFAPIs.getTags(app).getNickname());
        // Clearing the local copy and querying again shows that the value comes back from the
        // server.
        XmppTag.getInstance(app).setTagNickname(null);
        XmppTag.getInstance(app).queryMyUserTag();
        assertTrue(waitFor(() -> "匿名".equals(KFAPIs.getTags(app).getNickname())));
    }

    @Test
    public void anUnservedWorkgroupLogsTheVisitorOutAndNamesRouteInLowerCase() throws Exception {
        // Logs the visitor in through the API directly, without the chat screen.
        KFAPIs.visitorLogin(app);
        assertTrue(waitFor(() -> KFAPIs.isConnected()));
        agent("kefu01", Presence.Mode.available);
        // The workgroup name is given in mixed case, and the next assertion finds the visitor
        // routed in kefu.
        KFAPIs.joinChatSession("KeFu", null, app);
        assertTrue(waitFor(() -> "kefu01".equals(server.agentOf("kefu", KFAPIs.getUsername(app)))));
        // An unknown workgroup logs the visitor out: the login flag clears and the connection
        // closes.
        KFAPIs.joinChatSession("nosuch", null, app);
        assertTrue(waitFor(() -> !KFAPIs.hasUserOnceLogined(app) && !KFAPIs.isConnected()));
    }

    // ---------------------------------------------------------------- helpers

    /** The goods page's 客服 button as the user taps it: startChat on a worker thread, then the chat window. */
    private KFChatActivity openChat() {
        // At_Url is set up as the goods page with a blank page, so nothing real is loaded.
        Activity goods = Robolectric.buildActivity(At_Url.class, new Intent(app, At_Url.class).putExtra("class", "At_FoodInfo")
                .putExtra("label", "goods").putExtra("url", "about:blank")).setup().get();
        goods.findViewById(R.id.linear_kefu_at_url).performClick();
        // startChat runs on a worker thread, so the chat activity is started only after the looper
        // has run for a while.
        assertTrue(waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null));
        return (KFChatActivity) Screens.next(goods);
    }

    /** A chat with agent kefu01 on and joined. */
    private KFChatActivity joinedChat() throws XMPPException {
        agent("kefu01", Presence.Mode.available);
        KFChatActivity chat = openChat();
        // The waiting overlay hides once the workgroup has joined the visitor to the agent.
        assertTrue(waitFor(() -> chat.findViewById(R.id.zaltetro_progressbar_layout).getVisibility() == View.GONE));
        return chat;
    }

    /** An agent logged in (registered on first use) and announced to workgroup kefu; its chat messages go to toAgent. */
    private XMPPConnection agent(String name, Presence.Mode mode) throws XMPPException {
        // The connection goes to the chat server's client port with TLS turned off.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.c2sPort, server.domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection agent = new XMPPConnection(config);
        agent.connect();
        agents.add(agent);
        try {
            // A first login fails for an unknown account. The connection is then reset, the
            // account is created with password secret, and the login is retried.
            agent.login(name, "secret");
        } catch (XMPPException e) {
            agent.disconnect();
            agent.connect();
            new AccountManager(agent).createAccount(name, "secret");
            agent.login(name, "secret");
        }
        // Only chat-type messages are queued, so presences and other packets never reach toAgent.
        agent.addPacketListener(p -> toAgent.add((Message) p), new MessageTypeFilter(Message.Type.chat));
        announce(agent, mode);
        return agent;
    }

    private void announce(XMPPConnection agent, Presence.Mode mode) {
        // A presence with the given mode is sent to the workgroup's address, so kefu sees the
        // agent as available, dnd and so on.
        Presence presence = new Presence(Presence.Type.available, null, 0, mode);
        presence.setTo("kefu@workgroup." + server.domain);
        agent.sendPacket(presence);
    }

    /** The agent answers to the address the visitor's message came from. */
    private void reply(Message to, String body) {
        // Addressing to.getFrom() reaches the exact address the visitor's message came from.
        Message reply = new Message(to.getFrom(), Message.Type.chat);
        reply.setBody(body);
        agents.get(0).sendPacket(reply);
    }

    /** Runs the main looper until the condition holds, handing the service what the app started for it. */
    private boolean waitFor(BooleanSupplier condition) {
        return Screens.waitFor(() -> {
            // Robolectric only records startService calls, so each recorded intent is passed to
            // the service's onStartCommand before the condition is checked.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) service.get().onStartCommand(i, 0, 0);
            return condition.getAsBoolean();
        });
    }

    private static View lastRow(KFChatActivity chat) {
        // The last row is built fresh with no convertView. This needs at least one message,
        // otherwise the position is -1.
        return chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.messageListView);
    }

    /** The visitor's own 你好 and emotion: the emotion's token drawn as its picture, not its bracketed name. */
    private static void assertEmotionDrawn(View row) {
        TextView content = row.findViewById(R.id.zaltetro_message_content);
        assertEquals("你好zaltetro_f001", content.getText().toString());
        // There is exactly one ImageSpan: the text keeps the token while the emotion is drawn as
        // an image over it.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.zaltetro_message_content)).getText().toString();
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body at the URL.
            return in.readAllBytes();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and the view itself counts. It returns the first match, or
        // null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            // A null owner only works for static fields. Each named field is set to null.
            f.set(null, null);
        }
    }
}
