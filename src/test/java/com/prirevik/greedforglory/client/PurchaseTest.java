/*
 * Runs purchases through GoogleStore and AmazonBillingService against a ServerClient whose server
 * is a loopback socket the test plays itself. Setup accepts the client's single connection as
 * peer. receive reads one length-prefixed frame from it, unwraps it with the codec and decodes the
 * message; answer does the reverse. The stores deliver their results on the main looper, so every
 * purchase is followed by storeAnswers before anything is checked. forwardAnswersTo routes
 * verification responses from the client's handler to the store and counts down the latch so a
 * test can wait for one.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.inapp.billing.util.BillingHelper;
import com.prirevik.greedforglory.battlelog.AmazonVerificationRequest;
import com.prirevik.greedforglory.battlelog.IAPVerificationRequest;
import com.prirevik.greedforglory.battlelog.IAPVerificationResponse;
import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.dc.model.ZlibCodec;
import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.MessageListener;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Purchases through the store stand-ins, with the verification going to a server socket on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Product that BillingHelper offers in both GoogleStore tests; other ids there are not listed
     * by the store.
     */
    static final String DIAMONDS1 = "com.citybuilder.android.diamonds1";

    Activity activity;
    ServerSocket server;
    Socket peer;
    ServerClient client;
    /**
     * The same codec unwraps frames read from peer and wraps frames written to it.
     */
    ZlibCodec codec = new ZlibCodec();
    /**
     * Has one count, so only the first forwarded response is waited for; the first test awaits it
     * before checking the store.
     */
    CountDownLatch answered = new CountDownLatch(1);

    @Before
    public void connect() throws Exception {
        // ServerClient logs through Gdx.app; nothing here needs the log.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> null);
        // setup() takes the activity through its start-up lifecycle; its package name is what the
        // verification requests must carry.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 takes any free port and a backlog of one is enough, since only this client
        // connects.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // accept fails after five seconds instead of blocking the test forever if the client never
        // connects.
        server.setSoTimeout(5000);
        client = new ServerClient(null, null);
        client.setEndpoint("127.0.0.1", server.getLocalPort());
        CountDownLatch connected = new CountDownLatch(1);
        // The first callback runs once the connection is up; accept on the next line must come
        // first, because the client cannot finish connecting until the server side takes it.
        client.connect(connected::countDown, null);
        peer = server.accept();
        // Blocking reads in receive give up after five seconds, so a request that is never sent
        // fails the test.
        peer.setSoTimeout(5000);
        assertTrue(connected.await(5, TimeUnit.SECONDS));
    }

    @After
    public void close() throws Exception {
        // Offers and the paid flag live in static state, so they are cleared for the next test.
        BillingHelper.reset();
        PurchasingManager.reset();
        client.disconnect();
        client.shutdown();
        peer.close();
        server.close();
        // Drops the proxy so a later test in the same JVM does not log into it.
        Gdx.app = null;
    }

    /** The answers of the store stand-ins come on the main thread. */
    static void storeAnswers() {
        // Runs every task queued on the main looper, which is where the store results arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Message receive() throws Exception {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        // The frame is a length written by StreamUtils, then that many bytes; readFully waits for
        // all of them.
        byte[] frame = new byte[StreamUtils.readInt(in)];
        in.readFully(frame);
        return MessageDecoder.getInstance().decode(new MarkableInputStream(codec.unwrap(frame)));
    }

    void answer(GruntMessage message) throws Exception {
        SizePrefixedOutputStream payload = new SizePrefixedOutputStream();
        // Serializes the message and wraps it, then writes the length first, so the client reads
        // the same layout that receive expects.
        message.write(payload);
        byte[] wrapped = codec.wrap(payload.toByteArray());
        OutputStream out = peer.getOutputStream();
        StreamUtils.writeInt(out, wrapped.length);
        out.write(wrapped);
    }

    /** As the game registers its verification handler: the answer goes to the store. */
    void forwardAnswersTo(final AppConfig store) throws Exception {
        client.registerHandler(IAPVerificationResponse.class, new MessageListener<IAPVerificationResponse>() {
            @Override
            public void onMessage(Connection connection, IAPVerificationResponse message) {
                // Runs on the client's side; counting down only after the store has the response
                // means a passed await guarantees the store saw it.
                store.onVerificationResponse(message);
                answered.countDown();
            }
        });
    }

    @Test
    public void googlePurchaseIsVerifiedOnlyWhenPaidAndConsumedOnTheServersAnswer() throws Exception {
        BillingHelper.offer(DIAMONDS1, "$4.99");
        GoogleStore store = new GoogleStore(activity, null);
        store.initialize(client);
        forwardAnswersTo(store);
        storeAnswers();
        // Availability is known only after the store's setup results have been delivered by
        // storeAnswers.
        assertTrue(store.isBillingAvailable());

        // Unpaid: the store declines and nothing is sent or left pending.
        assertEquals(1, store.purchase(DIAMONDS1, "build-screen", "r1"));
        storeAnswers();
        // A declined purchase leaves nothing pending; because the next frame read below is r3's,
        // it also sent nothing to the server.
        assertFalse(store.getPendingPurchases().contains(DIAMONDS1));
        // Paid, but a product the store does not list: refused the same way.
        BillingHelper.setPaid(true);
        store.purchase("com.citybuilder.android.diamonds9", "build-screen", "r2");
        storeAnswers();
        assertTrue(store.getPendingPurchases().isEmpty());

        store.purchase(DIAMONDS1, "build-screen", "r3");
        storeAnswers();
        assertTrue(store.getPendingPurchases().contains(DIAMONDS1));
        // The first message the server gets is this purchase's, with its receipt.
        IAPVerificationRequest request = (IAPVerificationRequest) receive();
        assertEquals(DIAMONDS1, request.sku);
        assertFalse(request.purchaseToken.isEmpty());
        assertEquals(activity.getPackageName(), request.packageName);
        assertEquals("build-screen", request.payload);
        assertEquals("r3", request.purchaseId);

        // An empty response is enough for the store to treat the purchase as verified and consume
        // it.
        answer(new IAPVerificationResponse());
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // Consumption completes on the main looper, so it is idled again after the handler has
        // run.
        storeAnswers();
        // Verified and consumed: no longer pending, and the store sells it again.
        assertTrue(store.getPendingPurchases().isEmpty());
        store.purchase(DIAMONDS1, "build-screen", "r4");
        storeAnswers();
        // The next frame is r4's, so verifying and consuming r3 sent nothing further.
        assertEquals("r4", ((IAPVerificationRequest) receive()).purchaseId);
    }

    @Test
    public void googlePurchaseLeftUnverifiedIsVerifiedAgainOnTheNextStart() throws Exception {
        BillingHelper.offer(DIAMONDS1, "$4.99");
        BillingHelper.setPaid(true);
        GoogleStore first = new GoogleStore(activity, null);
        first.initialize(client);
        storeAnswers();
        first.purchase(DIAMONDS1, "build-screen", "r1");
        storeAnswers();
        String token = ((IAPVerificationRequest) receive()).purchaseToken;
        // Disposed without any answer, so the purchase stays owned and unverified.
        first.dispose();

        // No answer came; the next start finds the purchase still owned and sends it again.
        GoogleStore next = new GoogleStore(activity, null);
        // Same client and peer, so the resent request is the next frame on the socket.
        next.initialize(client);
        storeAnswers();
        IAPVerificationRequest again = (IAPVerificationRequest) receive();
        assertEquals(token, again.purchaseToken);
        // The resend carries the purchase id given to the first purchase, r1, not a new one.
        assertEquals("r1", again.purchaseId);
        assertTrue(next.getPendingPurchases().contains(DIAMONDS1));
    }

    @Test
    public void amazonPurchaseIsVerifiedOnlyWhenPaid() throws Exception {
        String diamonds1 = "com.citybuilder.amazon.diamonds1";
        PurchasingManager.offer(diamonds1, "$5");
        AmazonBillingService store = new AmazonBillingService(activity);
        store.initialize(client);
        storeAnswers();
        assertTrue(store.isBillingAvailable());
        // The offered price "$5" is reported with two decimals.
        assertEquals("$5.00", store.getPrice(diamonds1));

        // An unknown product is refused at once (the buy button then opens the purchase page).
        assertEquals(-3, store.purchase("com.citybuilder.amazon.diamonds9", "build-screen", "r1"));
        // Unpaid: the store's failure is dropped and nothing is sent.
        assertEquals(0, store.purchase(diamonds1, "build-screen", "r2"));
        // The failure from the unpaid r2 purchase is delivered here and must not produce a
        // request.
        storeAnswers();
        PurchasingManager.setPaid(true);
        store.purchase(diamonds1, "build-screen", "r3");
        storeAnswers();

        // The first frame is r3's, which shows that r2 sent nothing.
        AmazonVerificationRequest request = (AmazonVerificationRequest) receive();
        assertEquals(diamonds1, request.sku);
        assertFalse(request.purchaseToken.isEmpty());
        assertFalse(request.userId.isEmpty());
        assertEquals(activity.getPackageName(), request.packageName);
        // For this store the purchase payload travels as gameUserId and the purchase id as
        // serverId.
        assertEquals("build-screen", request.gameUserId);
        assertEquals("r3", request.serverId);
    }
}
