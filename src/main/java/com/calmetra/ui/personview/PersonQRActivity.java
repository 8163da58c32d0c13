/*
 * Shows the user's QR card: a square QR image, sized from the screen width, that encodes the
 * session aid, with the session nickname beneath it.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.util.QrCodeUtil;
import com.calmetra.toolbar.ToolBarActivity;

/**
 * 二维码名片页面
 */
public class PersonQRActivity extends ToolBarActivity {

    private void initViews() {
        TextView nameText = (TextView) findViewById(R.id.person_qr_layout_nextname);
        ImageView imageView = (ImageView) findViewById(R.id.person_qr_layout_iv_qr);
        // The side is the screen width less 80, both converted to dp through AppUtils, subtracted,
        // then converted back to pixels for the square layout params.
        int sc = AppUtils.px2dp(AppUtils.getScreenWidth()) - AppUtils.px2dp(80F);
        sc = AppUtils.dpToPx(sc);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sc, sc);
        layoutParams.gravity = android.view.Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        // The QR payload joins the session aid with a fixed parameter; the nickname comes from
        // UserSession, which PersonInfoActivity's loadInfo writes.
        imageView.setImageBitmap(QrCodeUtil.createQrCode("aid=" + UserSession.getAid() + "&mystr=LFT"));
        nameText.setText(UserSession.getNickname());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_qr_layout);
        setTitleText("我的二维码");
        initViews();
    }

}
