/*
 * Holds one HTTP request and its result. _download or _poststring builds the request and queues
 * this job to httputils2service's SubmitJob, which later fills _success, _errormessage and
 * _response and calls _complete. That posts JobDone with this job to the module given at
 * _initialize, which then reads the body through _getstring.
 */
package ncs.fivestars_school_genitori;

import anywheresoftware.b4a.BA;

public class httpjob {
public BA ba;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public String _response = "";
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;

public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
_success = anywheresoftware.b4a.keywords.Common.False;
_errormessage = "";
_response = "";
return "";
}
public String  _download(String _link) throws Exception{
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_req.InitializeGet(_link);
// CallSubDelayed2 runs SubmitJob later from the message queue, so this returns before the request
// is sent.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(httputils2service.getObject()),"SubmitJob",this);
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
// The body goes out as UTF-8 bytes.
_req.InitializePost2(_link,_text.getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(httputils2service.getObject()),"SubmitJob",this);
return "";
}
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
_response = "";
return "";
}
public String  _complete(int _id) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
}
