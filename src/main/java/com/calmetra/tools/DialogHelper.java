/*
 * Builds and shows the app's modal dialogs from static helpers: bottom sheets, a sex picker,
 * message and confirm prompts, a password entry, a payment picker, a home advert, an update
 * prompt, a member card and a delivery time picker. Each method inflates a layout, wires its
 * views, sizes the window from the screen width given by AppUtils, shows the dialog, and attaches
 * listeners that report a choice through a callback and then dismiss. The static currentDialog is
 * the only state kept between calls: the pay, member card and time methods store their dialog
 * there and their listeners close it through that field. The message, password, pay and time
 * methods close whatever it holds before building their own, and dismissCurrentDialog closes it on
 * demand. Most entry points first offer the call to the hot-patch redirect and run their own body
 * only when no patch takes it, and all of this must run on the UI thread with a live Activity.
 */
package com.calmetra.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.download.DownActivity;
import com.calmetra.model.SendTimeInfo;
import com.calmetra.model.ShakeInfo;
import com.calmetra.model.ShopCartGoodInfo;
import com.calmetra.model.UpdateInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.DialogInputCallback;
import com.calmetra.net.MallApi;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResultCallback;
import com.calmetra.scrolldetail.StatusBarHelper;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.widget.CaptchaPwdView;
import com.calmetra.widget.WheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * Only static members are declared here; each call builds a new Dialog, and the single piece of
 * state kept between calls is the currentDialog field.
 */
public class DialogHelper {

  /**
   * Public and never assigned in this class. Each anonymous listener declares its own field with
   * the same name, which hides this one inside the listener, so a listener's check reads the
   * listener's own field.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds the dialog built by showPayDialog, showMemberCardDialog or showTimeSelectDialog,
   * whichever ran last. Their listeners close it through this field rather than a local. The
   * message, password, home ad, update, sex and bottom dialogs are never stored here, so
   * dismissCurrentDialog cannot close them.
   */
  private static Dialog currentDialog;

