package com.calmetra.tools;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Glide 缓存配置类
 */
public class MyGlideCache implements com.bumptech.glide.d.a_2 {
    //hotfixRedirected
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(Context context, h_2 builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, 641, new Class[]{Context.class, h_2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, 641, new Class[]{Context.class, h_2.class}, Void.TYPE);
            return;
        }
        builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);

        // 300*1000*1000 = 300,000,000, which fits in an int (max 2,147,483,647). One more factor
        // of 10 would overflow.
        int memeryCacheSize = 300*1000*1000;
        String imagePath = FileUtil.getImagePath();
        // The size is passed together with the directory from FileUtil.getImagePath().
        builder.a(new com.bumptech.glide.load.b.b.d(imagePath,memeryCacheSize));
    }

    /**
     * Left empty, so nothing is added to the registry.
     */
    @Override
    public void a(Context context, g_2 registry) {

    }
}
