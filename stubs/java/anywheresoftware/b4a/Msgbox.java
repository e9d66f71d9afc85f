// Stand-in for the B4A runtime: modal dialogs, shown while a nested message loop runs on the main thread.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> showing = new ArrayList<Dialog>();

    /** Closes the modal dialogs (the activity is pausing): each answers DialogResponse.CANCEL. */
    public static void dismiss(boolean closeAll) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(showing))
            d.dismiss();
    }

    /** A dialog with the given buttons (an empty text means no such button), each answering to onButton. */
    public static AlertDialog.Builder builder(BA ba, CharSequence title, String positive, String cancel, String negative,
                                              Bitmap icon, DialogInterface.OnClickListener onButton) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.activity).setTitle(title);
        if (positive.length() > 0)
            b.setPositiveButton(positive, onButton);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, onButton);
        if (negative.length() > 0)
            b.setNegativeButton(negative, onButton);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        return b;
    }

    /** Shows the dialog and handles messages until it is dismissed; answer[0] holds the user's answer. */
    public static int showAndWait(Dialog d, final int[] answer) {
        final boolean[] closed = {false};
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                closed[0] = true;
            }
        });
        showing.add(d);
        d.show();
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!closed[0]) {
                if (queue.isIdle()) {
                    SystemClock.sleep(5);
                    continue;
                }
                Message m = (Message) next.invoke(queue);
                if (m == null)
                    break;
                m.getTarget().dispatchMessage(m);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        } finally {
            showing.remove(d);
        }
        return answer[0];
    }
}
