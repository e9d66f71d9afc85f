/*
 * On service creation, opens genitori.db in internal storage, creating it if absent, and makes
 * sure the Studenti and Presenze tables exist. Later queries, such as the calendar's, therefore
 * find their tables even before any data arrives.
 */
package ncs.fivestars_school_genitori;

import anywheresoftware.b4a.BA;

public class starter {
public static BA processBA;

public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
main._sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"genitori.db",anywheresoftware.b4a.keywords.Common.True);
main._sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS Studenti (CodStude TEXT, CogStude TEXT, NomStude TEXT, CodScuol TEXT, DesScuol TEXT, ClaStude TEXT, SezStude TEXT, DtNasStu TEXT, ValBuoni REAL, DesDieta TEXT)");
main._sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS Presenze (CodStude TEXT, DataRile TEXT, Presenza TEXT, DietaBia TEXT)");
return "";
}
}
