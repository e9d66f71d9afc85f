// Stand-in for the B4A runtime: a module's event dispatcher (subs by name, Wait For, the main-thread handler).
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    private final Object target;
    private HashMap<String, Method> htSubs = new HashMap<String, Method>();
    private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
    private boolean activityPaused;

    public static class SharedProcessBA {
        public java.lang.ref.WeakReference<BA> activityBA;
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** A module's BA (processBA == null) or an activity's BA, which hands its events to the module's. */
    public BA(Context context, BALayout vg, BA processBA, String notUsed, String notUsedClassName) {
        if (context != null)
            applicationContext = context.getApplicationContext();
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.target = null;
    }

    /** A class instance's BA: its subs run on the instance, its views live in the parent's activity. */
    public BA(BA parent, Object target) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = null;
        this.sharedProcessBA = new SharedProcessBA();
        this.target = target;
        loadHtSubs(target.getClass());
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_") && m.getDeclaringClass() == cls)
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    /** The object whose fields the layouts bind: the class instance, else the current activity. */
    public Object eventsTarget() {
        return target != null ? target : activity;
    }

    public boolean subExists(String sub) {
        if (processBA != null)
            return processBA.subExists(sub);
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    public boolean runHook(String hook, Object sender, Object[] args) {
        Method m = htSubs.get(hook);
        return m != null && Boolean.TRUE.equals(invoke(m, args));
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub, which has no shell mode, whereas the runtime reports whether
        // the app runs in the debugger's shell mode.
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // no module of this app starts an activity for a result: there is nothing to hand on
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (processBA != null)
            return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        event = event.toLowerCase(cul);
        for (Object[] w : waiting) {
            if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
                waiting.remove(w);
                try {
                    ((ResumableSub) w[1]).resume(this, params);
                } catch (Exception e) {
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
                return null;
            }
        }
        if (activityPaused && !allowDuringPause)
            return null;
        Method m = htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        return invoke(m, params);
    }

    private Object invoke(Method m, Object[] params) {
        try {
            return m.invoke(target, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                              final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Wait For: the next raise of event from sender resumes rsub instead of calling the sub. */
    public void waitFor(String event, ResumableSub rsub, Object sender) {
        if (processBA != null) {
            processBA.waitFor(event, rsub, sender);
            return;
        }
        waiting.add(new Object[] {event.toLowerCase(cul), rsub, sender});
    }

    /** A module's processBA; a module that has none is started: its BA made, then its Service_Create. */
    public static BA moduleBA(Class<?> module) {
        try {
            java.lang.reflect.Field f = module.getField("processBA");
            BA mba = (BA) f.get(null);
            if (mba == null) {
                mba = new BA(BA.applicationContext, null, null, BA.applicationContext.getPackageName(), module.getName());
                mba.loadHtSubs(module);
                f.set(null, mba);
                mba.raiseEvent2(null, true, "service_create", false);
            }
            return mba;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    /** A missing value (null) is 0. */
    public static double ObjectToNumber(Object o) {
        if (o == null)
            return 0;
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static String NumberToString(double d) {
        return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
    }
}
