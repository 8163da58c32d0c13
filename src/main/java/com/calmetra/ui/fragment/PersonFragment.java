/*
 * Shows the personal center: a profile header with avatar, balance, level and nickname,
 * unread-message and coupon counts, entries to account screens, a logoff button and avatar upload.
 * Which header is shown, logged in or logged out, is decided from the "is_already_login"
 * preference. That check runs on view creation, on pull-to-refresh, when the fragment is shown
 * again and when a login-state broadcast arrives. Profile and count data come from asynchronous
 * server calls whose callbacks fill the views and stop the refresh spinner. Avatar upload runs
 * camera or gallery, then a square crop into one temp file, then shrinking and upload, with each
 * step reached through onActivityResult by request code 1000, 2000 or 3000.
 */
package com.calmetra.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.calmetra.R;
import com.calmetra.data.UserSession;
import com.calmetra.http.ApiClient;
import com.calmetra.http.ConfirmCallback;
import com.calmetra.http.ResponseCallback;
import com.calmetra.util.CacheUtil;
import com.calmetra.util.DensityUtil;
import com.calmetra.util.DialogUtils;
import com.calmetra.util.ImageUtils;
import com.calmetra.util.PrefUtils;
import com.calmetra.util.ToastUtil;
import com.calmetra.model.ModelCountInfo;
import com.calmetra.model.Response;
import com.calmetra.model.UserInfo;
import com.calmetra.ui.LoginActivity;
import com.calmetra.ui.MainActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.personview.AccountChargeActivity;
import com.calmetra.ui.personview.AddressManagerActivity;
import com.calmetra.ui.personview.AllOrderActivity;
import com.calmetra.ui.personview.CustomerCenterActivity;
import com.calmetra.ui.personview.FriendsActivity;
import com.calmetra.ui.personview.GetCashActivity;
import com.calmetra.ui.personview.GoldBeanActivity;
import com.calmetra.ui.personview.MessageCenterActivity;
import com.calmetra.ui.personview.MilkManagerActivity;
import com.calmetra.ui.personview.MyCouponActivity;
import com.calmetra.ui.personview.PasswordManagerActivity;
import com.calmetra.ui.personview.PayCenterActivity;
import com.calmetra.ui.personview.PersonInfoActivity;
import com.calmetra.ui.personview.PersonMessageActivity;
import com.calmetra.ui.personview.PersonMoreActivity;
import com.calmetra.widget.CircleImageView;
import com.calmetra.widget.CustomSwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人中心界面。
 */
