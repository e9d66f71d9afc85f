/*
 * Base for the screen tests. Before each test it clears the static state that marks a process as
 * started, so studenti, main, starter and httputils2service set themselves up again, and it starts
 * the local school service; after each test it stops it. Tests reach the app through open,
 * chooseChild, waitUntil and answer, which let both the main looper and the app's network threads
 * make progress.
 */
package ncs.fivestars_school_genitori;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens studenti as the app does, in a new process, against the school web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected HttpServer school;
    /** The messages of the modal dialogs that answer() answered, in order. */
    protected final List<String> answered = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        studenti.processBA = null;
        // Without these resets, the previous test's statics would survive, and the settings,
        // database and HTTP client would not be rebuilt.
        studenti.isFirst = true;
        main.processGlobalsRun = false;
        starter.processBA = null;
        httputils2service.processBA = null;
        // A fixed port, 18734, with replies taken from scuola.txt.
        school = standin.SchoolService.start(18734, Paths.get("stubs/service/standin/scuola.txt"));
    }

    @After
    public void stopService() {
        school.stop(0);
    }

    protected studenti open() {
        studenti a = Robolectric.buildActivity(studenti.class).setup().get();
        waitUntil(() -> a._spstudenti != null);
        return a;
    }

    protected studenti openWithChildren() {
        studenti a = open();
        // Three items: the prompt entry plus the account's two children.
        waitUntil(() -> a._spstudenti.getObject().getCount() == 3);
        return a;
    }

    protected studenti chooseChild(int position) {
        studenti a = openWithChildren();
        // Position 0 is the prompt, so 1 is the first child.
        a._spstudenti.getObject().setSelection(position);
        waitUntil(() -> a._lbldesnominativo.getObject().getVisibility() == View.VISIBLE);
        return a;
    }

    protected void waitUntil(BooleanSupplier done) {
        // Each round runs 10 ms of queued main-looper work, then sleeps 10 ms of real time so HTTP
        // threads can reply. After 1000 rounds, about ten seconds, a final check fails with timed
        // out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Answers the next modal dialogs in turn: a DialogResponse presses that button, 0 or more picks that list item. */
    protected void answer(int... choices) {
        final Set<AlertDialog> seen = new HashSet<>();
        // The dialog already on screen is marked as seen, so it is not answered.
        seen.add(ShadowAlertDialog.getLatestAlertDialog());
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            int next = 0;

            public void run() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Progress dialogs are skipped, and String.valueOf records a dialog with no
                // message as "null".
                if (d != null && d.isShowing() && !(d instanceof ProgressDialog) && seen.add(d)) {
                    answered.add(String.valueOf(shadowOf(d).getMessage()));
                    int c = choices[next++];
                    if (c >= 0)
                        shadowOf(d).clickOnItem(c);
                    else
                        d.getButton(c).performClick();
                }
                // Polling continues every 5 ms until every choice is used, so a dialog that shows
                // up later is still answered.
                if (next < choices.length)
                    h.postDelayed(this, 5);
            }
        });
    }

    protected String progressMessage() {
        // Fails with ClassCastException if the latest dialog is not a progress dialog.
        return String.valueOf(shadowOf((ProgressDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }
}
