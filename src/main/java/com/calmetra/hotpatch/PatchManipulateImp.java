/*
 * Offers the hot-fix executor at most one patch, built from the file patch.jar in the patch
 * folder, and judges a patch by its file alone.
 */
package com.calmetra.hotpatch;

import android.content.Context;

import com.calmetra.tools.FileUtil;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the hot-fix executor about the patch that MainActivity downloaded to the patch folder as patch.jar.
 */
public class PatchManipulateImp implements PatchManipulate {

    @Override
    public List<Patch> fetchPatchList(Context context) {
        List<Patch> patches = new ArrayList<>();
        File file = new File(FileUtil.getPatchPath() + "patch.jar");
        // A missing path or a folder of that name gives an empty list.
        if (file.isFile()) {
            Patch patch = new Patch();
            patch.setName("patch");
            patch.setLocalPath(file.getAbsolutePath());
            patches.add(patch);
        }
        return patches;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        // A patch passes when its file has at least one byte; a missing file has length 0 and
        // fails, and the contents are never read.
        return new File(patch.getLocalPath()).length() > 0;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        return new File(patch.getLocalPath()).isFile();
    }
}
