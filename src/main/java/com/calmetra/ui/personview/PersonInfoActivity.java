/*
 * Shows the signed-in user's profile fields, fetched through ApiClient, and sends a tap on a row
 * to an editor, the QR card page or a birthday picker. onCreate sets the layout, then initViews
 * attaches the row listeners and starts the first loadInfo. loadInfo fills the text views from the
 * response and saves the birthday in a field, which onClick later reads to decide whether the
 * picker opens. Editors are started for a result, and a RESULT_OK return or a successful birthday
 * save calls loadInfo again to refresh the screen.
 */
package com.calmetra.ui.personview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.PersonInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.BirthdayPickerDialog;

/**
 * 个人资料页面
 */
public class PersonInfoActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Birthday from the last successful loadInfo. It is null until then, and onClick opens the
     * picker only while it is null or empty.
     */
    private String birthday;

    /**
     * 初始化控件
     */
    private void initViews() {
        LinearLayout nickNameLayout = (LinearLayout) findViewById(R.id.person_info_rl_nickname);
        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.person_info_rl_card);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.person_info_rl_username);
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.person_info_rl_phone);
        LinearLayout emailLayout = (LinearLayout) findViewById(R.id.person_info_rl_email);
        LinearLayout birthdayLayout = (LinearLayout) findViewById(R.id.person_info_rl_birthday);
        nickNameLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        // The profile request starts here, so the rows can be tapped before any data has arrived.
        loadInfo();
    }

    /**
     * 加载个人信息
     */
    private void loadInfo() {
        // ApiClient is given PersonInfo.class to build the response object, which the callback
        // casts back to PersonInfo.
        ApiClient.getPersonInfo(this, new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                PersonInfo info = (PersonInfo) response;
                // Only code 1 updates the views; any other code leaves the screen as it was.
                if (info.getCode() == 1) {
                    TextView nickNameView = (TextView) findViewById(R.id.dialog_personinfo_tv_nickname);
                    TextView nameView = (TextView) findViewById(R.id.dialog_personinfo_tv_username);
                    TextView phoneView = (TextView) findViewById(R.id.dialog_personinfo_tv_phone);
                    TextView emailView = (TextView) findViewById(R.id.dialog_personinfo_tv_email);
                    TextView birthdayView = (TextView) findViewById(R.id.dialog_personinfo_tv_birthday);

                    ImageView nickNameIco = (ImageView) findViewById(R.id.dialog_personinfo_iv_nickname);
                    ImageView nameIco = (ImageView) findViewById(R.id.dialog_personinfo_iv_username);
                    ImageView phoneIco = (ImageView) findViewById(R.id.dialog_personinfo_iv_phone);
                    ImageView emailIco = (ImageView) findViewById(R.id.dialog_personinfo_iv_email);
                    ImageView birthdayIco = (ImageView) findViewById(R.id.dialog_personinfo_iv_birthday);
                    String email = info.getInfo().getEmail();
                    // Text is set only for a non-empty value, so an empty field keeps whatever
                    // text the view already shows.
                    if (email == null || email.equals("")) {
                        emailIco.setVisibility(View.VISIBLE);
                    } else {
                        emailIco.setVisibility(View.VISIBLE);
                        emailView.setText(email);
                    }
                    String aphone = info.getInfo().getAphone();
                    // For phone, name and birthday, the icon shows while the value is empty and is
                    // hidden once text is shown.
                    if (aphone == null || aphone.equals("")) {
                        phoneIco.setVisibility(View.VISIBLE);
                    } else {
                        phoneIco.setVisibility(View.GONE);
                        phoneView.setText(aphone);
                    }
                    String aname = info.getInfo().getAname();
                    if (aname == null || aname.equals("")) {
                        nameIco.setVisibility(View.VISIBLE);
                    } else {
                        nameIco.setVisibility(View.GONE);
                        nameView.setText(aname);
                    }
                    String nickname = info.getInfo().getNickname();
                    // Kept in the session for the QR card page, which shows it.
                    UserSession.setNickname(nickname);
                    if (nickname == null || nickname.equals("")) {
                        nickNameIco.setVisibility(View.VISIBLE);
                    } else {
                        nickNameIco.setVisibility(View.VISIBLE);
                        nickNameView.setText(nickname);
                    }
                    // Stored in the field rather than a local because onClick reads it later to
                    // decide whether the picker may open.
                    birthday = info.getInfo().getBirthday();
                    if (birthday == null || birthday.equals("")) {
                        birthdayIco.setVisibility(View.VISIBLE);
                    } else {
                        birthdayIco.setVisibility(View.GONE);
                        birthdayView.setText(birthday);
                    }

                }
                return null;
            }
        }, PersonInfo.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editor launches use request code 0, so any successful return refreshes every field,
        // whichever one was edited.
        if (resultCode == Activity.RESULT_OK) {
            loadInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_rl_nickname:
                // Extra 0 asks ChangePersonInfoActivity for nickname editing; the email row below
                // passes 1.
                startActivityForResult(new Intent(PersonInfoActivity.this, ChangePersonInfoActivity.class)
                        .putExtra("change_person_info_tag", 0), 0);
                break;
            case R.id.person_info_rl_card:
                startActivity(new Intent(PersonInfoActivity.this, PersonQRActivity.class));
                break;
            case R.id.person_info_rl_email:
                startActivityForResult(new Intent(PersonInfoActivity.this, ChangePersonInfoActivity.class)
                        .putExtra("change_person_info_tag", 1), 0);
                break;
            case R.id.person_info_rl_birthday:
                // Only an empty birthday opens the picker; once one is loaded, taps on this row do
                // nothing.
                if (birthday == null || birthday.equals("")) {
                    BirthdayPickerDialog dialog = new BirthdayPickerDialog(this);
                    // Preselects the first month and the first day.
                    dialog.setDate("01月", "01日");
                    dialog.show();
                    dialog.setOnDateSelectListener(new BirthdayPickerDialog.OnDateSelectListener() {
                        @Override
                        public void onClick(String month, String day) {
                            // Keeps the first two characters of each picked label, so "03月" and
                            // "15日" become "03" and "15" and are sent as "03-15". This relies on
                            // labels that start with a two-digit number.
                            String num_month = month.substring(0, 2);
                            String num_day = day.substring(0, 2);
                            ApiClient.setBirthday(PersonInfoActivity.this, num_month + "-" + num_day, new ResponseCallback() {
                                @Override
                                public <T> T onResponse(T response) {
                                    Response res = (Response) response;
                                    if (res.getCode() == 1) {
                                        // Reloading on success also fills the birthday field,
                                        // which keeps the picker from opening again.
                                        loadInfo();
                                    }
                                    // The server message is shown whether the save succeeded or
                                    // not.
                                    ToastUtils.show(res.getMsg());
                                    return null;
                                }
                            }, Response.class);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personinfo_layout);
        setTitleText("个人资料");
        // The layout must be set before initViews, which looks up the rows by id.
        initViews();
    }
}
