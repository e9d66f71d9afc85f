// Stand-in for the B4A runtime: the core keywords (dialogs, files, logs, CallSubDelayed, Wait For, ExitApplication).
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static float Density = 1;
    public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = null;
    private static ProgressDialog progressDialog;

    public static class Colors {
        public static final int Black = 0xFF000000;
    }

    public static class DialogResponse {
        public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
        public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
        public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
    }

    public static class File {
        public static String getDirAssets() {
            return "AssetsDir";
        }

        public static String getDirInternal() {
            return BA.applicationContext.getFilesDir().toString();
        }

        public static InputStream OpenInput(String dir, String fileName) throws java.io.IOException {
            if (dir.equals(getDirAssets()))
                return BA.applicationContext.getAssets().open(fileName);
            return new java.io.FileInputStream(new java.io.File(dir, fileName));
        }

        /** A key=value file (java.util.Properties format) as a Map. */
        public static Map ReadMap(String dir, String fileName) throws java.io.IOException {
            java.util.Properties p = new java.util.Properties();
            InputStream in = OpenInput(dir, fileName);
            try {
                p.load(new java.io.InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            Map m = new Map();
            m.Initialize();
            m.getObject().putAll(p);
            return m;
        }
    }

    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.context.getResources().getDisplayMetrics().widthPixels * percent / 100);
    }

    public static void LogImpl(String logId, String message, int color) {
        Log.i("B4A", message);
    }

    public static List ArrayToList(Object[] items) {
        List l = new List();
        l.setObject(new java.util.ArrayList<Object>(java.util.Arrays.asList(items)));
        return l;
    }

    public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws java.io.IOException {
        AbsObjectWrapper<Bitmap> b = new AbsObjectWrapper<Bitmap>();
        InputStream in = File.OpenInput(dir, fileName);
        try {
            b.setObject(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
        return b;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** A modal message box; an empty button text means no such button. Returns the DialogResponse pressed. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                              Bitmap icon, BA ba) {
        final int[] answer = {DialogResponse.CANCEL};
        DialogInterface.OnClickListener answered = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
            }
        };
        return Msgbox.showAndWait(
                Msgbox.builder(ba, title, positive, cancel, negative, icon, answered).setMessage(message).create(), answer);
    }

    /** A modal list: returns the chosen item's index, or DialogResponse.CANCEL. */
    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] answer = {DialogResponse.CANCEL};
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        AlertDialog d = new AlertDialog.Builder(ba.activity).setTitle(title)
                .setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        answer[0] = which;
                        d.dismiss();
                    }
                }).create();
        return Msgbox.showAndWait(d, answer);
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(ba.activity);
        progressDialog.setMessage(text);
        progressDialog.setIndeterminate(true);
        // The Back key never closes this dialog in this stub, whereas the runtime's
        // ProgressDialogShow lets the Back key remove it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        ba.waitFor(event, rsub, sender);
    }

    /** Calls sub of a module (a Class: its processBA, the module started when it has none) on the next message. */
    public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object argument) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA.moduleBA((Class<?>) component).raiseEvent2(null, true, sub, false, argument);
            }
        });
    }

    /** Ends the app's process, as Android does it. */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
