// Stand-in for the Robust hot-fix runtime. It runs the app's PatchManipulate for real (list, check, verify
// each patch) on its own thread, but it can't load code into the running app: it applies nothing and says so
// through RobustCallBack (onPatchApplied(false, ...) and a log line) and in the log (tag "Robust").
package com.meituan.robust;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate manipulate;
    private final RobustCallBack callBack;

    public PatchExecutor(Context context, PatchManipulate manipulate, RobustCallBack callBack) {
        this.context = context;
        this.manipulate = manipulate;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = manipulate.fetchPatchList(context);
            if (callBack != null) {
                callBack.onPatchListFetched(patches != null, false, patches);
            }
            if (patches == null) {
                return;
            }
            for (Patch patch : patches) {
                boolean fetched = manipulate.ensurePatchExist(patch) && manipulate.verifyPatch(context, patch);
                Log.i("Robust", "stand-in executor: patch " + patch.getName() + " at " + patch.getLocalPath()
                        + (fetched ? " verified" : " not verified") + ", not applied");
                if (callBack != null) {
                    callBack.onPatchFetched(fetched, false, patch);
                    callBack.logNotify("stand-in executor: patch " + patch.getName() + " not applied", "PatchExecutor");
                    callBack.onPatchApplied(false, patch);
                }
            }
        } catch (Throwable e) {
            if (callBack != null) {
                callBack.exceptionNotify(e, "PatchExecutor");
            }
        }
    }
}
