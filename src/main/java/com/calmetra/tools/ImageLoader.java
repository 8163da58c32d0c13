/*
 * Loads images into ImageViews through Glide and manages the on-disk image folder. Each loader
 * builds one Glide request bound to the given Activity (or to the view's own context), keeps the
 * original download in the disk cache, and shows a fixed drawable both while loading and after a
 * failure; the round head loader instead decodes to a Bitmap and draws it through a circular
 * drawable. The cache helpers size, format and delete the folder named by FileUtil.getImagePath,
 * while clearImageCache empties Glide's disk cache on a new thread and its memory cache on the
 * calling thread. Most static methods first pass the call to a patch when PatchProxy reports one
 * in changeQuickRedirect.
 */
package com.calmetra.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calmetra.R;
import com.calmetra.app.MyApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 加载图片
 *
 */
public class ImageLoader {
  /**
   * Checked by the static methods here before they run their own body; the anonymous classes below
   * hold their own field of this name for their overridden methods.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 加载详情图片
   */
  public static void loadDetailImage(Activity activity, String imgUrl, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, imgUrl, imageView}, null, changeQuickRedirect, true, 525, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, imgUrl, imageView}, null, changeQuickRedirect, true, 525, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // DiskCacheStrategy.SOURCE keeps only the original downloaded data on disk, so later
      // requests decode and size it again for their view; detail_icon shows while loading and
      // stays if loading fails.
      Glide.with(activity).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.detail_icon).error(R.drawable.detail_icon).into(imageView);
    }
  }

  /**
   * 加载图片
   */
  public static void loadLoadingImage(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 526, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 526, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // Glide.with(activity) ties the request to the activity's life cycle, so it is paused when
      // the activity stops and cleared when it is destroyed; a destroyed activity must not be
      // passed in.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.iv_loading_default).error(R.drawable.iv_loading_default).into(imageView);
    }
  }

  public static void loadFruitAd(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 527, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 527, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // Same request shape as the other loaders; only the placeholder and error drawable,
      // fruit_ad, differ.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.fruit_ad).error(R.drawable.fruit_ad).into(imageView);
    }
  }

  public static void loadIndexIcon(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 528, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 528, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // If the path cannot be loaded, index_icon, the same drawable as the placeholder, is what
      // the view keeps.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.index_icon).error(R.drawable.index_icon).into(imageView);
    }
  }

  public static void loadTempLeftImage(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 529, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 529, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // Uses tempzuo1 for both the loading and the failed state.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.tempzuo1).error(R.drawable.tempzuo1).into(imageView);
    }
  }

  public static void loadTempTopImage(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 530, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 530, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // Uses tempyoushang for both the loading and the failed state.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.tempyoushang).error(R.drawable.tempyoushang).into(imageView);
    }
  }

  public static void loadTempBottomImage(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 531, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 531, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // Uses tempyouxia for both the loading and the failed state.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.tempyouxia).error(R.drawable.tempyouxia).into(imageView);
    }
  }

  /**
   * 加载图片
   */
  public static void loadLoadingImageAlt(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 532, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 532, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // Builds the same request as loadLoadingImage, with iv_loading_default as placeholder and
      // error drawable.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.iv_loading_default).error(R.drawable.iv_loading_default).into(imageView);
    }
  }

  /**
   * 加载首页 活动
   */
  public static void loadHomeActImage(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 533, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 533, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // home_act_default covers both the loading and the failed state.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.home_act_default).error(R.drawable.home_act_default).into(imageView);
    }
  }

  /**
   * 加载广告banner
   */
  public static void loadBannerImage(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 534, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 534, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // iv_loading_banner covers both the loading and the failed state.
      Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.iv_loading_banner).error(R.drawable.iv_loading_banner).into(imageView);
    }
  }

  /**
   * 加载图片 圆头像
   */
  public static void loadCircleHeadImage(Activity activity, String path, ImageView view) {
    if (PatchProxy.isSupport(new Object[]{activity, path, view}, null, changeQuickRedirect, true, 536, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, view}, null, changeQuickRedirect, true, 536, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // asBitmap makes Glide decode to a Bitmap for the BitmapImageViewTarget, and centerCrop
      // fills the view's bounds before the result is rounded; no disk strategy is given, so
      // Glide's default applies to this request, and head_img_l is shown while loading or on
      // failure.
      Glide.with(activity).load(path).asBitmap().centerCrop().placeholder(R.drawable.head_img_l).error(R.drawable.head_img_l).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 将加载到的图片裁成圆形后设置到控件上
         */
        @Override
        public void setResource(Bitmap bitmap) {
          if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 522, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 522, new Class[]{Bitmap.class}, Void.TYPE);
            return;
          }
          // Built with the activity's resources so the drawable's density matches the screen.
          RoundedBitmapDrawable circularBitmapDrawable =
                  RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
          // The corner radius becomes half the shorter side, so the square-cropped bitmap shows as
          // a circle.
          circularBitmapDrawable.setCircular(true);

          // Setting the drawable here replaces the target's default of showing the plain bitmap.
          view.setImageDrawable(circularBitmapDrawable);

        }

      });
    }
  }

  /**
   * 加载网络图片 into the view, with the view's own context.
   */
  public static void displayImage(String url, ImageView imageView) {
    // The context comes from the view, so this works where no Activity is at hand, and the request
    // follows that context's life cycle; unlike the other loaders it makes no patch check.
    Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.iv_loading_default).error(R.drawable.iv_loading_default).into(imageView);
  }

  public static void loadImageResource(Activity activity, Integer id, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, id, imageView}, null, changeQuickRedirect, true, 537, new Class[]{Activity.class, Integer.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, id, imageView}, null, changeQuickRedirect, true, 537, new Class[]{Activity.class, Integer.class, ImageView.class}, Void.TYPE);
    } else {
      // A resource id is loaded with Glide's default caching and no placeholder or error drawable.
      Glide.with(activity).load(id).into(imageView);
    }
  }

  public static void loadImageFile(Activity activity, String path, ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 538, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, path, imageView}, null, changeQuickRedirect, true, 538, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE);
    } else {
      // A local file is loaded with no placeholder or error drawable.
      Glide.with(activity).load(new File(path)).into(imageView);
    }
  }


  /**
   * 清除图片缓存
   */
  public static void clearImageCache() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 540, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 540, new Class[0], Void.TYPE);
    } else {
      // Glide allows clearDiskCache only off the main thread, so it runs on a new thread;
      // clearMemory below must run on the main thread, so this method is called from it.
      new Thread(
              new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                  if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Void.TYPE);
                  } else {
                    Glide.get(MyApplication.getInstance()).clearDiskCache();
                  }
                }
              }).start();
      // Runs at once while the disk clearing may still be in progress, so the method can return
      // before the disk cache is empty.
      Glide.get(MyApplication.getInstance()).clearMemory();
    }
  }

  public static String getCacheSize() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 541, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 541, new Class[0], String.class);
    }
    try {
      // Sizes the folder from FileUtil.getImagePath rather than asking Glide, formatted as
      // megabytes; any exception gives the 获取失败 text instead.
      return formatSize(getFolderSize(new File(FileUtil.getImagePath())));
    } catch (Exception e) {
      e.printStackTrace();
      return "获取失败";
    }
  }

  /**
   * 统计目录下所有文件的总大小，出错时返回已统计的部分
   */
  public static long getFolderSize(File file) {
    if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 542, new Class[]{File.class}, Long.TYPE)) {
      return ((Long) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 542, new Class[]{File.class}, Long.TYPE)).longValue();
    }
    // listFiles gives null for a path that is not a directory or cannot be read; the loop then
    // throws and the catch returns the bytes summed so far, 0 for such a path.
    long size = 0;
    try {
      for (File listFile : file.listFiles()) {
        if (listFile.isDirectory()) {
          // Each sub-folder catches its own failure, so an error deep down drops only that
          // sub-folder's unread part.
          size += getFolderSize(listFile);
        } else {
          size += listFile.length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  public static String formatSize(double size) {
    if (PatchProxy.isSupport(new Object[]{new Double(size)}, null, changeQuickRedirect, true, 543, new Class[]{Double.TYPE}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{new Double(size)}, null, changeQuickRedirect, true, 543, new Class[]{Double.TYPE}, String.class);
    }
    // Bytes are divided by 1024 twice: 5,242,880 bytes give 5.00MB and 1,536 give 0.00MB.
    // DecimalFormat uses the default locale's symbols, so some locales show a comma as the decimal
    // mark.
    return new DecimalFormat("0.00").format(size / 1024.0d / 1024.0d) + "MB";
  }

  /**
   *
   * 清除图片所有缓存
   */
  public static boolean clearAllCache() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 544, new Class[0], Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 544, new Class[0], Boolean.TYPE)).booleanValue();
    }
    // true removes the image folder itself too, once it has been emptied.
    return deleteFolder(FileUtil.getImagePath(), true);
  }

  /**
   * 递归删除目录内容，isDeleteRoot为true时同时删除目录本身
   */
  private static boolean deleteFolder(String folderPath, boolean isDeleteRoot) {
    if (PatchProxy.isSupport(new Object[]{folderPath, new Byte(isDeleteRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 546, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{folderPath, new Byte(isDeleteRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 546, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
    }
    try {
      File folder = new File(folderPath);
      // Children are removed first, since File.delete cannot remove a folder that still has
      // entries.
      if (folder.isDirectory()) {
        for (File delete : folder.listFiles()) {
          deleteFolder(delete.getAbsolutePath(), true);
        }
      }
      // A plain file is deleted outright; a folder is deleted only if it ended up empty, so a
      // child that failed to delete keeps its folder in place.
      if (isDeleteRoot) {
        if (!folder.isDirectory()) {
          folder.delete();
        } else if (folder.listFiles().length == 0) {
          folder.delete();
        }
      }
      // The results of delete are not checked, so true means only that no exception was thrown.
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public static void recycleImage(ImageView imageView) {
    if (PatchProxy.isSupport(new Object[]{imageView}, null, changeQuickRedirect, true, 547, new Class[]{ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{imageView}, null, changeQuickRedirect, true, 547, new Class[]{ImageView.class}, Void.TYPE);
    } else {
      // Clearing the callbacks detaches the drawables from the view so they no longer hold it for
      // redraw requests.
      if (imageView.getBackground() != null) {
        imageView.getBackground().setCallback(null);
      }
      Drawable drawable = imageView.getDrawable();
      if (drawable != null) {
        drawable.setCallback(null);
        if (drawable instanceof BitmapDrawable) {
          Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
          if (bitmap != null) {
            // A recycled bitmap can no longer be drawn, so the view must get a new image or stay
            // hidden before it draws again.
            bitmap.recycle();
          }
        }
      }
    }
  }

  /**
   * The view version's form: ImageLoader.getInstance(context).displayImage(url, view, ...). Its two flags (keep
   * in memory, keep on disk) change nothing: Glide keeps the image in both.
   */
  public static ImageLoader getInstance(Context context) {
    // A new instance is made on each call; context is not used.
    return new ImageLoader();
  }

  /**
   * Forwards to the static displayImage, which makes the request from the view's context.
   */
  public void displayImage(String url, ImageView imageView, boolean memoryCache, boolean diskCache) {
    displayImage(url, imageView);
  }

  /**
   * Another name for displayImage, with the same unused flags.
   */
  public void showImage(String url, ImageView imageView, boolean memoryCache, boolean diskCache) {
    displayImage(url, imageView);
  }
}
