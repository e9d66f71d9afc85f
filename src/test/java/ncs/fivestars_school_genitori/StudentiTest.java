/*
 * Opens studenti against the local school service and checks the child list, one child's details
 * and the attendance calendar colours read from the day cells. The helpers count, press and color
 * are shared with other tests: count queries the app's database, press clicks a calendar button by
 * its text, and color reads a day cell's background.
 */
package ncs.fivestars_school_genitori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import anywheresoftware.b4a.keywords.Common.DialogResponse;

import org.junit.Test;

/** The account's children on opening, a child's details, and its attendance calendar. */
public class StudentiTest extends ScreenTest {
    @Test
    public void openingListsTheAccountsChildren() {
        studenti a = open();
        // Read right after open, while the download is still running, so the progress dialog is
        // the latest dialog.
        assertEquals("Attendere, Recupero Dati Alunni...", progressMessage());
        waitUntil(() -> a._spstudenti.getObject().getCount() == 3);
        Spinner sp = a._spstudenti.getObject();
        assertEquals("Selezionare Alunno... ", sp.getItemAtPosition(0));
        // After the prompt, each item joins the child code and the name with a hyphen; the same
        // two children are saved into Studenti.
        assertEquals("0000000101-ROSSI MARIO", sp.getItemAtPosition(1));
        assertEquals("0000000102-ROSSI GIULIA", sp.getItemAtPosition(2));
        Cursor c = main._sql1.ExecQuery("SELECT CodStude FROM Studenti ORDER BY CodStude");
        assertEquals(2, c.getCount());
        c.close();
        assertFalse(a._btnpresenze.getObject().isEnabled());
    }

    @Test
    public void anAccountWithNoChildrenIsToldSo() throws Exception {
        openWithChildren();
        // Switching the credentials studenti uses and reloading makes the service reply with no
        // children, which brings up the warning.
        studenti._userweb = "famiglia.verdi";
        studenti._pwduweb = "verdi2026";
        answer(DialogResponse.POSITIVE);
        studenti._caricaalunni();
        waitUntil(() -> answered.size() == 1);
        assertEquals("Attenzione! Nessuna Anagrafica Trovata!", answered.get(0));
    }

    @Test
    public void noServiceIsToldSo() {
        // With the server stopped before open, loading fails and only the prompt stays in the
        // list.
        school.stop(0);
        answer(DialogResponse.POSITIVE);
        studenti a = open();
        waitUntil(() -> answered.size() == 1);
        assertEquals("Attenzione! Impossibile Contattare il Server!", answered.get(0));
        assertEquals(1, a._spstudenti.getObject().getCount());
    }

    @Test
    public void choosingAChildShowsItsDetails() {
        studenti a = chooseChild(1);
        assertEquals("ROSSI MARIO", a._lbldesnominativo.getText());
        assertEquals("Scuola Primaria G. Pascoli", a._lbldesscuola.getText());
        assertEquals("3", a._lbldesclasse.getText());
        assertEquals("A", a._lbldessezione.getText());
        assertEquals("Normale", a._lbldesdieta.getText());
        assertEquals("25.5", a._lbldessaldo.getText());
        assertEquals(View.VISIBLE, a._lbldisclaimer.getObject().getVisibility());
        assertTrue(a._btnpresenze.getObject().isEnabled());
        assertTrue(a._btnassenza.getObject().isEnabled());

        // Choosing the prompt again hides the details, removes the disclaimer from the layout and
        // disables the actions.
        a._spstudenti.getObject().setSelection(0);
        waitUntil(() -> a._lbldesnominativo.getObject().getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, a._lbldisclaimer.getObject().getVisibility());
        assertFalse(a._btnpresenze.getObject().isEnabled());
        assertFalse(a._btnassenza.getObject().isEnabled());
    }

    @Test
    public void presenzeShowsTheChosenChildsDays() {
        studenti a = chooseChild(1);
        a._btnpresenze.getObject().performClick();
        // Checked before any wait, since the progress dialog shows while the calendar data
        // downloads.
        assertEquals("Attendere, Recupero Calendario Alunno...", progressMessage());
        anotherdatepicker cal = a._anotherdatepicker1;
        waitUntil(() -> cal._base.getObject().getVisibility() == View.VISIBLE);
        // The table holds only the chosen child's rows. After the second child's download it holds
        // only that child's four, so each download replaces what was there.
        assertEquals(5, count("SELECT * FROM Presenze WHERE CodStude = '0000000101'"));
        assertEquals(5, count("SELECT * FROM Presenze"));
        // Days 1, 2 and 3 come back present, absent and white diet; day 20 has no row and keeps
        // the no-data colour.
        assertEquals(anotherdatepicker._colorepresente, color(cal, "1"));
        assertEquals(anotherdatepicker._coloreassente, color(cal, "2"));
        assertEquals(anotherdatepicker._colorebianco, color(cal, "3"));
        assertEquals(anotherdatepicker._colorenessuno, color(cal, "20"));
        String month = cal._lblmese.getText();
        // Going back and then forward returns to the same month label.
        press(cal, "<");
        assertFalse(month.equals(cal._lblmese.getText()));
        press(cal, ">");
        assertEquals(month, cal._lblmese.getText());
        press(cal, "Chiudi");
        assertEquals(View.GONE, cal._base.getObject().getVisibility());

        a._spstudenti.getObject().setSelection(2);
        waitUntil(() -> a._lbldesnominativo.getText().equals("ROSSI GIULIA"));
        a._btnpresenze.getObject().performClick();
        // Waits on the new child's rows, which replace the first child's five before the calendar
        // is repainted.
        waitUntil(() -> count("SELECT * FROM Presenze WHERE CodStude = '0000000102'") == 4);
        assertEquals(4, count("SELECT * FROM Presenze"));
        assertEquals(anotherdatepicker._coloreassente, color(cal, "1"));
        assertEquals(anotherdatepicker._colorebianco, color(cal, "5"));
        assertEquals(anotherdatepicker._colorenessuno, color(cal, "3"));
    }

    /**
     * Closes the cursor after reading the count; ExecQuery throws once the database is closed,
     * which PulsantiTest relies on.
     */
    static int count(String query) {
        Cursor c = main._sql1.ExecQuery(query);
        int n = c.getCount();
        c.close();
        return n;
    }

    static void press(anotherdatepicker cal, String button) {
        // Clicks every Button child whose text matches; the day and legend labels are not buttons,
        // so they are skipped.
        for (int i = 0; i < cal._base.getObject().getChildCount(); i++)
            if (cal._base.getObject().getChildAt(i) instanceof android.widget.Button
                    && ((android.widget.Button) cal._base.getObject().getChildAt(i)).getText().toString().equals(button))
                cal._base.getObject().getChildAt(i).performClick();
    }

    static int color(anotherdatepicker cal, String day) {
        // Day numbers are unique on the grid because out-of-month cells have empty text, and the
        // label's colour is read from its ColorDrawable background.
        for (anywheresoftware.b4a.objects.LabelWrapper l : cal._lblgiorni)
            if (l.getText().equals(day))
                return ((android.graphics.drawable.ColorDrawable) l.getObject().getBackground()).getColor();
        throw new AssertionError("no day " + day);
    }
}
