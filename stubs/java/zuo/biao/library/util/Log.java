// Stand-in for ZBLibrary's Log helper: writes to android.util.Log.
package zuo.biao.library.util;

public class Log {
    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
