// Stand-in for the B4A runtime: the DateTime keywords (dates as MM/dd/yyyy).
package anywheresoftware.b4a.keywords;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String Date(long ticks) {
        // Fixed pattern here, unlike the runtime's settable DateTime.DateFormat.
        return new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new java.util.Date(ticks));
    }
}
