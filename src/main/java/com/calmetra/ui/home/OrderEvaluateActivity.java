package com.calmetra.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.R;
import com.calmetra.model.EvaluateStrInfo;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.shopcart.ConfirmOrderGoodsListActivity;
import com.calmetra.widget.FlowLayoutTwo;
import com.calmetra.widget.MyLinerLayout;
import com.calmetra.widget.PhotoEditDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Screen for rating one order item: a star level, tags loaded from the server, free text and up to
 * four photos, all sent together on submit.
 */
public class OrderEvaluateActivity extends TakePhotoActivity implements View.OnClickListener{
    private FrameLayout backLayout;                     //返回按钮
    private EasyRecyclerView recycleView;                 //recycleView
    private TextView goodsCountText;                    //商品数量
    private FlowLayoutTwo tagFlowLayout;        //评价
    private EditText contentEditText;                   //商品内容
    private ImageView[] photoViews = new ImageView[4];     //图片
    private ImageView[] starViews = new ImageView[5];  //评价星
    private FrameLayout[] photoLayouts = new FrameLayout[4];
    private MyLinerLayout goodsLayout;                  //商品布局
    private TextView submitText;                        //提交
    private List<GoodsInfo> goodsList;                  //商品列表
    private EasyRecyclerView goodsRecycleView;          //商品recycleView
    private RecyclerArrayAdapter goodsAdapter;          //适配器
    private EvaluateStrInfo evaluateInfo;
    private CheckBox[] tagCheckBoxes;                      //评价标签
    private ImageView closeImg1;
    private ImageView closeImg2;
    private ImageView closeImg3;
    private ImageView closeImg4;
    /**
     * Each slot starts as "" and is set to null when its photo is removed, so submit sends "" for
     * a slot never filled and null for one that was cleared.
     */
    private String photoPath1 = "";
    private String photoPath2 = "";
    private String photoPath3 = "";
    private String photoPath4 = "";

