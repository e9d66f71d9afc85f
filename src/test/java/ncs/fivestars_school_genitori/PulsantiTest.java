/*
 * Covers the payment, menu and back-key actions of studenti. Payment runs against a local
 * StripeService: routeStripe redirects the app's https calls to it, setPaid chooses whether the
 * charge succeeds, and received lists the requests it saw. The back-key test confirms exit and
 * checks that the activity finishes, the database closes and the process is killed.
 */
package ncs.fivestars_school_genitori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import anywheresoftware.b4a.keywords.Common.DialogResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.StripeService;

/** Ricarica, Menu and the back key. */
public class PulsantiTest extends ScreenTest {
    /**
     * Shared by every test in the JVM, because the URL handler factory below can be set only once.
     */
    static HttpServer stripe;

    /** The app's https requests to api.stripe.com go to the Stripe stand-in on this machine. */
    static void routeStripe() throws IOException {
        // URL.setURLStreamHandlerFactory throws if called a second time in a JVM, so the server
        // and the factory are made on the first call only.
        if (stripe != null)
            return;
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        stripe = StripeService.start(0);
        // Returning null for other protocols keeps the default handlers. https to any host other
        // than Stripe's API fails, and Stripe's requests go over plain http to the loopback port
        // with the same path and query.
        URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                if (!u.getHost().equals("api.stripe.com"))
                    throw new IOException("not routed: " + u);
                return new URL("http", "127.0.0.1", stripe.getAddress().getPort(), u.getFile()).openConnection();
            }
        });
    }

    AlertDialog openRicarica(studenti a) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The wait ends when the latest dialog holds the activity's txtcvc field, which shows the
        // payment layout is loaded into this very dialog.
        studenti._btnricarica_click();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && a._txtcvc.getObject() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtcvc) == a._txtcvc.getObject());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ricaricaChargesTheCard() throws Exception {
        studenti a = chooseChild(1);
        // The button is disabled, yet its handler is called directly; before _stripekey is
        // assigned here it only shows the not-active message.
        assertFalse(a._btnricarica.getObject().isEnabled());
        answer(DialogResponse.POSITIVE);
        studenti._btnricarica_click();
        waitUntil(() -> answered.size() == 1);
        assertEquals("Funzione non Attiva!", answered.get(0));

        routeStripe();
        StripeService.received.clear();
        StripeService.setPaid(false);
        main._stripekey = "sk_test_chiave";
        openRicarica(a).getButton(DialogResponse.CANCEL).performClick();
        AlertDialog d = openRicarica(a);
        // The first card field comes prefilled, and the fourth keeps four characters, so six typed
        // digits leave 4242.
        assertEquals("4242", a._txtcarta1.getText());
        a._txtcarta4.setText("424299");
        assertEquals("4242", a._txtcarta4.getText());
        answer(DialogResponse.CANCEL);
        // With setPaid(false), both the token request and the charge request reach the service but
        // the charge fails. The app shows the failure message after its progress dialog, and the
        // charge asks for 100 in euro with a token built from the card number.
        d.getButton(DialogResponse.POSITIVE).performClick();
        waitUntil(() -> answered.size() == 2);
        assertEquals("Impossibile Registrare Pagamento!", answered.get(1));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(p -> p instanceof ProgressDialog
                && "Attendere, Invio Dati Ricarica...".equals(String.valueOf(shadowOf((ProgressDialog) p).getMessage()))));
        assertEquals(2, StripeService.received.size());
        assertTrue(StripeService.received.get(0).startsWith("/v1/tokens Bearer sk_test_PLACEHOLDER card[number]=4242424242424242&"));
        assertTrue(StripeService.received.get(1).startsWith("/v1/charges Bearer sk_test_PLACEHOLDER amount=100&currency=eur&source=tok_4242_"));

        // setPaid(true) makes the same flow end in the success message, the third one answered.
        StripeService.setPaid(true);
        d = openRicarica(a);
        answer(DialogResponse.CANCEL);
        d.getButton(DialogResponse.POSITIVE).performClick();
        waitUntil(() -> answered.size() == 3);
        assertEquals("Pagamento Registrato Correttamente!", answered.get(2));
    }

    @Test
    public void menuIsNotActive() throws Exception {
        studenti a = openWithChildren();
        assertFalse(a._btnmenu.getObject().isEnabled());
        answer(DialogResponse.POSITIVE);
        studenti._btnmenu_click();
        assertEquals("Funzione non Attiva!", answered.get(0));
    }

    @Test
    public void backAsksBeforeExiting() {
        studenti a = openWithChildren();
        answer(DialogResponse.NEGATIVE);
        // The back key goes through onKeyDown, which asks for confirmation; NEGATIVE leaves the
        // activity running and the database readable.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> answered.size() == 1);
        assertEquals("Confermi Uscita?", answered.get(0));
        assertFalse(a.isFinishing());
        assertEquals(2, StudentiTest.count("SELECT * FROM Studenti"));

        answer(DialogResponse.POSITIVE);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> answered.size() == 2);
        assertTrue(a.isFinishing());
        // After exit the shared database is closed, so any query throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> StudentiTest.count("SELECT * FROM Studenti"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
