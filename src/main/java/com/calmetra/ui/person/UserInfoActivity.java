/*
 * Shows the user's profile: head image, masked phone, sex and birthday. It lets the user change
 * the sex, and set the birthday once. onCreate binds the views, wires the sex and birthday rows,
 * and locks the birthday row if the session already holds one. It then calls loadUserInfo, which
 * fills the views from the server's reply. A sex change goes from DialogHelper's dialog to
 * MallApi.updateUserInfo. A birthday goes from DatePickerWindow, through onActivityResult with
 * request code 33, to the same update call.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.Response;
import com.calmetra.model.UserInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;

import java.util.ArrayList;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.TimeUtil;
import zuo.biao.library.ui.DatePickerWindow;

public class UserInfoActivity extends ToolBarActivity {
    private ImageView headImage;
    private ImageView arrowImage;
    private TextView accountText, sexText, birthdayText;  //账号信息
    private RelativeLayout sexLayout, birthdayLayout;

    /**
     * Year, zero-based month (0 = January) and day; onActivityResult replaces it with the picker's
     * result before building the text it sends.
     */
    private int[] birthday = {1971, 0, 1};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while binding views or wiring listeners is caught and logged, so
        // loadUserInfo below still runs.
        try {
            setContentView(R.layout.user_info_layout);

            setTitleText("个人资料");

            headImage = (ImageView) findViewById(R.id.user_info_head);
            arrowImage = (ImageView) findViewById(R.id.user_info_arrow);
            accountText = (TextView) findViewById(R.id.user_info_account);
            sexText = (TextView) findViewById(R.id.user_info_sex);
            birthdayText = (TextView) findViewById(R.id.user_info_birthday);
            sexLayout = (RelativeLayout) findViewById(R.id.user_info_sex_layout);
            birthdayLayout = (RelativeLayout) findViewById(R.id.user_info_birthday_layout);

            // 修改性别
            sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog hands back the chosen sex code; a null result sends nothing and
                    // leaves the text as it was.
                    DialogHelper.showSexDialog(UserInfoActivity.this, new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            if (object != null) {
                                // The text changes before the request, so the row shows the new
                                // choice even when the server rejects it.
                                sexText.setText(object.toString().equals("2") ? "女" : "男");
                                // The second argument picks the field to update: "1" for sex here,
                                // "2" for the birthday in onActivityResult.
                                MallApi.updateUserInfo(UserInfoActivity.this, "1", object.toString(), new Converter() {
                                    @Override
                                    @SuppressWarnings("unchecked")
                                    public <T> T transform(T data) {
                                        Response response = (Response) data;
                                        // Code 1 means success, and a fresh load then refreshes
                                        // every field from the server; the server's message is
                                        // toasted in either case.
                                        if (response.getCode() == 1)
                                            loadUserInfo();    //数据有更新要重新加载
                                        ToastUtils.showShortToast(response.getMsg());

                                        return null;
                                    }
                                }, Response.class);
                            }
                        }
                    });
                }
            });

            // 生日，网络请求只能填写一次
            birthdayLayout.setOnClickListener(new View.OnClickListener() {
                // The picker runs from 1 January 1917 (month 0) to today; request code 33 is the
                // one onActivityResult handles, and false selects the empty transition.
                @Override
                public void onClick(View view) {
                    //出生日期，请求码 33
                    startActivityWithAnim(DatePickerWindow.createIntent(
                            UserInfoActivity.this, new int[]{1917, 0, 1}, TimeUtil.getDateDetail(System.currentTimeMillis())), 33, false);
                }
            });

            // A stored birthday locks the row: darker text, no clicks and no arrow. A successful
            // birthday update also disables the row.
            if (!UserSession.getBirthday().equals("")) {
                birthdayText.setTextColor(Color.parseColor("#333333"));
                birthdayLayout.setEnabled(false);
                arrowImage.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i("userInfo=", exception.toString());
        }

        // This sits outside the try, so the profile is fetched even if setup threw.
        loadUserInfo();
    }

    /**
     * 加载数据
     */
    void loadUserInfo() {
        // transform receives the reply already parsed as UserInfo and writes each field into its
        // view.
        MallApi.getUserInfo(UserInfoActivity.this, new Converter() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T transform(T data) {
                UserInfo userInfo = (UserInfo) data;
                ImageLoader.loadCircleHeadImage(UserInfoActivity.this, userInfo.getPhotoUrl(), headImage);

                String account = userInfo.getPhone();
                if (!account.equals("")) {
                    // This keeps the first three and the last four of eleven characters, e.g.
                    // "12345678901" becomes "123****8901"; an empty phone leaves the text
                    // unchanged.
                    accountText.setText(account.substring(0, 3) + "****" + account.substring(7, 11));
                }
                // Only "2" shows female and any other value shows male, matching the sex dialog.
                sexText.setText(userInfo.getSex().equals("2") ? "女" : "男");
                if (userInfo.getBirthday() != null) {
                    // A null birthday leaves the layout's text; an empty one shows a prompt that
                    // it can be set only once.
                    birthdayText.setText(userInfo.getBirthday().equals("") ? "只能修改一次" : userInfo.getBirthday());
                }

                return null;
            }
        }, UserInfo.class);
    }

    /**
     * A null intent does nothing. A negative requestCode starts the activity without expecting a
     * result. isPush picks the slide-in transition over the empty one.
     */
    public void startActivityWithAnim(Intent intent, int requestCode, boolean isPush) {
        if (intent != null) {
            if (requestCode < 0) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, requestCode);
            }

            if (isPush) {
                overridePendingTransition(R.anim.right_push_in, R.anim.hold);
            } else {
                overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 33 is handled, and resultCode is not checked, so whether data is null decides
        // if anything happens.
        switch (requestCode) {
            case 33: {
                if (data != null) {
                    ArrayList<Integer> dateDetailList = data.getIntegerArrayListExtra("RESULT_DATE_DETAIL_LIST");
                    // Year, month and day are required; the whole list is copied, so the birthday
                    // field takes the list's length.
                    if (dateDetailList != null && dateDetailList.size() >= 3) {
                        birthday = new int[dateDetailList.size()];
                        for (int i = 0; i < dateDetailList.size(); i++) {
                            birthday[i] = dateDetailList.get(i);
                        }
                        // The zero-based month is shifted to one-based with no zero padding, e.g.
                        // [1990, 4, 9] gives "1990-5-9".
                        final String dateText = birthday[0] + "-" + (birthday[1] + 1) + "-" + birthday[2];

                        MallApi.updateUserInfo(UserInfoActivity.this, "2", dateText, new Converter() {
                            @Override
                            @SuppressWarnings("unchecked")
                            public <T> T transform(T data) {
                                Response response = (Response) data;
                                // On success the date is also saved in UserSession, so the next
                                // onCreate sees a stored birthday and locks the row.
                                if (response.getCode() == 1){
                                    birthdayText.setText(dateText);
                                    birthdayLayout.setEnabled(false);
                                    UserSession.setBirthday(dateText);
                                }
                                ToastUtils.showShortToast(response.getMsg());

                                return null;
                            }
                        }, Response.class);
                    }
                }
                break;
            }
        }
    }
}
