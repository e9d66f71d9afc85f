/*
 * Sets up the settings and the shared database handle once per process. initializeProcessGlobals
 * runs the process-globals of main, starter, studenti and httputils2service in that order. main's
 * step reads the key-value file settings.txt from the assets into the public string fields the
 * other modules use, and creates _sql1 unopened; starter opens it later.
 */
package ncs.fivestars_school_genitori;

import anywheresoftware.b4a.BA;

public class main {
static boolean processGlobalsRun = false;

public static String _nomeprog = "";
public static String _ws_url = "";
public static String _userweb = "";
public static String _pwduweb = "";
public static String _dbname = "";
public static String _codannsc = "";
public static String _annsc = "";
public static String _stripekey = "";
public static anywheresoftware.b4a.sql.SQL _sql1 = null;

public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
        // The flag is set before the calls, so an exception is rethrown as a RuntimeException and
        // a later call does not run them again.
        main.processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
            studenti._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
public static String  _process_globals() throws Exception{
anywheresoftware.b4a.objects.collections.Map _settings = null;
_settings = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"settings.txt");
_nomeprog = BA.ObjectToString(_settings.Get((Object)("NOMEPROG")));
_ws_url = BA.ObjectToString(_settings.Get((Object)("WS_URL")));
_userweb = BA.ObjectToString(_settings.Get((Object)("USERWEB")));
_pwduweb = BA.ObjectToString(_settings.Get((Object)("PWDUWEB")));
_dbname = BA.ObjectToString(_settings.Get((Object)("DBNAME")));
_codannsc = BA.ObjectToString(_settings.Get((Object)("CODANNSC")));
_annsc = BA.ObjectToString(_settings.Get((Object)("ANNSC")));
_stripekey = BA.ObjectToString(_settings.Get((Object)("STRIPEKEY")));
_sql1 = new anywheresoftware.b4a.sql.SQL();
return "";
}
}