  /**
   * Shows the caller's view as a full-width sheet at the bottom of the screen and returns the
   * dialog, already showing. The view must contain a TextView with id dialog_bottom_common_cancel,
   * because the cast and listener below run on it; tapping it only dismisses. Other buttons in the
   * view are left to the caller, which can close the sheet through the returned dialog.
   */
  public static Dialog createBottomDialog(Activity activity, View view) {
    // When a patch is loaded into changeQuickRedirect and covers this method, the call goes to the patch
    // and the body below is skipped. Every method and listener in this class starts with the same
    // check under its own index.
    if (PatchProxy.isSupport(new Object[]{activity, view}, null, changeQuickRedirect, true, 589, new Class[]{Activity.class, View.class}, Dialog.class)) {
      return (Dialog) PatchProxy.accessDispatch(new Object[]{activity, view}, null, changeQuickRedirect, true, 589, new Class[]{Activity.class, View.class}, Dialog.class);
    }
    // The dialogStyle theme is used by the bottom-anchored dialogs (this one, the full-height
    // sheet, the sex picker and the pay sheet); the other methods use the default Dialog theme.
    Dialog dialog = new Dialog(activity, R.style.dialogStyle);
    dialog.setContentView(view);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Width is the full screen width from AppUtils; the height stays at the window's default.
    params.width = AppUtils.getScreenWidth();
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    window.setWindowAnimations(R.style.PopuAnimationDown);
    // The attributes are read, changed and written back with setAttributes, which applies the new
    // width to the window.
    window.setAttributes(params);

    // The dialog is shown before the cancel listener is attached; both happen in this one call on
    // the UI thread, so no tap can be handled in between.
    dialog.show();

    ((TextView) view.findViewById(R.id.dialog_bottom_common_cancel)).setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 553, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 553, new Class[]{View.class}, Void.TYPE);
        } else {
          // Closes exactly this sheet, through the effectively final local captured by the
          // listener.
          dialog.dismiss();
        }
      }
    });
    // Returned so the caller can wire its own buttons to dismiss the same sheet.
    return dialog;
  }

  /**
   * Same bottom sheet as createBottomDialog, but the height is fixed as well and nothing is
   * returned, so only the cancel view inside the given view, or the back key, can close it.
   */
  public static void showFullHeightDialog(Activity activity, View view) {
    if (PatchProxy.isSupport(new Object[]{activity, view}, null, changeQuickRedirect, true, 590, new Class[]{Activity.class, View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, view}, null, changeQuickRedirect, true, 590, new Class[]{Activity.class, View.class}, Void.TYPE);
      return;
    }
    Dialog dialog = new Dialog(activity, R.style.dialogStyle);
    dialog.setContentView(view);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = AppUtils.getScreenWidth();
    // The height fills the screen below the status bar: with getScreenHeight returning 1920 and a
    // status bar of 60, the window is 1860 tall.
    params.height = AppUtils.getScreenHeight() - StatusBarHelper.getStatusBarHeight(activity);
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    window.setWindowAnimations(R.style.PopuAnimationDown);
    window.setAttributes(params);

    dialog.show();

    ((TextView) view.findViewById(R.id.dialog_bottom_common_cancel)).setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 564, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 564, new Class[]{View.class}, Void.TYPE);
        } else {
          dialog.dismiss();
        }
      }
    });
  }

  /**
   * Asks for the user's sex in a bottom sheet and reports it as a String: "1" for maleView and "2"
   * for femaleView. Cancel closes without calling back.
   */
  public static void showSexDialog(Activity activity, ResultCallback resultCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, resultCallback}, null, changeQuickRedirect, true, 591, new Class[]{Activity.class, ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, resultCallback}, null, changeQuickRedirect, true, 591, new Class[]{Activity.class, ResultCallback.class}, Void.TYPE);
      return;
    }
    try {
      Dialog dialog = new Dialog(activity, R.style.dialogStyle);
      View dialogView = View.inflate(activity, R.layout.sex_layout, null);
      TextView maleView = dialogView.findViewById(R.id.sex_layout_nan);
      TextView femaleView = dialogView.findViewById(R.id.sex_layout_nv);
      TextView cancelView = dialogView.findViewById(R.id.sex_layout_cancel);
      maleView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 578, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 578, new Class[]{View.class}, Void.TYPE);
            return;
          }
          // A null callback is allowed and the sheet still closes. The callback runs first, while
          // the sheet is still showing, and the dismiss follows.
          if (resultCallback != null) {
            resultCallback.onResult("1");
          }
          dialog.dismiss();
        }
      });
      femaleView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 583, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 583, new Class[]{View.class}, Void.TYPE);
            return;
          }
          if (resultCallback != null) {
            resultCallback.onResult("2");
          }
          dialog.dismiss();
        }
      });
      cancelView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 584, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 584, new Class[]{View.class}, Void.TYPE);
          } else {
            dialog.dismiss();
          }
        }
      });
      // The content view is set after the listeners are wired; the order does not matter here,
      // because the views were looked up on the inflated layout, not on the dialog.
      dialog.setContentView(dialogView);

      Window window = dialog.getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = AppUtils.getScreenWidth();
      window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
      window.setWindowAnimations(R.style.PopuAnimationDown);
      window.setAttributes(params);
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("log=", e.toString());
    }
  }

  /**
   * Centred prompt with an optional title, body and two buttons. The callback gets Integer 1 for
   * the confirm button and Integer 0 for the cancel button, then the dialog closes. An empty
   * string hides the matching view. Title, content, confirmText and cancelText must each be
   * non-null, because equals is called on each of them. A cancel by the back key, allowed only
   * when cancelable is true, closes the dialog without a callback.
   */
  public static void showMessageDialog(Activity activity, String title, String content, String confirmText, String cancelText, boolean cancelable, boolean centerContent, ResultCallback resultCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, title, content, confirmText, cancelText, new Byte(cancelable ? (byte) 1 : (byte) 0), new Byte(centerContent ? (byte) 1 : (byte) 0), resultCallback}, null, changeQuickRedirect, true, 593, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, title, content, confirmText, cancelText, new Byte(cancelable ? (byte) 1 : (byte) 0), new Byte(centerContent ? (byte) 1 : (byte) 0), resultCallback}, null, changeQuickRedirect, true, 593, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, ResultCallback.class}, Void.TYPE);
      return;
    }
    // Nothing is shown for a finishing activity, and the callback is never called.
    if (activity.isFinishing()) {
      return;
    }
    // Closes a pay, member card or time dialog still on screen. The dialog built here is never
    // stored in currentDialog, so a second message dialog does not close the first.
    if (currentDialog != null && currentDialog.isShowing()) {
      currentDialog.dismiss();
    }
    View dialogView = View.inflate(activity, R.layout.dialog_layout, null);
    // Built with the default Dialog theme, unlike the bottom sheets that use dialogStyle.
    Dialog dialog = new Dialog(activity);
    Button confirmButton = dialogView.findViewById(R.id.dialog_layout_btn);
    Button cancelButton = dialogView.findViewById(R.id.dialog_layout_btn_cancel);
    TextView titleView = dialogView.findViewById(R.id.dialog_layout_tv_title);
    TextView contentView = dialogView.findViewById(R.id.dialog_layout_tv_content);
    View divider = dialogView.findViewById(R.id.dialog_layout_view);
    if (title.equals("")) {
      titleView.setVisibility(View.GONE);
    }
    // centerContent chooses centred or left-aligned body text; showDialog and showPhoneDialog
    // always pass true.
    if (centerContent) {
      contentView.setGravity(Gravity.CENTER);
    } else {
      contentView.setGravity(Gravity.LEFT);
    }
    if (content.equals("")) {
      contentView.setVisibility(View.GONE);
    }
    // Hiding either button also hides the divider view, so a single remaining button is shown
    // without it.
    if (confirmText.equals("")) {
      confirmButton.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
    if (cancelText.equals("")) {
      cancelButton.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
    if (cancelable) {
      dialog.setCancelable(true);
    } else {
      dialog.setCancelable(false);
    }
    confirmButton.setText(confirmText);
    cancelButton.setText(cancelText);
    titleView.setText(title);
    contentView.setText(content);
    dialog.setContentView(dialogView);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
    dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
    // The width is 5.5/7 of the screen, computed in double and truncated: 1080 * 5.5 / 7 = 848.57,
    // so 848 pixels.
    attributes.width = (int) ((AppUtils.getScreenWidth() * 5.5d) / 7.0d);
    dialog.getWindow().setAttributes(attributes);
    try {
      // Makes the platform title divider transparent if the dialog has one. When no such view is
      // found, the call on the null result throws a NullPointerException, which the empty catch
      // swallows, so the dialog is still shown.
      dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundResource(android.R.color.transparent);
    } catch (NullPointerException unused) {
    }
    dialog.show();
    cancelButton.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 587, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 587, new Class[]{View.class}, Void.TYPE);
          return;
        }
        if (resultCallback != null) {
          // onResult receives an Integer here, unlike the String values from showSexDialog and
          // showTimeSelectDialog, so code that compares results must expect an Integer.
          resultCallback.onResult(0);
        }
        dialog.dismiss();
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 588, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 588, new Class[]{View.class}, Void.TYPE);
          return;
        }
        if (resultCallback != null) {
          resultCallback.onResult(1);
        }
        dialog.dismiss();
      }
    });
  }

  /**
   * The message dialog with its text centred; the callback gets 1 for the first button and 0 for the second.
   */
  public static void showDialog(Activity activity, String title, String content, String firstButton, String secondButton, boolean cancelable, final ConfirmCallback callback) {
    // A null ConfirmCallback becomes a null ResultCallback, so showMessageDialog skips the
    // callback. Otherwise each Integer result is passed straight to onConfirm.
    showMessageDialog(activity, title, content, firstButton, secondButton, cancelable, true, callback == null ? null : new ResultCallback() {
      @Override
      public void onResult(Object result) {
        callback.onConfirm(result);
      }
    });
  }

  /**
   * Shows the contact picked for a web page: the name as the title over the phone number.
   */
  public static void showPhoneDialog(Activity activity, String phone, String name) {
    // An empty cancelText hides the second button and the divider, and the null callback means the
    // single button only closes the dialog. A null name or phone throws in showMessageDialog's
    // empty-string checks.
    showMessageDialog(activity, name, phone, "确定", "", true, true, null);
  }

  /**
   * Lists the goods that can't be ordered now (name and count a line): back to the cart gives the callback 1, going on
   * without them 0.
   */
  public static void showUnavailableGoodsDialog(Activity activity, List<ShopCartGoodInfo> goods, String shopType, ConfirmCallback callback) {
    // Builds one line per good, with a newline only between lines: two goods give "Milk x2\nBread
    // x1". An empty list gives an empty body, which showMessageDialog then hides.
    StringBuilder names = new StringBuilder();
    for (ShopCartGoodInfo item : goods) {
      names.append(names.length() == 0 ? "" : "\n").append(item.getGoodsName()).append(" x").append(item.getGoodsCount());
    }
    // cancelable is false, so the back key cannot close the dialog; the user has to tap one of the
    // two buttons.
    showDialog(activity, "以下商品暂时无货", names.toString(), "返回购物车", "去掉无货商品", false, callback);
  }

  /**
   * Shows a password prompt built around CaptchaPwdView, opens the soft keyboard on it and returns
   * the dialog, or null when the activity is finishing. The entry is handed to dialogInputCallback
   * when the view's completion listener fires; both buttons only close the dialog and never call
   * the callback. The returned dialog and the one passed to onSubmit are the same object, so
   * either can be used to close it.
   */
  public static Dialog showPasswordDialog(Activity activity, String title, String confirmText, String cancelText, boolean cancelable, DialogInputCallback dialogInputCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, title, confirmText, cancelText, new Byte(cancelable ? (byte) 1 : (byte) 0), dialogInputCallback}, null, changeQuickRedirect, true, 595, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, DialogInputCallback.class}, Dialog.class)) {
      return (Dialog) PatchProxy.accessDispatch(new Object[]{activity, title, confirmText, cancelText, new Byte(cancelable ? (byte) 1 : (byte) 0), dialogInputCallback}, null, changeQuickRedirect, true, 595, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, DialogInputCallback.class}, Dialog.class);
    } else if (activity.isFinishing()) {
      return null;
    } else {
      // Closes a stored pay, member card or time dialog; the password dialog itself is not stored
      // in currentDialog.
      if (currentDialog != null && currentDialog.isShowing()) {
        currentDialog.dismiss();
      }
      View dialogView = View.inflate(activity, R.layout.dialog_pwd_layout, null);
      Dialog dialog = new Dialog(activity);
      Button confirmButton = dialogView.findViewById(R.id.dialog_layout_btn);
      Button cancelButton = dialogView.findViewById(R.id.dialog_layout_btn_cancel);
      TextView titleView = dialogView.findViewById(R.id.dialog_layout_tv_title);
      CaptchaPwdView captchaPwdView = dialogView.findViewById(R.id.dialog_layout_tv_content);
      View divider = dialogView.findViewById(R.id.dialog_layout_view);
      if (title.equals("")) {
        titleView.setVisibility(View.GONE);
      }
      // The edit field inside CaptchaPwdView is fetched once and reused for focus, the keyboard
      // request and onSubmit.
      EditText securityEdit = captchaPwdView.getSecurityEdit();
      captchaPwdView.setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPasswordComplete(String password) {
          if (PatchProxy.isSupport(new Object[]{password}, this, changeQuickRedirect, false, 558, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password}, this, changeQuickRedirect, false, 558, new Class[]{String.class}, Void.TYPE);
            return;
          }
          // The dialog is not closed here; the callback gets the password, the dialog and the edit
          // field, and decides what happens next.
          dialogInputCallback.onSubmit(password, dialog, securityEdit);
          // Clears the entry after the callback returns, so a rejected password leaves an empty
          // field for the next attempt. A callback that needs to read the field must do so before
          // it returns.
          captchaPwdView.clearAll();
        }
      });
      // Makes the edit field focusable by touch and by key, and gives it focus now, before the
      // delayed keyboard request aims at it.
      securityEdit.setFocusable(true);
      securityEdit.setFocusableInTouchMode(true);
      securityEdit.requestFocus();
      // The keyboard request is delayed by 500 ms so it comes after the dialog is on screen. It
      // runs on the UI thread through the edit field's queue.
      securityEdit.postDelayed(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 559, new Class[0], Void.TYPE);
            return;
          }
          ((InputMethodManager) securityEdit.getContext().getSystemService("input_method")).showSoftInput(securityEdit, 0);
        }
      }, 500);
      if (confirmText.equals("")) {
        confirmButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      }
      if (cancelText.equals("")) {
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      }
      if (cancelable) {
        dialog.setCancelable(true);
      } else {
        dialog.setCancelable(false);
      }
      confirmButton.setText(confirmText);
      cancelButton.setText(cancelText);
      titleView.setText(title);
      dialog.setContentView(dialogView);
      dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
      dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      // Integer math: 1080 * 5 / 7 = 771 pixels, a little narrower than the 848 of
      // showMessageDialog.
      attributes.width = (AppUtils.getScreenWidth() * 5) / 7;
      dialog.getWindow().setAttributes(attributes);
      try {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundResource(android.R.color.transparent);
      } catch (NullPointerException unused) {
      }
      dialog.show();
      cancelButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 560, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 560, new Class[]{View.class}, Void.TYPE);
          } else {
            dialog.dismiss();
          }
        }
      });
      // The confirm button also only closes the dialog; the password reaches the caller only
      // through the completion listener.
      confirmButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 561, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 561, new Class[]{View.class}, Void.TYPE);
          } else {
            dialog.dismiss();
          }
        }
      });
      return dialog;
    }
  }

  /**
   * Bottom sheet offering two payment options plus two buttons. The callback gets Integer 0 for
   * alipayLayout, 1 for weixinLayout and 3 for the confirm button; cancel closes without a
   * callback. With a null callback, taps on the two options and on confirm neither report nor
   * close, so only cancel, or the back key when cancelable is true, closes the sheet.
   */
  public static void showPayDialog(Activity activity, String title, String confirmText, String cancelText, boolean cancelable, ResultCallback resultCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, title, confirmText, cancelText, new Byte(cancelable ? (byte) 1 : (byte) 0), resultCallback}, null, changeQuickRedirect, true, 596, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, title, confirmText, cancelText, new Byte(cancelable ? (byte) 1 : (byte) 0), resultCallback}, null, changeQuickRedirect, true, 596, new Class[]{Activity.class, String.class, String.class, String.class, Boolean.TYPE, ResultCallback.class}, Void.TYPE);
    } else if (activity.isFinishing()) {
    } else {
      if (currentDialog != null && currentDialog.isShowing()) {
        currentDialog.dismiss();
      }
      View dialogView = View.inflate(activity, R.layout.dialog_pay_layout, null);
      // Stored in the shared field so dismissCurrentDialog and this sheet's listeners can reach
      // it; a later pay, member card or time dialog replaces the reference.
      currentDialog = new Dialog(activity, R.style.dialogStyle);
      Button confirmButton = dialogView.findViewById(R.id.dialog_layout_btn);
      Button cancelButton = dialogView.findViewById(R.id.dialog_layout_btn_cancel);
      TextView titleView = dialogView.findViewById(R.id.dialog_layout_tv_title);
      LinearLayout alipayLayout = dialogView.findViewById(R.id.joint_pay_alipay_rl);
      LinearLayout weixinLayout = dialogView.findViewById(R.id.joint_pay_weixin_rl);
      View divider = dialogView.findViewById(R.id.dialog_layout_view);
      if (title.equals("")) {
        titleView.setVisibility(View.GONE);
      }
      alipayLayout.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 562, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 562, new Class[]{View.class}, Void.TYPE);
          } else if (resultCallback != null) {
            resultCallback.onResult(0);
            // DialogHelper.currentDialog is read when the tap happens, so this closes whatever the
            // field holds at that moment.
            DialogHelper.currentDialog.dismiss();
          }
        }
      });
      weixinLayout.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 563, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 563, new Class[]{View.class}, Void.TYPE);
          } else if (resultCallback != null) {
            resultCallback.onResult(1);
            DialogHelper.currentDialog.dismiss();
          }
        }
      });
      if (confirmText.equals("")) {
        confirmButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      }
      if (cancelText.equals("")) {
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      }
      if (cancelable) {
        currentDialog.setCancelable(true);
      } else {
        currentDialog.setCancelable(false);
      }
      confirmButton.setText(confirmText);
      cancelButton.setText(cancelText);
      titleView.setText(title);
      currentDialog.setContentView(dialogView);
      currentDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
      WindowManager.LayoutParams attributes = currentDialog.getWindow().getAttributes();
      // Full screen width and pinned to the bottom like createBottomDialog, but no window
      // animation style is set here.
      attributes.width = AppUtils.getScreenWidth();
      currentDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
      currentDialog.getWindow().setAttributes(attributes);
      try {
        int identifier = currentDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        currentDialog.findViewById(identifier).setBackgroundResource(android.R.color.transparent);
      } catch (NullPointerException unused) {
      }
      currentDialog.show();
      cancelButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 565, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 565, new Class[]{View.class}, Void.TYPE);
          } else {
            DialogHelper.currentDialog.dismiss();
          }
        }
      });
      confirmButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 566, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 566, new Class[]{View.class}, Void.TYPE);
          } else if (resultCallback != null) {
            // Confirm reports 3, which keeps it apart from the option codes 0 and 1.
            resultCallback.onResult(3);
            DialogHelper.currentDialog.dismiss();
          }
        }
      });
    }
  }

  /**
   * Shows an advert image in the centre that only the close icon or the image itself can close,
   * because both the back key and outside taps are disabled. Tapping the image reports Integer 0
   * and closes; the close icon closes without a callback. The dialog is not stored in
   * currentDialog, so dismissCurrentDialog cannot close it.
   */
  public static void showHomeAdDialog(Activity activity, String imageUrl, ResultCallback resultCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, imageUrl, resultCallback}, null, changeQuickRedirect, true, 597, new Class[]{Activity.class, String.class, ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, imageUrl, resultCallback}, null, changeQuickRedirect, true, 597, new Class[]{Activity.class, String.class, ResultCallback.class}, Void.TYPE);
    } else if (activity.isFinishing()) {
    } else {
      View dialogView = View.inflate(activity, R.layout.pop_home_ad_layout, null);
      Dialog dialog = new Dialog(activity);
      ImageView adImageView = dialogView.findViewById(R.id.pop_home_ad_layout_wb);
      // Loading starts with the activity as context; the view's size is fixed on the next line,
      // whatever size the image has.
      ImageLoader.loadLoadingImageAlt(activity, imageUrl, adImageView);
      ImageView closeImageView = dialogView.findViewById(R.id.pop_home_ad_layout_iv);
      // The image is 70% of the screen width with a 22:25 width-to-height ratio. On a 1080-pixel
      // screen it is 756 wide and 756 * 25 / 22 = 859.09 tall, so 859.
      adImageView.setLayoutParams(new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() * 0.7d), (int) (AppUtils.getScreenWidth() * 0.7d * 25.0d / 22.0d)));
      dialog.setContentView(dialogView);
      dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
      dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      // The window is 5/7 of the screen width, so on a 1080 screen it is 771 pixels wide around
      // the 756-pixel image.
      attributes.width = (AppUtils.getScreenWidth() * 5) / 7;
      dialog.getWindow().setAttributes(attributes);
      try {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundResource(android.R.color.transparent);
      } catch (NullPointerException unused) {
      }
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      closeImageView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 567, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 567, new Class[]{View.class}, Void.TYPE);
          } else {
            dialog.dismiss();
          }
        }
      });
      adImageView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 568, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 568, new Class[]{View.class}, Void.TYPE);
            return;
          }
          if (resultCallback != null) {
            resultCallback.onResult(0);
          }
          dialog.dismiss();
        }
      });
    }
  }

  /**
   * Shows the update notes, and starts DownActivity with the download address when confirm is
   * tapped. updateInfo.getState() picks the mode: "1" hides the cancel button and its divider,
   * leaving only confirm, and any other value shows both. getContent, getState and getUrl must be
   * non-null, since each is used without a check.
   */
  public static void showUpdateDialog(Activity activity, UpdateInfo updateInfo) {
    if (PatchProxy.isSupport(new Object[]{activity, updateInfo}, null, changeQuickRedirect, true, 598, new Class[]{Activity.class, UpdateInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, updateInfo}, null, changeQuickRedirect, true, 598, new Class[]{Activity.class, UpdateInfo.class}, Void.TYPE);
    } else if (activity.isFinishing()) {
    } else {
      View dialogView = View.inflate(activity, R.layout.dialog_update_layout, null);
      Dialog dialog = new Dialog(activity);
      TextView titleView = dialogView.findViewById(R.id.dialog_update_layout_tv_title);
      TextView contentView = dialogView.findViewById(R.id.dialog_update_layout_tv_content);
      // Lets the notes scroll inside the TextView when they are longer than its height.
      contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
      ProgressBar progressBar = dialogView.findViewById(R.id.dialog_update_layout_pb);
      Button confirmButton = dialogView.findViewById(R.id.dialog_update_layout_btn_1);
      Button cancelButton = dialogView.findViewById(R.id.dialog_update_layout_btn_2);
      View divider = dialogView.findViewById(R.id.dialog_update_layout_view_2);
      titleView.setText("软件更新");
      // Each "|" in the content becomes a line break: "Faster start|Bug fixes" shows as two lines.
      contentView.setText(updateInfo.getContent().replace("|", "\n"));
      if (updateInfo.getState().equals("1")) {
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      } else {
        cancelButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
      }
      confirmButton.setText("确定");
      cancelButton.setText("取消");
      dialog.setCancelable(false);
      dialog.setContentView(dialogView);
      dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
      dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.width = (AppUtils.getScreenWidth() * 5) / 7;
      dialog.getWindow().setAttributes(attributes);
      try {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundResource(android.R.color.transparent);
      } catch (NullPointerException unused) {
      }
      dialog.show();
      confirmButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 569, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 569, new Class[]{View.class}, Void.TYPE);
            return;
          }
          // The dialog closes first. DownActivity then starts with the address under the extra key
          // "down_url", with leading and trailing whitespace removed by trim.
          dialog.dismiss();
          Intent intent = new Intent(activity, DownActivity.class);
          intent.putExtra("down_url", updateInfo.getUrl().trim());
          activity.startActivity(intent);
        }
      });
      cancelButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 570, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 570, new Class[]{View.class}, Void.TYPE);
          } else {
            dialog.dismiss();
          }
        }
      });
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
          if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, 571, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, 571, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
          }
          // For the back key with state "0", the dialog is cancelled. Every key event returns true,
          // so no key reaches the default handling. With any other state the dialog stays until a
          // button is tapped.
          if (keyCode == KeyEvent.KEYCODE_BACK && updateInfo.getState().equals("0")) {
            dialogInterface.cancel();
            return true;
          }
          return true;
        }
      });
    }
  }

  /**
   * Closes the dialog held in currentDialog if it is showing; a null field or an already closed
   * dialog does nothing. The reference is not cleared, so afterwards it still points at the closed
   * dialog.
   */
  public static void dismissCurrentDialog() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 599, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 599, new Class[0], Void.TYPE);
    } else if (currentDialog != null && currentDialog.isShowing()) {
      currentDialog.dismiss();
    }
  }

  /**
   * Shows the member card. The phone number and a barcode of it appear at once, and the balance,
   * coupons, card number, integral and level follow after MallApi answers. The dialog is kept in
   * currentDialog and can close only through its views, since the back key and outside taps are
   * off. Whenever it closes, the callback gets Integer 1. The phone, phone-area and level taps are
   * attached only after a successful reply, so before one arrives, or after a failed one, they do
   * nothing.
   */
  public static void showMemberCardDialog(final Activity activity, final ResultCallback resultCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, resultCallback}, null, changeQuickRedirect, true, 600, new Class[]{Activity.class, ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, resultCallback}, null, changeQuickRedirect, true, 600, new Class[]{Activity.class, ResultCallback.class}, Void.TYPE);
    } else if (activity.isFinishing()) {
    } else {
      View dialogView = View.inflate(activity, R.layout.pop_membercart_layout, null);
      currentDialog = new Dialog(activity);
      LinearLayout phoneLayout = dialogView.findViewById(R.id.phone_number_layout);
      ImageView levelImageView = dialogView.findViewById(R.id.pop_member_lv);
      TextView phoneView = dialogView.findViewById(R.id.phone_number);
      TextView balanceView = dialogView.findViewById(R.id.pop_member_balance);
      TextView couponsView = dialogView.findViewById(R.id.pop_member_coupons);
      ImageView barcodeImageView = dialogView.findViewById(R.id.pop_member_cardimg);
      TextView cardNumberView = dialogView.findViewById(R.id.pop_member_cardnum);
      TextView orderView = dialogView.findViewById(R.id.pop_member_order);
      TextView closeView = dialogView.findViewById(R.id.pop_member_close);
      TextView integralView = dialogView.findViewById(R.id.pop_member_inte);
      phoneView.setText(UserSession.getPhone());
      // The barcode is 706/1080 of the screen width with a 207:707 height ratio. On a 1080-pixel
      // screen that is 706 wide and 706 * 207 / 707 = 206 tall after integer division.
      int barcodeWidth = (AppUtils.getScreenWidth() * 706) / 1080;
      int barcodeHeight = (barcodeWidth * 207) / 707;
      // The barcode encodes the stored phone number, the same value shown in phoneView.
      barcodeImageView.setImageBitmap(BarcodeUtils.createBarcodeBitmap(activity, UserSession.getPhone(), barcodeWidth, barcodeHeight, false));
      barcodeImageView.setLayoutParams(new LinearLayout.LayoutParams(barcodeWidth, barcodeHeight));
      // The request is sent before the dialog is shown, and its reply fills views of this dialog
      // whenever it arrives. The converter returns null in every case.
      MallApi.getUserGivenInfo(activity, new Converter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> T transform(T t) {
          if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 575, new Class[]{Object.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 575, new Class[]{Object.class}, Object.class);
          }
          ShakeInfo shakeInfo = (ShakeInfo) t;
          // Only code 1 fills the views and wires the taps; any other code leaves the layout's
          // default contents and the tap targets inert.
          if (shakeInfo.getCode() == 1) {
            balanceView.setText("¥" + shakeInfo.getBalance());
            couponsView.setText(shakeInfo.getCouponCnt());
            if (shakeInfo.getMemberCardNum() != null && !shakeInfo.getMemberCardNum().equals("")) {
              String memberCardNum = shakeInfo.getMemberCardNum();
              // Splits the card number into three groups of four from the left, with the rest as
              // the last group: "6222000011112222" becomes "6222 0000 1111 2222". It needs at
              // least 12 characters, or substring throws.
              cardNumberView.setText(memberCardNum.substring(0, 4) + " " + memberCardNum.substring(4, 8) + " " + memberCardNum.substring(8, 12) + " " + memberCardNum.substring(12));
            }
            integralView.setText(shakeInfo.getIntegral());
            // getLevel must parse as an int. The values 1, 2 and 3 pick a badge image, and any
            // other number leaves the image as the layout set it.
            switch (Integer.parseInt(shakeInfo.getLevel())) {
              case 1:
                levelImageView.setImageResource(R.drawable.vip1);
                break;
              case 2:
                levelImageView.setImageResource(R.drawable.vip2);
                break;
              case 3:
                levelImageView.setImageResource(R.drawable.vip3);
                break;
            }
            phoneView.setOnClickListener(new View.OnClickListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 572, new Class[]{View.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 572, new Class[]{View.class}, Void.TYPE);
                  return;
                }
                // Closing the card also fires the dismiss listener, so the callback gets 1 on this
                // path too.
                DialogHelper.currentDialog.dismiss();
                activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("webview_url", shakeInfo.getLevelUrl()).putExtra("webview_title", "会员中心"));
              }
            });
            levelImageView.setOnClickListener(new View.OnClickListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 573, new Class[]{View.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 573, new Class[]{View.class}, Void.TYPE);
                } else if (!shakeInfo.getLevelUrl().equals("")) {
                  DialogHelper.currentDialog.dismiss();
                  activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("webview_url", shakeInfo.getLevelUrl()).putExtra("webview_title", "会员中心"));
                }
              }
            });
            phoneLayout.setOnClickListener(new View.OnClickListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 574, new Class[]{View.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 574, new Class[]{View.class}, Void.TYPE);
                  return;
                }
                DialogHelper.currentDialog.dismiss();
                activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("webview_url", shakeInfo.getLevelUrl()).putExtra("webview_title", "会员中心"));
              }
            });
            return null;
          }
          return null;
        }
      }, ShakeInfo.class);
      currentDialog.setContentView(dialogView);
      currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
          if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 576, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 576, new Class[]{DialogInterface.class}, Void.TYPE);
          } else if (resultCallback != null) {
            resultCallback.onResult(1);
          }
        }
      });
      currentDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
      currentDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
      WindowManager.LayoutParams attributes = currentDialog.getWindow().getAttributes();
      // 78% of the screen width: 1080 * 78 / 100 = 842 after integer division.
      attributes.width = (AppUtils.getScreenWidth() * 78) / 100;
      currentDialog.getWindow().setAttributes(attributes);
      currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
          if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 577, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 577, new Class[]{DialogInterface.class}, Void.TYPE);
          } else if (resultCallback != null) {
            resultCallback.onResult(1);
          }
        }
      });
      try {
        currentDialog.findViewById(currentDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundResource(android.R.color.transparent);
      } catch (NullPointerException unused) {
      }
      currentDialog.setCancelable(false);
      currentDialog.setCanceledOnTouchOutside(false);
      currentDialog.show();
      orderView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 579, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 579, new Class[]{View.class}, Void.TYPE);
            return;
          }
          // The card closes, then the order list opens; the dismiss listener still reports 1 on
          // this path.
          DialogHelper.currentDialog.dismiss();
          activity.startActivity(new Intent(activity, AllOrderActivity.class));
        }
      });
      closeView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 580, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 580, new Class[]{View.class}, Void.TYPE);
          } else {
            DialogHelper.currentDialog.dismiss();
          }
        }
      });
    }
  }

  /**
   * Shows two linked wheels, the dates and the time slots for the chosen date. On confirm it
   * reports the choice as one String "date,time"; cancel closes without a callback.
   * sendTimeInfo.getDate() must be non-empty and getTime() must map the first date to a non-empty
   * list, or the first lookups throw. The catch below then logs the exception, and no dialog is
   * shown.
   */
  public static void showTimeSelectDialog(Activity activity, SendTimeInfo sendTimeInfo, ResultCallback resultCallback) {
    if (PatchProxy.isSupport(new Object[]{activity, sendTimeInfo, resultCallback}, null, changeQuickRedirect, true, 601, new Class[]{Activity.class, SendTimeInfo.class, ResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, sendTimeInfo, resultCallback}, null, changeQuickRedirect, true, 601, new Class[]{Activity.class, SendTimeInfo.class, ResultCallback.class}, Void.TYPE);
    } else if (activity.isFinishing()) {
    } else {
      try {
        // One-element arrays hold the current picks, because the anonymous listeners can capture
        // only final locals but may change an array's content.
        final String[] selectedDate = new String[1];
        final String[] selectedMonth = new String[1];
        if (currentDialog != null && currentDialog.isShowing()) {
          currentDialog.dismiss();
        }
        View dialogView = View.inflate(activity, R.layout.select_date_layout2, null);
        currentDialog = new Dialog(activity);
        WheelView dateWheel = dialogView.findViewById(R.id.select_time_year);
        WheelView timeWheel = dialogView.findViewById(R.id.select_time_month);
        TextView cancelView = dialogView.findViewById(R.id.select_time_cancel);
        TextView confirmView = dialogView.findViewById(R.id.select_time_sure);
        final List<String> date = sendTimeInfo.getDate();
        final Map<String, List<String>> time = sendTimeInfo.getTime();
        // Both picks start at the first entries, so confirming without scrolling reports the first
        // date and its first slot.
        selectedDate[0] = date.get(0);
        selectedMonth[0] = time.get(date.get(0)).get(0);
        dateWheel.setOffset(1);
        dateWheel.setItems(date);
        timeWheel.setOffset(1);
        // The second wheel starts with the list for the first date. Picking another date on the
        // first wheel loads that date's times and preselects the first one.
        timeWheel.setItems(time.get(date.get(0)));
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
          @Override
          public void onSelected(int position, String value) {
            selectedDate[0] = value;
            // Every date on the wheel must be a key of the map with a non-empty list, because the
            // first element is read without a check.
            List<String> times = time.get(value);
            timeWheel.setItems(times);
            selectedMonth[0] = times.get(0);
          }
        });
        timeWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
          @Override
          public void onSelected(int position, String value) {
            // Only the time pick changes; the date pick stays as the first wheel set it.
            selectedMonth[0] = value;
          }
        });
        currentDialog.setCancelable(false);
        currentDialog.setContentView(dialogView);
        currentDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);

        Window window = currentDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (AppUtils.getScreenWidth() * 5) / 7;
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        LinearLayout.LayoutParams wheelViewParams = (LinearLayout.LayoutParams) timeWheel.getLayoutParams();
        // Each wheel gets half the dialog width: 771 * 0.5 = 385.5, so 385 pixels on a 1080
        // screen. The same params object is passed to both wheels, so they share one width.
        wheelViewParams.width = (int) (params.width * 0.5d);
        timeWheel.setLayoutParams(wheelViewParams);
        dateWheel.setLayoutParams(wheelViewParams);
        try {
          int identifier = currentDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
          currentDialog.findViewById(identifier).setBackgroundResource(android.R.color.transparent);
        } catch (NullPointerException unused) {
        }
        currentDialog.show();
        cancelView.setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 581, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 581, new Class[]{View.class}, Void.TYPE);
            } else {
              DialogHelper.currentDialog.dismiss();
            }
          }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 582, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 582, new Class[]{View.class}, Void.TYPE);
              return;
            }
            if (resultCallback != null) {
              // Picking date A and slot B reports "A,B"; a callback that splits on the comma needs
              // values that contain no comma.
              resultCallback.onResult(selectedDate[0] + "," + selectedMonth[0]);
            }
            DialogHelper.currentDialog.dismiss();
          }
        });
      } catch (Exception e) {
        // Any exception while building the picker, such as an empty date list, is logged and the
        // method returns; if it is thrown before show, no dialog appears.
        e.printStackTrace();
        Log.e("dia==", e.toString());
      }
    }
  }
}
