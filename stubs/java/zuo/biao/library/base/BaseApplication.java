// Stand-in for ZBLibrary's BaseApplication: the library's start-up hook, which keeps the application.
package zuo.biao.library.base;

import android.app.Application;

public class BaseApplication {
    private static Application instance;

    private BaseApplication() {
    }

    public static void init(Application application) {
        instance = application;
    }

    public static Application getInstance() {
        return instance;
    }
}
