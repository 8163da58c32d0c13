/*
 * Configures Glide while it builds its instance. Bitmaps prefer 32-bit ARGB_8888 decoding, and the
 * disk cache lives in the directory returned by FileUtil.getImagePath, capped at the size below.
 */
package com.calmetra.tools;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Glide 缓存配置类
 */
public class MyGlideCache implements com.bumptech.glide.module.GlideModule {
    //hotfixRedirected
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, 641, new Class[]{Context.class, GlideBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, 641, new Class[]{Context.class, GlideBuilder.class}, Void.TYPE);
            return;
        }
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);

        // 300,000,000 bytes (about 300 MB), passed as the disk cache limit; the product still fits
        // in an int.
        int memeryCacheSize = 300*1000*1000;
        String imagePath = FileUtil.getImagePath();
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(imagePath,memeryCacheSize));
    }

    /**
     * No custom components are registered, so Glide keeps its default loaders.
     */
    @Override
    public void registerComponents(Context context, Glide registry) {

    }
}