    private String orderItemId;
    int itemSize;
    /**
     * Starts at 5 and is changed only by the star listeners, so submitting without touching the
     * stars sends "5".
     */
    private int starLevel = 5;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_evaluate_layout);
        initViews();
    }
    /**
     * All views are looked up after setContentView in onCreate. A failure here is logged and the
     * remaining setup is skipped, but the tags are still requested.
     */
    void initViews(){
        try {
            // Created on the thread running onCreate, so runnables posted to it later run on that
            // same thread.
            handler = new Handler();
            findViewById(R.id.order_evaluate_layout_iv1).setOnClickListener(this);
            findViewById(R.id.order_evaluate_layout_iv2).setOnClickListener(this);
            findViewById(R.id.order_evaluate_layout_iv3).setOnClickListener(this);
            findViewById(R.id.order_evaluate_layout_iv4).setOnClickListener(this);

            goodsList = (List<GoodsInfo>) getIntent().getSerializableExtra("all_order_good_list");
            orderItemId = getIntent().getStringExtra("all_order_item_id");
            backLayout = (FrameLayout) findViewById(R.id.order_evaluate_layout_back);
            recycleView = (EasyRecyclerView) findViewById(R.id.order_evaluate_layout_recycelView);

            goodsCountText = (TextView) findViewById(R.id.order_evaluate_layout_goods_count);
            tagFlowLayout = (FlowLayoutTwo) findViewById(R.id.order_evaluate_layout_tv_content);
            contentEditText = (EditText) findViewById(R.id.order_evaluate_layout_et);
            photoViews[0] = (ImageView) findViewById(R.id.order_evaluate_layout_iv1);
            photoViews[1] = (ImageView) findViewById(R.id.order_evaluate_layout_iv2);
            photoViews[2] = (ImageView) findViewById(R.id.order_evaluate_layout_iv3);
            photoViews[3] = (ImageView) findViewById(R.id.order_evaluate_layout_iv4);

            starViews[0] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star0);
            starViews[1] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star1);
            starViews[2] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star2);
            starViews[3] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star3);
            starViews[4] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star4);

            goodsLayout = (MyLinerLayout) findViewById(R.id.order_evaluate_layout_goods_layout);
            submitText = (TextView) findViewById(R.id.order_evaluate_layout_submit);
            submitText.setOnClickListener(this);
            photoLayouts[0] = (FrameLayout) findViewById(R.id.order_evaluate_layout_fl1);
            photoLayouts[1] = (FrameLayout) findViewById(R.id.order_evaluate_layout_fl2);
            photoLayouts[2] = (FrameLayout) findViewById(R.id.order_evaluate_layout_fl3);
            photoLayouts[3] = (FrameLayout) findViewById(R.id.order_evaluate_layout_fl4);

            closeImg1 = (ImageView) findViewById(R.id.order_evaluate_layout_img_close1);
            closeImg2 = (ImageView) findViewById(R.id.order_evaluate_layout_img_close2);
            closeImg3 = (ImageView) findViewById(R.id.order_evaluate_layout_img_close3);
            closeImg4 = (ImageView) findViewById(R.id.order_evaluate_layout_img_close4);
            closeImg1.setOnClickListener(this);
            closeImg2.setOnClickListener(this);
            closeImg3.setOnClickListener(this);
            closeImg4.setOnClickListener(this);

            goodsLayout.setOnClickListener(this);
            // Each star sets starLevel to its position plus one and lights every star up to and
            // including itself. Tapping the third star gives starLevel 3 with stars 0 to 2 lit.
            starViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starLevel = 1;
                    for(int i = 0 ; i < starViews.length ; i++){
                        if(i <= 0){
                            starViews[i].setImageResource(R.drawable.star1);
                        }else {
                            starViews[i].setImageResource(R.drawable.star0);
                        }
                    }
                }
            });
            starViews[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starLevel = 2;
                    for(int i = 0 ; i < starViews.length ; i++){
                        if(i <= 1){
                            starViews[i].setImageResource(R.drawable.star1);
                        }else {
                            starViews[i].setImageResource(R.drawable.star0);
                        }
                    }
                }
            });
            starViews[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starLevel = 3;
                    for(int i = 0 ; i < starViews.length ; i++){
                        if(i <= 2){
                            starViews[i].setImageResource(R.drawable.star1);
                        }else {
                            starViews[i].setImageResource(R.drawable.star0);
                        }
                    }
                }
            });
            starViews[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starLevel = 4;
                    for(int i = 0 ; i < starViews.length ; i++){
                        if(i <= 3){
                            starViews[i].setImageResource(R.drawable.star1);
                        }else {
                            starViews[i].setImageResource(R.drawable.star0);
                        }
                    }
                }
            });
            starViews[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starLevel = 5;
                    for(int i = 0 ; i < starViews.length ; i++){
                        if(i <= 4){
                            starViews[i].setImageResource(R.drawable.star1);
                        }else {
                            starViews[i].setImageResource(R.drawable.star0);
                        }
                    }
                }
            });
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            goodsRecycleView = (EasyRecyclerView) findViewById(R.id.order_evaluate_layout_recycelView);
            goodsRecycleView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
            // Horizontal strip of the goods in this order, built from the list passed in the
            // intent.
            goodsRecycleView.setAdapter(goodsAdapter = new RecyclerArrayAdapter<GoodsInfo>(this) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new GoodsViewHolder(parent);
                }
            });
            goodsAdapter.addAll(goodsList);
            goodsCountText.setText("查看全部");
            // One square size for all four photo slots: a quarter of the screen width less 2 dp. A
            // 1080 px wide screen gives 270 px before the 2 dp is taken off.
            itemSize = AppUtils.getScreenWidth() / 4 - AppUtils.dpToPx(2.0F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
            // The same LayoutParams instance is given to all four slots, so they always share one
            // size.
            for(int i = 0 ; i < 4 ; i ++){
                photoLayouts[i].setLayoutParams(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dfs==",e.toString());
        }
        // Outside the try block, so the tag request is made even if view setup threw.
        loadEvaluateStr();
    }
    /**
     * 评价标签
     */
    private void loadEvaluateStr(){
        MallApi.getEvaluateStr(this, new Converter() {
            @Override public <T> T transform(T aT) {
                evaluateInfo = (EvaluateStrInfo) aT;
                // Tags are added only when the reply code is 1. Otherwise tagCheckBoxes stays null
                // and submit sends an empty tag string.
                if(evaluateInfo.getCode() == 1){
                    addEvaluateTags();
                }
                return null;
            }
        },EvaluateStrInfo.class);
    }
    /**
     * 添加评价的标签
     */
    private void addEvaluateTags(){
        // A null or empty tag list leaves tagCheckBoxes null. The submit loop checks for null, so
        // no tags is a valid state.
        if(evaluateInfo.getEvaluateStr() == null || evaluateInfo.getEvaluateStr().size() <= 0){return;}
        tagCheckBoxes = new CheckBox[evaluateInfo.getEvaluateStr().size()];
        for (int i = 0; i < evaluateInfo.getEvaluateStr().size(); i++) {
            tagCheckBoxes[i] = new CheckBox(this);
            tagCheckBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            tagCheckBoxes[i].setText(evaluateInfo.getEvaluateStr().get(i));
            tagCheckBoxes[i].setTextColor(Color.parseColor("#333333"));
            // Removes the check mark drawable so the checked state shows only through the selector
            // background and the text colour.
            tagCheckBoxes[i].setButtonDrawable(0);
            tagCheckBoxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_evaluate_cb));
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setMargins(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(10.0F), 0, 0);
            tagFlowLayout.addView(tagCheckBoxes[i],ll);
            tagCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // White when checked, and back to the same #333333 the box was created with
                    // when unchecked.
                    if(b){
                        compoundButton.setTextColor(Color.parseColor("#FFFFFF"));
                    }else{
                        compoundButton.setTextColor(Color.parseColor("#333333"));
                    }
                }
            });
        }
    }

    /**
     * Holder for the goods strip. The count label is hidden, so each item shows only its picture.
     */
    private class GoodsViewHolder extends BaseViewHolder<GoodsInfo> {
        private TextView goodsCountText;
        private ImageView goodsImage;
        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.confirm_good_item);
            goodsCountText = $(R.id.confirm_good_item_tv);
            goodsImage = $(R.id.confirm_good_item_iv);
            goodsCountText.setVisibility(View.GONE);
        }

        @Override
        public void setData(GoodsInfo object) {
            goodsCountText.setText(object.getGoodsCount());
            ImageLoader.loadCircleHeadImage((Activity) getContext(), object.getGoodsPic(), goodsImage);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.order_evaluate_layout_recycelView:
                // Both ids open the full goods list. The list is passed as a Serializable extra,
                // so the List held in goodsList must be serializable.
                case R.id.order_evaluate_layout_goods_layout:{
                    startActivity(new Intent(this, ConfirmOrderGoodsListActivity.class).putExtra("evaluate_list_info", (Serializable) goodsList));
                }
                break;
                case R.id.order_evaluate_layout_submit:{
                    // Checked tag texts are joined with commas and the trailing comma is cut. With
                    // "A" and "B" checked this gives "A,B," and then "A,B". With none checked it
                    // stays "".
                    String btnText = "";
                    for (int i = 0; tagCheckBoxes != null && i < tagCheckBoxes.length; i++) {
                        if(tagCheckBoxes[i].isChecked() == true){
                            btnText = btnText + tagCheckBoxes[i].getText().toString() + ",";
                        }
                    }
                    if(btnText.contains(",")){
                        btnText = btnText.substring(0, btnText.lastIndexOf(","));
                    }
                    // The star level goes as a decimal string, and the four photo paths are sent
                    // in slot order.
                    MallApi.evaluateOrder(this, orderItemId, ""+starLevel, btnText, contentEditText.getText().toString(),
                            photoPath1, photoPath2,photoPath3,photoPath4,new Converter() {
                        @Override
                        public <T> T transform(T aT) {
                            Response info = (Response) aT;
                            // Only code 1 sets RESULT_OK and closes the screen. The server message
                            // is shown as a toast either way.
                            if(info.getCode() == 1){
                                setResult(RESULT_OK);
                                finish();
                            }
                            ToastUtils.showShortToast(info.getMsg());
                            return null;
                        }
                    }, Response.class);
                }
                break;
                case R.id.order_evaluate_layout_iv1:{
                    // Slots are numbered 1 to 4 here, while photoViews uses 0 to 3.
                    // photoTakenRunnable reads this number to choose which path and view to fill,
                    // so it must be set before the dialog opens.
                    pendingPhotoIndex = 1;
                    new PhotoEditDialog(this,getTakePhoto(), new ResultCallback() {
                        //显示删除按钮及下一张图片的位置
                        @Override public void onResult(Object aObject) {
                            // Shows the remove button for this slot and reveals the next slot, so
                            // photos are added one after another.
                            closeImg1.setVisibility(View.VISIBLE);
                            photoViews[1].setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
                case R.id.order_evaluate_layout_img_close1:{
                    // Clears only the stored path and the picture. The next slot stays visible.
                    photoPath1 = null;
                    closeImg1.setVisibility(View.GONE);
                    photoViews[0].setImageResource(R.drawable.evaluate_default_img);
                }
                break;
                case R.id.order_evaluate_layout_iv2:{
                    pendingPhotoIndex = 2;
                    new PhotoEditDialog(this,getTakePhoto(), new ResultCallback() {
                        @Override public void onResult(Object aObject) {
                            closeImg2.setVisibility(View.VISIBLE);
                            photoViews[2].setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
                case R.id.order_evaluate_layout_img_close2:{
                    photoPath2 = null;
                    closeImg2.setVisibility(View.GONE);
                    photoViews[1].setImageResource(R.drawable.evaluate_default_img);
                }
                break;
                case R.id.order_evaluate_layout_iv3:{
                    pendingPhotoIndex = 3;
                    new PhotoEditDialog(this,getTakePhoto(), new ResultCallback() {
                        @Override public void onResult(Object aObject) {
                            closeImg3.setVisibility(View.VISIBLE);
                            photoViews[3].setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
                case R.id.order_evaluate_layout_img_close3:{
                    photoPath3 = null;
                    closeImg3.setVisibility(View.GONE);
                    photoViews[2].setImageResource(R.drawable.evaluate_default_img);
                }
                break;
                case R.id.order_evaluate_layout_iv4:{
                    pendingPhotoIndex = 4;
                    new PhotoEditDialog(this,getTakePhoto(), new ResultCallback() {
                        // The last slot has no next slot to reveal.
                        @Override public void onResult(Object aObject) {
                            closeImg4.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
                case R.id.order_evaluate_layout_img_close4:{
                    photoPath4 = null;
                    closeImg4.setVisibility(View.GONE);
                    photoViews[3].setImageResource(R.drawable.evaluate_default_img);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("click=",e.toString());
        }

    }


    /**
     //////////////////////////////////图片//////////////////////////////
     */
    private TResult takePhotoResult;
    private Handler handler = null;
    /**
     * 0 means no slot is pending. Every slot case sets a value from 1 to 4 before the dialog
     * opens, and the runnable ignores any other value.
     */
    private int pendingPhotoIndex = 0;
    //拍照完成后在主线程显示所选图片
    Runnable photoTakenRunnable= new Runnable() {
        @Override public void run() {
            try {
                // The dialog callback runs first, showing the remove button and the next slot,
                // before the chosen image is loaded. It gets pendingPhotoIndex as its argument.
                PhotoEditDialog.instance.callback.onResult(pendingPhotoIndex);
                switch (pendingPhotoIndex) {
                    case 1:{
                        Log.e("path=ff=",takePhotoResult.getImages().get(0).getCompressPath());
                        photoPath1 = takePhotoResult.getImages().get(0).getCompressPath();
                        ImageLoader.loadImageFile(OrderEvaluateActivity.this, takePhotoResult.getImages().get(0).getCompressPath(), photoViews[0]);
                    }
                    break;
                    case 2:
                        photoPath2 = takePhotoResult.getImages().get(0).getCompressPath();
                        Glide.with(OrderEvaluateActivity.this).load(new File(takePhotoResult.getImages().get(0).getCompressPath())).into(photoViews[1]);
                        break;
                    case 3:{
                        photoPath3 = takePhotoResult.getImages().get(0).getCompressPath();
                        Glide.with(OrderEvaluateActivity.this).load(new File(takePhotoResult.getImages().get(0).getCompressPath())).into(photoViews[2]);
                    }
                    break;
                    case 4:{
                        photoPath4 = takePhotoResult.getImages().get(0).getCompressPath();
                        Glide.with(OrderEvaluateActivity.this).load(new File(takePhotoResult.getImages().get(0).getCompressPath())).into(photoViews[3]);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("eeeee=",e.toString());
            }
        }
    };
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * The result is stored before the runnable is posted, because the runnable reads
     * takePhotoResult when it runs.
     */
    @Override public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        takePhotoResult = result;
        handler.post(photoTakenRunnable);
    }
}
