/*
 * Sends every job's request through one shared OkHttp client and routes each reply back to its job
 * by a numeric task id. _process_globals creates the client and the id map, and _service_create
 * initializes them, which must happen before any _submitjob. The client's replies arrive at
 * _hc_responsesuccess or _hc_responseerror, and both end in _completejob.
 */
package ncs.fivestars_school_genitori;

import anywheresoftware.b4a.BA;

public class httputils2service {
public static BA processBA;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
public static anywheresoftware.b4a.objects.collections.Map _taskidtojob = null;
public static int _taskcounter = 0;

public static Class<?> getObject() {
return httputils2service.class;
}
public static String  _process_globals() throws Exception{
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_taskidtojob = new anywheresoftware.b4a.objects.collections.Map();
_taskcounter = 0;
return "";
}
public static String  _service_create() throws Exception{
_hc.Initialize("hc");
_taskidtojob.Initialize();
return "";
}
public static String  _submitjob(ncs.fivestars_school_genitori.httpjob _job) throws Exception{
// Ids count up from 1 within a process, so the first job is task 1 and every pending job has its
// own key.
_taskcounter = (int) (_taskcounter+1);
_taskidtojob.Put((Object)(_taskcounter),(Object)(_job));
_hc.Execute(processBA,_job._getrequest(),_taskcounter);
return "";
}
public static String  _hc_responsesuccess(String _body,int _taskid) throws Exception{
ncs.fivestars_school_genitori.httpjob _job = null;
_job = (ncs.fivestars_school_genitori.httpjob)(_taskidtojob.Get((Object)(_taskid)));
_job._response = _body;
_completejob(_taskid,anywheresoftware.b4a.keywords.Common.True,"");
return "";
}
public static String  _hc_responseerror(String _reason,int _statuscode,int _taskid) throws Exception{
_completejob(_taskid,anywheresoftware.b4a.keywords.Common.False,_reason);
return "";
}
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
ncs.fivestars_school_genitori.httpjob _job = null;
_job = (ncs.fivestars_school_genitori.httpjob)(_taskidtojob.Get((Object)(_taskid)));
// Removing the entry keeps the map limited to pending jobs; the job then posts its own JobDone to
// its target.
_taskidtojob.Remove((Object)(_taskid));
_job._success = _success;
_job._errormessage = _errormessage;
_job._complete(_taskid);
return "";
}
}
