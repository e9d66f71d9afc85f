// Stand-in for the B4A runtime: modal dialogs, shown while a nested message loop runs on the main thread.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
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