public class PersonFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout root, set in onCreateView and used by initViews for every view lookup.
     */
    private View rootView;
    /**
     * Folder for captured and cropped photos; it is created on demand just before the camera or
     * gallery is launched.
     */
    private File tempDir = new File(CacheUtil.getCachePath() + "/temp/");
    /**
     * Fixed once per fragment instance from the creation time, so every capture, crop and
     * compression in this instance reads and overwrites this same file.
     */
    private String tempFilePath = CacheUtil.getCachePath() + "/temp/" + System.currentTimeMillis() + ".jpg";
    /**
     * File that the camera and the crop write into; it points at tempFilePath once a photo option
     * is chosen, and onActivityResult checks that it exists and is non-empty before cropping or
     * uploading.
     */
    private File photoFile;
    /**
     * Photo-source dialog, kept in a field so the option clicks handled in onClick can dismiss it.
     */
    private Dialog photoDialog;

    /**
     * Returns a bitmap resized to the requested size by scaling each axis by new/old, with
     * filtering on. Example: a 1000x800 bitmap asked for 500x400 gets factors 0.5 and 0.5.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        return newbm;
    }

    /**
     * Measures the bitmap as a quality-100 JPEG in whole kilobytes and, if that exceeds maxSize,
     * scales both sides by the square root of the ratio, since encoded size roughly follows pixel
     * area. Example: 200 KB against a limit of 50 gives ratio 4 and root 2, so 1000x800 becomes
     * 500x400, a quarter of the pixels. Only one pass is made and the new size is not measured
     * again, so the result is an estimate; at or under the limit the same bitmap is returned.
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double newSize = baos.toByteArray().length / 1024;
        if (newSize > maxSize) {
            double difRate = newSize / maxSize;
            double sqrtRate = Math.sqrt(difRate);
            double width = bitmap.getWidth() / sqrtRate;
            double height = bitmap.getHeight() / sqrtRate;
            bitmap = scaleBitmap(bitmap, width, height);
        }
        return bitmap;
    }

    /**
     * Fragment whose view was created last; null until the first onCreateView runs and not cleared
     * anywhere in this class.
     */
    private static PersonFragment instance;

    /**
     * Gives other screens this fragment, for example to call refreshMessageCount, or null before
     * any view exists.
     */
    public static PersonFragment getInstance() {
        return instance;
    }

    /**
     * Asks the system crop activity for a 1:1 crop of the given image, outputSize pixels on each
     * side, written into photoFile through EXTRA_OUTPUT. When no photo option has set photoFile
     * yet it falls back to tempFilePath. The request is started on the host activity with code
     * 3000, so the result reaches this fragment's onActivityResult only if that activity passes it
     * on.
     */
    private void cropImage(Uri uri, int outputSize) {
        if (photoFile == null) {
            photoFile = new File(tempFilePath);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", true);
        // 3000：裁剪结果
        getActivity().startActivityForResult(intent, 3000);
    }

    /**
     * Uploads the file by its absolute path; on code 1 it decodes the same local file into the
     * avatar view, so the new picture appears without being fetched back. Any other code only
     * shows a failure toast. The input stream is closed in finally even if decoding throws, and
     * open or close errors are printed while the avatar stays as it was.
     */
    private void uploadAvatar(final File file) {
        ApiClient.uploadAvatar(getActivity(), file.getAbsolutePath(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T api) {
                Response resp = (Response) api;
                // Code 1 is treated as success here, as in every response callback in this class.
                if (resp.getCode() == 1) {
                    ToastUtil.show("上传头像成功");
                    try {
                        FileInputStream in = new FileInputStream(file);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        avatarView.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("上传头像失败");
                }
                return null;
            }
        }, Response.class);
    }

    /**
     * Decodes srcPath, shrinks it with compressBitmap toward maxSize kilobytes and writes it as a
     * quality-100 JPEG to desPath. desPath may equal srcPath, which replaces the file in place as
     * onActivityResult does. Returns false when the source cannot be decoded or the destination
     * cannot be opened or written; otherwise true once the stream was opened without an exception.
     */
    private static boolean compressImageFile(String srcPath, String desPath, int maxSize) {
        boolean result = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap != null) {
            bitmap = compressBitmap(bitmap, maxSize);
            try {
                FileOutputStream out = new FileOutputStream(new File(desPath));
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Views updated later by the profile and count responses; all are assigned in initViews.
     */
    private TextView couponCountView, personMessageCountView, personMessageBadge, kingDView, balanceView, nameView;
    /**
     * Login-state receiver; it is non-null exactly while registered, which both
     * registerLoginReceiver and onDestroy rely on.
     */
    private LoginStateReceiver loginReceiver;
    /**
     * loginLayout and unloginLayout are the two header variants; every place that applies login
     * state shows one, hides the other and sets logoffButton to match the logged-in one.
     */
    private RelativeLayout couponLayout, loginLayout, unloginLayout;
    private CircleImageView avatarView;
    private ImageView levelImage;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout goldBeanLayout;
    private Button logoffButton;

    /**
     * Looks up the views in rootView, sends all entry clicks to onClick, installs the
     * pull-to-refresh listener and applies the current login state, so it must run after rootView
     * is inflated. Views used only for clicks stay local; views changed later are kept in fields.
     */
    private void initViews() {
        couponCountView = (TextView) rootView.findViewById(R.id.fragment_person_tv_coupon_count);
        couponLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_coupon);
        couponLayout.setOnClickListener(this);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.person_fragment_swipe_refresh_layout);
        FrameLayout chargeLayout = (FrameLayout) rootView.findViewById(R.id.fragment_person_fl_charge);
        FrameLayout cashLayout = (FrameLayout) rootView.findViewById(R.id.fragment_person_fl_cash);
        FrameLayout infoLayout = (FrameLayout) rootView.findViewById(R.id.fragment_person_fl_infos);
        RelativeLayout orderLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_order);
        RelativeLayout milkLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_milk);
        RelativeLayout friendsLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_friends);
        RelativeLayout messageLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_message);
        RelativeLayout personMessageLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_personmessage);
        RelativeLayout addressLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_address);
        RelativeLayout payCenterLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_paycenter);
        RelativeLayout passwordLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_password);
        RelativeLayout customServiceLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_customservice);
        RelativeLayout moreLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_rl_more);
        LinearLayout levelLayout = (LinearLayout) rootView.findViewById(R.id.fragment_person_level_ll);
        ImageView imgUnLogin = (ImageView) rootView.findViewById(R.id.fragment_person_unlogin_iv);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_top_login);
        unloginLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_person_top_unlogin);
        logoffButton = (Button) rootView.findViewById(R.id.fragment_person_btn_logoff);
        levelImage = (ImageView) rootView.findViewById(R.id.fragment_person_iv_level);
        personMessageBadge = (TextView) rootView.findViewById(R.id.fragment_person_tv_personmessage_count);
        personMessageCountView = (TextView) rootView.findViewById(R.id.fragment_person_tv_personmessage_message_count);
        // The server message count starts hidden and only refreshMessageCount shows it, when the
        // count is positive.
        personMessageCountView.setVisibility(View.GONE);
        avatarView = (CircleImageView) rootView.findViewById(R.id.fragment_person_iv_icon);
        kingDView = (TextView) rootView.findViewById(R.id.fragment_person_tv_kingd);
        balanceView = (TextView) rootView.findViewById(R.id.fragment_person_tv_balance);
        nameView = (TextView) rootView.findViewById(R.id.fragment_person_tv_aname);
        goldBeanLayout = (FrameLayout) rootView.findViewById(R.id.fragment_person_fl_kd);

        // When logged in, the spinner keeps running until the loadUserInfo callback stops it; when
        // logged out nothing is loaded, so it is stopped right here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    loadUserInfo();
                    loginLayout.setVisibility(View.VISIBLE);
                    unloginLayout.setVisibility(View.GONE);
                    logoffButton.setVisibility(View.VISIBLE);
                    refreshMessageCount();
                } else {
                    loginLayout.setVisibility(View.GONE);
                    unloginLayout.setVisibility(View.VISIBLE);
                    logoffButton.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        imgUnLogin.setOnClickListener(this);
        goldBeanLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        logoffButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        customServiceLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        payCenterLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        personMessageLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        milkLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        // Initial header state; counts are not fetched here because onResume, which follows view
        // creation, calls refreshMessageCount.
        if (PrefUtils.getBoolean("is_already_login", false)) {
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            logoffButton.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            logoffButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile and, on code 1, stores photo URL, account and nickname in UserSession
     * before filling the header. The spinner is stopped on every response, so a refresh that gets
     * an error code still ends.
     */
    private void loadUserInfo() {
        ApiClient.getUserInfo(getActivity(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T api) {
                UserInfo userInfo = (UserInfo) api;
                if (userInfo.getCode() == 1) {
                    UserSession.setPhotoUrl(userInfo.getInfo().getPhotoUrl());
                    UserSession.setAccount(userInfo.getInfo().getAccount());
                    UserSession.setNickname(userInfo.getInfo().getNickname());
                    // A null or empty photo URL shows the bundled default avatar instead of
                    // loading an image.
                    if (userInfo.getInfo().getPhotoUrl() != null && userInfo.getInfo().getPhotoUrl().length() > 0) {
                        ImageUtils.displayImage(userInfo.getInfo().getPhotoUrl(), avatarView);
                    } else {
                        avatarView.setImageResource(R.drawable.default_avatar);
                    }
                    kingDView.setText(userInfo.getInfo().getKingD());
                    // The account value fills the balance view, followed by 元 (yuan).
                    balanceView.setText(userInfo.getInfo().getAccount() + "元");
                    nameView.setText(userInfo.getInfo().getNickname());
                    // Levels 1 to 5 map to badge images; any other level leaves the previous image
                    // in place.
                    switch (userInfo.getInfo().getLevel()) {
                        case 1:
                            levelImage.setImageResource(R.drawable.person_iv_lv1);
                            break;
                        case 2:
                            levelImage.setImageResource(R.drawable.person_iv_lv2);
                            break;
                        case 3:
                            levelImage.setImageResource(R.drawable.person_iv_lv3);
                            break;
                        case 4:
                            levelImage.setImageResource(R.drawable.person_iv_lv4);
                            break;
                        case 5:
                            levelImage.setImageResource(R.drawable.person_iv_lv5);
                            break;
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
                return null;
            }
        }, UserInfo.class);

    }

    /**
     * 注册登录广播
     */
    private void registerLoginReceiver() {
        // onResume calls this on every resume, so the null check keeps the same receiver from
        // being registered twice.
        if (loginReceiver != null) {
            return;
        }
        // Registered on the host activity, so onDestroy unregisters this same instance there.
        loginReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calmetra.action.LoginComplete");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    /**
     * Applies the login state carried in the broadcast's "data" extra: "login" shows the logged-in
     * header and reloads the profile, any other value shows the logged-out header. Counts are
     * refreshed in both cases. The logoff flow in onClick sends this action with "logout", so this
     * receiver also runs after a logoff started here.
     */
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            if (data.equals("login")) {
                loginLayout.setVisibility(View.VISIBLE);
                unloginLayout.setVisibility(View.GONE);
                logoffButton.setVisibility(View.VISIBLE);
                loadUserInfo();
            } else {
                loginLayout.setVisibility(View.GONE);
                unloginLayout.setVisibility(View.VISIBLE);
                logoffButton.setVisibility(View.GONE);
            }
            refreshMessageCount();
        }
    }

    /**
     * Opens the login screen; every guarded entry in onClick falls back to it when the login
     * preference is false.
     */
    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Asks the server to end the session; nothing is done with the response, and the logoff flow
     * in onClick goes on without waiting for it.
     */
    private void requestLogout() {
        ApiClient.logout(getActivity(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T api) {
                Response response = (Response) api;
                if (response.getCode() == 1) {
                }
                return null;
            }
        }, Response.class);
    }

    /**
     * Shows a dialog anchored to the bottom of the screen with camera, gallery and cancel options,
     * 90% of the screen wide. The width is computed in integers, dividing first: a 1080-pixel
     * screen gives 1080/10*9 = 972. The options are wired to this fragment, so their clicks arrive
     * in onClick, which dismisses the dialog. Each call builds a new dialog and replaces the one
     * held in photoDialog.
     */
    private void showPhotoDialog() {
        photoDialog = new Dialog(getActivity(), R.style.person_photo_dialog);
        View view = View.inflate(getActivity(), R.layout.photo_upload_dialog_layout, null);
        photoDialog.setContentView(view);
        Window dialogWindow = photoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth() / 10 * 9;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.PopuAnimationDown);
        dialogWindow.setAttributes(lp);
        photoDialog.show();
        TextView cameraPhoto = (TextView) view.findViewById(R.id.photo_upload_dialog_camera);
        TextView libPhoto = (TextView) view.findViewById(R.id.photo_upload_dialog_photo);
        TextView cancel = (TextView) view.findViewById(R.id.photo_upload_dialog_cancel);
        cameraPhoto.setOnClickListener(this);
        libPhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Shared end point for each branch of onActivityResult where no usable image came back.
     */
    private void handleNoPhoto() {
        // 未取得图片时不做处理
    }

    /**
     * Combines two sources: unread chat messages read locally from the chat manager, shown at once
     * in personMessageBadge, and server message and coupon counts fetched asynchronously. When the
     * server answers, the main screen badge gets the sum; 3 unread chat messages plus 2 server
     * messages give 5. When logged out, all three count views are hidden and nothing is fetched.
     */
    public void refreshMessageCount() {
        if (PrefUtils.getBoolean("is_already_login", false)) {
            // final so the callback below can add it to the server message count.
            final int messageCount1 = EMChatManager.getInstance().getUnreadMsgsCount();
            if (messageCount1 > 0) {
                personMessageBadge.setVisibility(View.VISIBLE);
                personMessageBadge.setText("" + messageCount1);
            } else
                personMessageBadge.setVisibility(View.GONE);
            ApiClient.getCountInfo(getActivity(), new ResponseCallback() {
                @Override
                public <T> T onResponse(T api) {
                    int messageCount = 0;
                    int couponCount = 0;
                    ModelCountInfo info = (ModelCountInfo) api;
                    // A null or non-1 response leaves both counts at 0, which hides both views
                    // rather than keeping old numbers.
                    if (info != null) {
                        if (info.getCode() == 1) {
                            messageCount = info.getMessageCount();
                            couponCount = info.getCouponCount();
                        }
                    }
                    if (messageCount > 0) {
                        personMessageCountView.setVisibility(View.VISIBLE);
                        personMessageCountView.setText("" + messageCount);
                    } else {
                        personMessageCountView.setVisibility(View.GONE);
                    }

                    if (couponCount > 0) {
                        couponCountView.setVisibility(View.VISIBLE);
                        couponCountView.setText("" + couponCount);
                    } else {
                        couponCountView.setVisibility(View.GONE);
                    }

                    // The main screen badge is set only when a MainActivity instance is present.
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().setPersonBadge(messageCount1 + messageCount);
                    }
                    return null;
                }
            }, ModelCountInfo.class);
        } else {
            personMessageCountView.setVisibility(View.GONE);
            couponCountView.setVisibility(View.GONE);
            personMessageBadge.setVisibility(View.GONE);
        }
    }

    // 1000：拍照，2000：相册，3000：裁剪
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the avatar steps: 1000 (camera) crops the captured file when the result is OK and
        // the file is non-empty; 2000 (gallery) crops the picked URI whenever data is present,
        // without checking the result code; 3000 (crop) shrinks and uploads photoFile. Both crop
        // requests ask for 150 pixels square.
        switch (requestCode) {
            case 1000:
                if (resultCode == getActivity().RESULT_OK) {
                    // The camera wrote to photoFile through EXTRA_OUTPUT, so success is judged by
                    // the file rather than by data.
                    if (photoFile != null && photoFile.exists() && photoFile.length() > 0) {
                        cropImage(Uri.fromFile(photoFile),
                                150);
                    } else {
                        handleNoPhoto();
                    }
                }
                break;
            case 2000:
                // The picked image comes back as a URI in data, which is passed straight to the
                // crop.
                if (data != null) {
                    cropImage(data.getData(),
                            150);
                } else {
                    handleNoPhoto();
                }
                break;
            case 3000:
                // The crop output is read from photoFile, not from data; data being non-null only
                // gates this step.
                if (data != null) {
                    if (photoFile != null && photoFile.exists() && photoFile.length() > 0) {
                        Log.e("file.size==", "" + photoFile.length());
                        if (photoFile.length() > 50) {
                            // Source and destination are the same path, so the temp file is
                            // replaced in place and photoFile, which points at that path, uploads
                            // the shrunk version; the boolean result is not checked.
                            compressImageFile(tempFilePath, tempFilePath, 50);
                        }
                        uploadAvatar(photoFile);
                    } else {
                        handleNoPhoto();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles every click in the screen and the photo dialog. The account entries open their
     * screen only when the login preference is true and otherwise open login. Customer service,
     * more and the gold-bean entry open without that check. The remaining cases run logoff, the
     * level page, the avatar dialog and its three options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_person_fl_charge:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), AccountChargeActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_fl_cash:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), GetCashActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_fl_infos:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), PersonInfoActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_order:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), AllOrderActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_milk:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), MilkManagerActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_friends:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), FriendsActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_personmessage:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), PersonMessageActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_message:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    Intent messageIntent = new Intent(getActivity(), MessageCenterActivity.class);
                    getActivity().startActivity(messageIntent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_coupon:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), MyCouponActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_paycenter:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), PayCenterActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_address:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), AddressManagerActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_password:
                if (PrefUtils.getBoolean("is_already_login", false)) {
                    getActivity().startActivity(new Intent(this.getActivity(), PasswordManagerActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.fragment_person_rl_customservice:
                getActivity().startActivity(new Intent(this.getActivity(), CustomerCenterActivity.class));
                break;
            case R.id.fragment_person_rl_more:
                getActivity().startActivity(new Intent(this.getActivity(), PersonMoreActivity.class));
                break;
            case R.id.fragment_person_fl_kd:
                Intent intent1 = new Intent(getActivity(), GoldBeanActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.fragment_person_btn_logoff:
                DialogUtils.showConfirmDialog(getActivity(), "系统提示", "是否退出当前账号", "取消", "确定",
                        true, new ConfirmCallback() {
                            @Override
                            public void onResult(Object obj) {
                                // obj carries the chosen dialog button as an Integer; only 0 runs
                                // the logoff sequence.
                                int type = (Integer) obj;
                                if (type == 0) {
                                    // The server call is asynchronous, so the local session, chat
                                    // login and conversations, push, main-screen badges and header
                                    // are all cleared right away without waiting for its answer.
                                    requestLogout();
                                    UserSession.clear();
                                    refreshMessageCount();
                                    EMChatManager.getInstance().logout();
                                    EMChatManager.getInstance().deleteAllConversation();
                                    JPushInterface.stopPush(getActivity());
                                    MainActivity.getInstance().setShopCartCount(0);
                                    MainActivity.getInstance().setPersonBadge(0);
                                    loginLayout.setVisibility(View.GONE);
                                    unloginLayout.setVisibility(View.VISIBLE);
                                    logoffButton.setVisibility(View.GONE);
                                    Intent intent1 = new Intent(getActivity(),
                                            LoginActivity.class);
                                    getActivity().startActivity(intent1);

                                    // Sends "logout" on the login-state action so every registered
                                    // receiver, including this fragment's own, applies the
                                    // logged-out state.
                                    Intent loginIntent = new Intent();
                                    loginIntent
                                            .setAction("com.calmetra.action.LoginComplete");
                                    loginIntent.putExtra("data", "logout");
                                    getActivity().sendBroadcast(loginIntent);
                                }
                            }
                        });
                break;
            case R.id.fragment_person_iv_icon:
                showPhotoDialog();
                break;
            // Opens the level privileges page (title 等级特权) in the shared web view screen.
            case R.id.fragment_person_level_ll:
                getActivity().startActivity(
                        new Intent(getActivity(), CommonWebViewActivity.class)
                        .putExtra("webview_title", "等级特权").putExtra(
                                "webview_url",
                                "http://api.shop.example/v2/v6/usergrade/index"));
                break;
            case R.id.fragment_person_unlogin_iv:
                goToLogin();
                break;
            case R.id.photo_upload_dialog_camera:
                // The camera app writes the full photo into photoFile, so the temp folder must
                // exist before it is launched.
                if (!tempDir.exists())
                    tempDir.mkdirs();
                photoFile = new File(tempFilePath);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                getActivity().startActivityForResult(intent, 1000);
                photoDialog.dismiss();
                break;
            case R.id.photo_upload_dialog_photo:
                if (!tempDir.exists())
                    tempDir.mkdirs();
                // Set here too because cropImage writes the gallery crop into photoFile.
                photoFile = new File(tempFilePath);
                // The picked image is returned under code 2000 and handled in onActivityResult.
                Intent libIntent = new Intent(Intent.ACTION_PICK, null);
                libIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                getActivity().startActivityForResult(libIntent, 2000);
                photoDialog.dismiss();
                break;
            case R.id.photo_upload_dialog_cancel:
                photoDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout without a parent, stores this fragment for getInstance and wires the
     * views before returning the root, so every field that later callbacks use is set by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.person_fragment, null);
        instance = this;
        initViews();
        return rootView;
    }

    /**
     * Unregisters the login receiver from the host activity and sets it to null, so a later
     * registerLoginReceiver would register a fresh one.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Runs when the host shows or hides this fragment; on becoming visible it re-applies the login
     * preference, reloads the profile when logged in and refreshes the counts, since login or
     * logoff may have happened while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (PrefUtils.getBoolean("is_already_login", false)) {
                loginLayout.setVisibility(View.VISIBLE);
                unloginLayout.setVisibility(View.GONE);
                logoffButton.setVisibility(View.VISIBLE);
                loadUserInfo();
            } else {
                loginLayout.setVisibility(View.GONE);
                unloginLayout.setVisibility(View.VISIBLE);
                logoffButton.setVisibility(View.GONE);
            }
            refreshMessageCount();
        }
    }

    /**
     * Refreshes counts on every resume and registers the login receiver on the first one;
     * registerLoginReceiver ignores later calls while a receiver is held.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMessageCount();
        registerLoginReceiver();
    }
}
