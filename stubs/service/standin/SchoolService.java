// Stand-in for the school's web service, which no machine here reaches: a small HTTP server (JDK only) over the
// data file scuola.txt beside it. It answers /special/GetAlunni, GetAssenze, GetStatus and UpdateAlunni in JSON.
// Run it by itself: java stubs/service/standin/SchoolService.java [port] [data file]; tests start it in-process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SchoolService {
    static final String[] STUDENT_FIELDS = {"CODSTUDE", "COGSTUDE", "NOMSTUDE", "CODSCUOL", "DESSCUOL", "CLASTUDE",
            "SEZSTUDE", "DTNASSTU", "VALBUONI", "DESDIETA"};
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    final Map<String, String> passwords = new HashMap<>();
    final List<String[]> students = new ArrayList<>();
    final List<String[]> days = new ArrayList<>();
    final List<String[]> sends = new ArrayList<>();

    SchoolService(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("account"))
                passwords.put(f[1], f[2]);
            else if (f[0].equals("alunno"))
                students.add(f);
            else if (f[0].equals("giorno"))
                days.add(f);
        }
    }

    public static HttpServer start(int port, Path data) throws IOException {
        SchoolService service = new SchoolService(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/special/", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18734;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/service/standin/scuola.txt"));
        System.out.println("school web service stand-in on http://127.0.0.1:" + port + "/special/");
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        synchronized (this) {
            switch (ex.getRequestURI().getPath()) {
                case "/special/GetAlunni": body = alunni(q); break;
                case "/special/GetAssenze": body = assenze(q.get("CODSTUDE")); break;
                case "/special/GetStatus": body = status(q.get("CODSTUDE")); break;
                case "/special/UpdateAlunni": body = update(q); break;
                default: status = 404; body = "[]";
            }
        }
        reply(ex, status, body);
    }

    /** The name=value pairs of a query or a form body (none for null). */
    static Map<String, String> form(String encoded) {
        Map<String, String> q = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Answers with status and the JSON body. */
    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The account's children, or NORECORD for an unknown account, a wrong password or no children. */
    String alunni(Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String user = q.getOrDefault("USERWEB", "");
        if (passwords.containsKey(user) && passwords.get(user).equals(q.get("PWDUWEB"))) {
            for (String[] s : students) {
                if (!s[1].equals(user))
                    continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < STUDENT_FIELDS.length; i++)
                    row.put(STUDENT_FIELDS[i], STUDENT_FIELDS[i].equals("VALBUONI") ? (Object) Double.valueOf(s[i + 2]) : s[i + 2]);
                rows.add(row);
            }
        }
        if (rows.isEmpty())
            rows.add(Map.of("CODSTUDE", "NORECORD"));
        return json(rows);
    }

    /** The child's days: the data's (dd: a day of the current month), then what UpdateAlunni recorded over them. */
    String assenze(String codstude) {
        TreeMap<String, String[]> byDay = new TreeMap<>();
        String month = LocalDate.now().format(DAY).substring(0, 6);
        for (String[] d : days)
            if (d[1].equals(codstude))
                byDay.put(d[2].length() == 2 ? month + d[2] : d[2], new String[] {d[3], d[4]});
        for (String[] s : sends) {
            if (!s[0].equals(codstude))
                continue;
            if (s[3].equals("A"))
                for (LocalDate d = LocalDate.parse(s[1], DAY); !d.isAfter(LocalDate.parse(s[4], DAY)); d = d.plusDays(1))
                    byDay.put(d.format(DAY), new String[] {"A", "N"});
            if (s[2].equals("S"))
                byDay.put(s[1], new String[] {"P", "S"});
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        byDay.forEach((day, v) -> rows.add(Map.of("DATARILE", day, "PRESENZA", v[0], "DIETABIA", v[1])));
        return json(rows);
    }

    /** Today's last send for the child. */
    String status(String codstude) {
        String today = LocalDate.now().format(DAY);
        String[] last = null;
        for (String[] s : sends)
            if (s[0].equals(codstude) && s[1].equals(today))
                last = s;
        return last == null ? json(List.of(Map.of("BIANCO", "NORECORD", "STATUS", "")))
                : json(List.of(Map.of("BIANCO", last[2], "STATUS", last[3])));
    }

    /** Records a send for a child of school CODSCUOL: STATUS A, absent from today to DATAFINE (today when absent);
     *  BIANCO S, white diet today. */
    String update(Map<String, String> q) {
        String codstude = q.getOrDefault("CODSTUDE", "");
        if (students.stream().noneMatch(s -> s[2].equals(codstude) && s[5].equals(q.get("CODSCUOL"))))
            return json(List.of(Map.of("RESULT", "NORECORD")));
        String today = LocalDate.now().format(DAY);
        sends.add(new String[] {codstude, today, q.getOrDefault("BIANCO", "N"), q.getOrDefault("STATUS", "P"),
                q.getOrDefault("DATAFINE", today)});
        return json(List.of(Map.of("RESULT", "OK")));
    }

    static String json(List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            String sep = "";
            for (Map.Entry<String, Object> e : row.entrySet()) {
                sb.append(sep).append('"').append(e.getKey()).append("\":");
                Object v = e.getValue();
                sb.append(v instanceof Number ? v.toString()
                        : '"' + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"');
                sep = ",";
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }
}
