// Stand-in for the B4A runtime: starts the app's starter module before the first activity goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /**
         * Returns true when the starter already runs. Otherwise starts it on the next message (the process
         * globals, then starter's Service_Create), runs afterStart and returns false.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, final Runnable afterStart, boolean unused) {
            final String pkg = activity.getPackageName();
            try {
                final java.lang.reflect.Field f = Class.forName(pkg + ".starter").getField("processBA");
                if (f.get(null) != null)
                    return true;
                final BA starterBA = new BA(activity.getApplicationContext(), null, null, pkg, pkg + ".starter");
                starterBA.loadHtSubs(Class.forName(pkg + ".starter"));
                f.set(null, starterBA);
                BA.handler.post(new Runnable() {
                    public void run() {
                        try {
                            Class.forName(pkg + ".main").getMethod("initializeProcessGlobals").invoke(null);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                        starterBA.raiseEvent2(null, true, "service_create", false);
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
