// Stand-in for the B4A runtime: starts the app's starter module before the first activity goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /**
         * Returns true when the starter already runs. Otherwise, on the next message, runs the process globals,
         * starts the starter (its Service_Create) and then afterStart, and returns false.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, final Runnable afterStart, boolean unused) {
            final String pkg = activity.getPackageName();
            try {
                final Class<?> starter = Class.forName(pkg + ".starter");
                if (starter.getField("processBA").get(null) != null)
                    return true;
                BA.handler.post(new Runnable() {
                    public void run() {
                        try {
                            Class.forName(pkg + ".main").getMethod("initializeProcessGlobals").invoke(null);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                        // The starter runs only as a module of this process, and no Android
                        // service is started, unlike the runtime, which starts the Starter service
                        // and waits for it.
                        BA.moduleBA(starter);
                        afterStart.run();
                    }
                });
                return false;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
