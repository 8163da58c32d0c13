// Stand-in for the Robust hot-fix runtime: what the app tells the executor about its patches.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public interface PatchManipulate {
    List<Patch> fetchPatchList(Context context);

    boolean verifyPatch(Context context, Patch patch);

    boolean ensurePatchExist(Patch patch);
}
