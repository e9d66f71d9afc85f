// Stand-in for the B4A runtime's HTTP client library: requests run on their own thread (java.net), results come
// back as the events <name>_ResponseSuccess(body, taskId) and <name>_ResponseError(reason, statusCode, taskId).
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

public class OkHttpClientWrapper {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public static class OkHttpRequest {
        String url, method;
        byte[] body;
        final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

        public void InitializeGet(String url) {
            this.url = url;
            method = "GET";
        }

        /** A POST of a form body. */
        public void InitializePost2(String url, byte[] data) {
            this.url = url;
            method = "POST";
            body = data;
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    public void Execute(final BA ba, final OkHttpRequest req, final int taskId) {
        new Thread(new Runnable() {
            public void run() {
                int status = -1;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(req.url).openConnection();
                    c.setConnectTimeout(30000);
                    c.setReadTimeout(30000);
                    c.setRequestMethod(req.method);
                    for (java.util.Map.Entry<String, String> h : req.headers.entrySet())
                        c.setRequestProperty(h.getKey(), h.getValue());
                    if (req.body != null) {
                        c.setDoOutput(true);
                        OutputStream out = c.getOutputStream();
                        out.write(req.body);
                        out.close();
                    }
                    status = c.getResponseCode();
                    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; in != null && (n = in.read(buf)) > 0; )
                        text.write(buf, 0, n);
                    c.disconnect();
                    // Both events pass the body text, where B4A's OkHttpClient passes an
                    // OkHttpResponse first: ResponseSuccess(Response, TaskId) and
                    // ResponseError(Response, Reason, StatusCode, TaskId).
                    if (status < 300)
                        ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_responsesuccess", true,
                                new Object[] {text.toString("UTF-8"), taskId});
                    else
                        ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_responseerror", true,
                                new Object[] {text.toString("UTF-8"), status, taskId});
                } catch (Exception e) {
                    ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_responseerror", true,
                            new Object[] {e.toString(), status, taskId});
                }
            }
        }).start();
    }
}
