/*
 * Shows one violation record passed by BreakRulesActivity as the Parcelable extra
 * "break_rules_info". onCreate reads that extra, then showDetail fills six text views: place,
 * description, date, handling status, fine and points.
 */
package com.calmetra.ui.mainchildview;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.WeizhangInfo;
import com.calmetra.toolbar.ToolBarActivity;

public class BreakRulesDetailActivity extends ToolBarActivity {

    private WeizhangInfo weizhangInfo;

    private void showDetail(){
        TextView addressText = (TextView) findViewById(R.id.weizhang_detail_view_tv_address);
        TextView contentText = (TextView) findViewById(R.id.weizhang_detail_view_tv_content);
        TextView dateText = (TextView) findViewById(R.id.weizhang_detail_view_tv_date);
        TextView isDealText = (TextView) findViewById(R.id.weizhang_detail_view_tv_isdeal);
        TextView moneyText = (TextView) findViewById(R.id.weizhang_detail_view_tv_money);
        TextView scoreText = (TextView) findViewById(R.id.weizhang_detail_view_tv_fen);
        addressText.setText(weizhangInfo.getOccur_area());
        contentText.setText(weizhangInfo.getInfo());
        dateText.setText(weizhangInfo.getOccur_date());
        // Only "N" counts as unhandled here and gets orange status, fine and points; every other
        // value is shown as handled in dark grey. The list screen instead tests for "Y".
        if(weizhangInfo.getStatus().equals("N"))
        {
            isDealText.setText("未处理");
            moneyText.setTextColor(Color.parseColor("#FC6703"));
            scoreText.setTextColor(Color.parseColor("#FC6703"));
            isDealText.setTextColor(Color.parseColor("#FC6703"));
        }
        else
        {
            isDealText.setText("已处理");
            isDealText.setTextColor(Color.parseColor("#333333"));
            moneyText.setTextColor(Color.parseColor("#333333"));
            scoreText.setTextColor(Color.parseColor("#333333"));
        }
        // Adds the yuan and points unit suffixes to the fine and the score.
        moneyText.setText(weizhangInfo.getMoney()+"元");
        scoreText.setText(weizhangInfo.getFen()+"分");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhang_detail_view);
        weizhangInfo = getIntent().getParcelableExtra("break_rules_info");
        showDetail();
    }
}
