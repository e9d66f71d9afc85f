/*
 * Drives the absence dialog of studenti against the local school service. Each test chooses a
 * child, opens the dialog and answers the confirmation and message boxes through answer(). It then
 * reopens the dialog to read the status line, or downloads attendance with Presenze and counts the
 * rows saved. The older list-based form is checked the same way.
 */
package ncs.fivestars_school_genitori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import anywheresoftware.b4a.keywords.Common.DialogResponse;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sending an absence or a white-diet day. */
public class AssenzaTest extends ScreenTest {
    /**
     * Gives yyyyMMdd, the eight-digit form the calendar uses for DataRile keys; the fixed width
     * lets BETWEEN compare these strings in date order.
     */
    static String day(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Presses Assenza and waits for the dialog to show today's last send. */
    AlertDialog openAssenza(studenti a, String status) {
        // A new dialog is told apart from the last one by identity. The wait also requires the
        // status label to be this dialog's own view, so the text read belongs to the dialog just
        // opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a._btnassenza.getObject().performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && a._lblstatus.getObject() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lblstatus) == a._lblstatus.getObject()
                && a._lblstatus.getText().equals(status));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void assenzaSendsTodaysAbsence() {
        studenti a = chooseChild(1);
        AlertDialog d = openAssenza(a, "Ultimo Invio: Nessuno");
        assertTrue(shadowOf(d).getTitle().toString().startsWith("Invio Assenza/Dieta in Bianco"));
        LocalDate t = LocalDate.now();
        // The concatenation equals yyyyMMdd, so the month and day spinner items carry two digits.
        assertEquals(day(t), a._spanno.getSelectedItem() + a._spmese.getSelectedItem() + a._spgiorno.getSelectedItem());
        assertTrue(a._rdbassenzagiorno.getChecked());
        assertFalse(a._rdbassenzaperiodo.getChecked() || a._rdbbianco.getChecked() || a._spgiorno.getObject().isEnabled());
        // POSITIVE confirms the send and CANCEL closes the result message, hence the wait for two
        // answers.
        answer(DialogResponse.POSITIVE, DialogResponse.CANCEL);
        d.getButton(DialogResponse.POSITIVE).performClick();
        waitUntil(() -> answered.size() == 2);
        assertEquals(List.of("Confermi Invio Assenza?", "Assenza/Dieta in Bianco Comunicata!"), answered);

        openAssenza(a, "Ultimo Invio: Oggi Assenza").getButton(DialogResponse.CANCEL).performClick();
        // Presenze downloads the child's attendance again, so the absence sent to the service
        // comes back as one row with Presenza A for today.
        a._btnpresenze.getObject().performClick();
        waitUntil(() -> StudentiTest.count("SELECT * FROM Presenze WHERE Presenza = 'A' AND DataRile = '" + day(t) + "'") == 1);
    }

    @Test
    public void aPeriodRunsToTheChosenDay() {
        studenti a = chooseChild(2);
        AlertDialog d = openAssenza(a, "Ultimo Invio: Nessuno");
        // The three radio buttons exclude each other, and choosing a period enables all three
        // spinners so the end day can be picked.
        a._rdbbianco.getObject().performClick();
        assertFalse(a._rdbassenzagiorno.getChecked());
        a._rdbassenzaperiodo.getObject().performClick();
        assertFalse(a._rdbassenzagiorno.getChecked() || a._rdbbianco.getChecked());
        assertTrue(a._spgiorno.getObject().isEnabled() && a._spmese.getObject().isEnabled() && a._spanno.getObject().isEnabled());
        LocalDate end = LocalDate.now().plusDays(2);
        // The year index is the year minus 2010 and the month and day indexes are zero-based. An
        // end two days ahead gives a three-day period with today included, hence three rows.
        a._spanno.setSelectedIndex(end.getYear() - 2010);
        a._spmese.setSelectedIndex(end.getMonthValue() - 1);
        a._spgiorno.setSelectedIndex(end.getDayOfMonth() - 1);
        answer(DialogResponse.POSITIVE, DialogResponse.CANCEL);
        d.getButton(DialogResponse.POSITIVE).performClick();
        waitUntil(() -> answered.size() == 2);
        a._btnpresenze.getObject().performClick();
        waitUntil(() -> StudentiTest.count("SELECT * FROM Presenze WHERE Presenza = 'A' AND DataRile BETWEEN '"
                + day(LocalDate.now()) + "' AND '" + day(end) + "'") == 3);
    }

    @Test
    public void aDeclinedConfirmationSendsNothing() {
        studenti a = chooseChild(1);
        AlertDialog d = openAssenza(a, "Ultimo Invio: Nessuno");
        a._rdbbianco.getObject().performClick();
        // NEGATIVE at the confirmation stops the send, so no result message follows and the status
        // stays Nessuno.
        answer(DialogResponse.NEGATIVE);
        d.getButton(DialogResponse.POSITIVE).performClick();
        waitUntil(() -> answered.size() == 1);
        assertEquals("Confermi Invio Dieta in Bianco?", answered.get(0));
        openAssenza(a, "Ultimo Invio: Nessuno").getButton(DialogResponse.CANCEL).performClick();

        d = openAssenza(a, "Ultimo Invio: Nessuno");
        a._rdbbianco.getObject().performClick();
        // answered keeps growing across answer calls: one entry from the refused send plus two now
        // make three.
        answer(DialogResponse.POSITIVE, DialogResponse.CANCEL);
        d.getButton(DialogResponse.POSITIVE).performClick();
        waitUntil(() -> answered.size() == 3);
        openAssenza(a, "Ultimo Invio: Oggi Bianco");
    }

    @Test
    public void theOlderListFormSendsToo() throws Exception {
        studenti a = chooseChild(1);
        // 0 picks the first list item, absence. The list dialog's own message is recorded too, so
        // the two messages checked are entries 1 and 2.
        answer(0, DialogResponse.POSITIVE, DialogResponse.CANCEL);
        studenti._btnassenzaold_click();
        waitUntil(() -> answered.size() == 3);
        assertEquals(List.of("Confermi Invio Assenza?", "Assenza/Dieta in Bianco Comunicata!"), answered.subList(1, 3));
        openAssenza(a, "Ultimo Invio: Oggi Assenza").getButton(DialogResponse.CANCEL).performClick();

        // 1 picks white diet; three more answers bring the total to six.
        answer(1, DialogResponse.POSITIVE, DialogResponse.CANCEL);
        studenti._btnassenzaold_click();
        waitUntil(() -> answered.size() == 6);
        openAssenza(a, "Ultimo Invio: Oggi Bianco");
    }
}
