// Stand-in for the B4A runtime: the Dialogs library's custom layout dialog (ShowAsync with Wait For).
package anywheresoftware.b4a.agraham.dialogs2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    public static class CustomLayoutDialog {
        private AlertDialog dialog;

        /**
         * Shows an empty panel with the buttons (an empty text means no button). Raises Dialog_Ready(panel), then
         * Dialog_Result(DialogResponse) on a button or a cancel; the dialog returned is the events' sender.
         */
        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon,
                                boolean cancelable) {
            final PanelWrapper pnl = new PanelWrapper();
            pnl.setObject(new BALayout(ba.context));
            DialogInterface.OnClickListener result = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    ba.raiseEvent(d, "dialog_result", which);
                }
            };
            dialog = Msgbox.builder(ba, title, positive, cancel, negative, icon, result).setView(pnl.getObject())
                    .setCancelable(cancelable).create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface d) {
                    ba.raiseEvent(d, "dialog_result", DialogInterface.BUTTON_NEUTRAL);
                }
            });
            dialog.show();
            BA.handler.post(new Runnable() {
                public void run() {
                    ba.raiseEvent(dialog, "dialog_ready", pnl);
                }
            });
            return dialog;
        }

        public void SetSize(int width, int height) {
            dialog.getWindow().setLayout(width, height);
        }

        public ButtonWrapper GetButton(int which) {
            ButtonWrapper b = new ButtonWrapper();
            b.setObject(dialog.getButton(which));
            return b;
        }
    }
}
