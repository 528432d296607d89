/*
 * Starts the ErrorReporting application under Robolectric and has ACRA report an exception
 * silently before any server link exists. It then gives the app's report sender a ServerClient
 * whose send only records messages. The first recorded message must be an ErrorReport whose
 * STACK_TRACE holds the exception text.
 */
package com.prirevik.greedforglory.dc.support;

import static org.junit.Assert.assertEquals;

import com.prirevik.greedforglory.battlelog.ErrorReport;
import com.prirevik.greedforglory.client.ErrorReporting;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.net.client.Message;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ErrorReporting.class)
public class CrashReportSenderTest {

    @Test
    public void crashReportIsHeldUntilTheServerLinkIsSet() throws Exception {
        ErrorReporting app = (ErrorReporting) RuntimeEnvironment.getApplication();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("lost the dragon"));
        // ACRA saves the report, then hands it to the sender on its own thread and deletes it
        for (int i = 0; i < 100 && app.getFilesDir().list().length > 0; i++) {
            Thread.sleep(50);
        }
        final List<Message> sent = new ArrayList<>();
        // Null callbacks are enough, since send is overridden and never reaches the network.
        ServerClient server = new ServerClient(null, null) {
            @Override
            public void send(Message request) {
                sent.add(request);
            }
        };
        app.reportSender.setSink(server);
        server.shutdown();
        // sent.get(0) throws if setting the sink sent nothing.
        ErrorReport report = (ErrorReport) sent.get(0);
        assertEquals(true, report.fields.get("STACK_TRACE").contains("lost the dragon"));
    }
}
