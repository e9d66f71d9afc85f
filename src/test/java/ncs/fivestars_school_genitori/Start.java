/*
 * Runs the main screen once to look at rather than to check. It picks the first child and prints
 * the spinner items and detail labels, then saves a picture of the screen. It then opens the
 * calendar, prints its month label and saves a second picture. NATIVE graphics mode makes drawing
 * produce real pixels for the PNG files.
 */
package ncs.fivestars_school_genitori;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: opens the launcher (studenti) on a phone-sized screen against the school web service
 * stand-in, prints what the screen holds, chooses the first child and saves target/studenti.png and, after
 * Presenze, target/presenze.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ScreenTest {
    @Test
    public void start() throws Exception {
        studenti a = chooseChild(1);
        for (int i = 0; i < a._spstudenti.getObject().getCount(); i++)
            System.out.println("Alunni: " + a._spstudenti.getObject().getItemAtPosition(i));
        for (anywheresoftware.b4a.objects.LabelWrapper l : new anywheresoftware.b4a.objects.LabelWrapper[] {a._lbldesnominativo,
                a._lbldesscuola, a._lbldesclasse, a._lbldessezione, a._lbldesdieta, a._lbldessaldo, a._lbldisclaimer})
            System.out.println(l.getText());
        screenshot(a, "target/studenti.png");
        a._btnpresenze.getObject().performClick();
        // Presenze downloads first, so the wait is for the calendar panel to become visible.
        waitUntil(() -> a._anotherdatepicker1._base.getObject().getVisibility() == View.VISIBLE);
        System.out.println("Presenze: " + a._anotherdatepicker1._lblmese.getText());
        screenshot(a, "target/presenze.png");
    }

    static void screenshot(studenti a, String file) throws Exception {
        // Idling 100 ms lets pending layout and drawing run before the capture; the decor view
        // covers the activity window only, not separate dialog windows.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
