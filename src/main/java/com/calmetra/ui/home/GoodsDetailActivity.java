/*
 * Shows one product's detail screen: it loads the product by the id in the launching intent, then
 * fills in the image gallery, title, price, presell info, gifts, recommendations and a web page of
 * rich details, and handles the cart, share and gift actions. onCreate finds the views, starts the
 * request, and waits for layout before listening to scrolls. The request callback stores the
 * response in goodsDetail and calls bindGoodsDetail, and every later handler that reads
 * goodsDetail depends on that load having succeeded. The cart count lives in cartCount and is
 * copied to the badge both by the first bind and by the add-to-cart callback. Scrolling the upper
 * page fades the title bar in over a distance taken from the gallery height, and the share SDK
 * reports back through the listener methods at the end.
 */
package com.calmetra.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.calmetra.BaseActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.CarCountInfo;
import com.calmetra.model.GoodsDetailInfo;
import com.calmetra.model.ShopCartGiftInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.scrolldetail.GradationScrollView;
import com.calmetra.scrolldetail.ScrollViewContainer;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.GoodsDetailInfoAdapter;
import com.calmetra.ui.viewholder.GiftViewHolder;
import com.calmetra.ui.viewholder.GoodsDetailInfoViewHolder;
import com.calmetra.widget.PagerGalleryView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description: 商品详情页.
 */

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener,
        ScrollViewContainer.ScrollPageListener, UMShareListener {

    //标题的背景、文字
    private RelativeLayout titleBar;
    /**
     * Its colour is driven by onScrollChanged, and its text is set by the two page callbacks,
     * onScrollToTop and onScrollToBottom.
     */
    private TextView titleText;
    /**
     * Thin line under the title bar, which fades in with the bar as the page scrolls.
     */
    private View topDivider;
    private ImageView shareIcon;
    private ImageView homeIcon;
    private ImageView backIcon;
    //顶部预售信息
    private LinearLayout presellLayout;
    private TextView presellText;
    //中间的view pager
    private PagerGalleryView imageGallery;
    // 这里放置点
    private LinearLayout dotLayout;
    // 顶部scrollview视图
    private GradationScrollView scrollView;
    //商品名称
    private TextView describeText;
    //预售人数
    private TextView presellCountText;
    //商品规格
    private TextView specText;
    //类型
    private TextView choicenessText;
    //商品价格
    private TextView priceText;
    //产地
    private TextView produceAreaText;
    //商品礼物布局
    private RelativeLayout giftLayout;
    private LinearLayout giftContainer;
    //加入购物车按钮
    private TextView addToCartButton;
    //商品推荐
    private RecyclerView recyclerView;
    /**
     * Horizontal list of recommended goods, filled once from the detail response in
     * bindGoodsDetail.
     */
    private GoodsDetailInfoAdapter detailAdapter;
    //购物车、购物车小图标
    private TextView cartBadge;
    /**
     * Cart item count as last reported by the server. bindGoodsDetail sets it before
     * showOutOfStockDialog reads it, and the add-to-cart callback replaces it with each new count.
     */
    private int cartCount;
    //图文详情页布局
    private ScrollViewContainer scrollContainer;
    /**
     * Lower page of the two-page container, which loads the product's rich-detail URL.
     */
    private WebView webView;
    //显示商品详情
    private GoodsDetailInfo goodsDetail;
    //商品id
    private String goodsId;
    //滚动距离阈值
    private int scrollThreshold = 20;

    /**
     * The order matters here. goodsId must be read before the request that needs it, and the views
     * must be found before the request callback writes into them. goodsDetail stays null until a
     * response with code 1 arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_goods_detail_layout);
        // Read under the key good_detail_id and passed unchanged to both the detail request and
        // the add-to-cart request.
        goodsId = getIntent().getStringExtra("good_detail_id");
        initViews();
        loadGoodsDetail();
        setupScrollListener();
    }

    /**
     * Looks up every view once, wires the recycler and the click listeners, and leaves all content
     * empty until bindGoodsDetail runs.
     */
    private void initViews() {

        topDivider = findViewById(R.id.home_goods_detail_home_line);

        backIcon = findViewById(R.id.home_goods_detail_back_iv);
        shareIcon = findViewById(R.id.home_goods_detail_share_iv);
        homeIcon = findViewById(R.id.home_goods_detail_home_iv);

        presellLayout = findViewById(R.id.home_goods_detail_top_presell_ll);
        presellText = findViewById(R.id.home_goods_detail_top_presell_tv);

        RelativeLayout shopCartLayout = findViewById(R.id.home_goods_detail_shopcart_rl);
        scrollContainer = findViewById(R.id.home_goods_detail_scrollviewcontainer);
        // The container calls onScrollToTop and onScrollToBottom on this activity when the user
        // moves between its upper and lower pages.
        scrollContainer.setOnScrollPageListener(this);
        addToCartButton = findViewById(R.id.home_goods_detail_add_shopcart);
        webView = findViewById(R.id.home_goods_detail_webview);
        cartBadge = findViewById(R.id.home_goods_detail_badge_tv);

        titleBar = findViewById(R.id.home_goods_detail_title_rl);
        titleText = findViewById(R.id.home_goods_detail_title_tv);

        imageGallery = findViewById(R.id.home_goods_detail_top_gallery);
        dotLayout = findViewById(R.id.home_goods_detail_top_ovalLayout);
        scrollView = findViewById(R.id.home_goods_detail_top_scrollview);

        describeText = findViewById(R.id.home_goods_detail_top_describe_tv);
        presellCountText = findViewById(R.id.home_goods_detail_top_presell_count_tv);
        specText = findViewById(R.id.home_goods_detail_top_spec_tv);
        choicenessText = findViewById(R.id.home_goods_detail_top_choiceness_tv);
        priceText = findViewById(R.id.home_goods_detail_price_tv);
        produceAreaText = findViewById(R.id.home_goods_detail_produce_area_tv);

        giftLayout = findViewById(R.id.home_goods_detail_top_gift_rl);
        giftContainer = findViewById(R.id.home_goods_detail_gift_layout);
        recyclerView = findViewById(R.id.home_goods_detail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The 8dp spacing is converted to pixels before it is given to the decoration.
        recyclerView.addItemDecoration(new SpaceDecoration(AppUtils.dpToPx(8.0F)));
        // The adapter is handed the cart badge view along with the context.
        detailAdapter = new GoodsDetailInfoAdapter(this, cartBadge);
        recyclerView.setAdapter(detailAdapter);

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        shopCartLayout.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        giftLayout.setOnClickListener(this);

        // Starts the upper page scrolled to its top, so the title bar begins in its transparent
        // state.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, letting the container release what it holds once the
        // activity is being torn down.
        scrollContainer.release();
    }

    /**
     * The converter receives the parsed GoodsDetailInfo. Code 1 stores it and binds the views, and
     * any other code shows the server message in a dialog whose callback finishes the activity. A
     * null response does nothing, which leaves goodsDetail null and the screen unbound.
     */
    private void loadGoodsDetail() {
        MallApi.getGoodsDetail(this, goodsId, new Converter() {
            @Override
            public <T> T transform(final T data) {
                GoodsDetailInfo info = (GoodsDetailInfo) data;
                if (info != null) {
                    if (info.getCode() == 1) {
                        goodsDetail = info;
                        bindGoodsDetail();
                    } else {
                        DialogHelper.showMessageDialog(GoodsDetailActivity.this,
                                "提示", info.getMsg(), "返回", "", false, true, new ResultCallback() {
                                    @Override
                                    public void onResult(Object obj) {
                                        finish();
                                    }
                                });
                    }
                }
                return null;
            }
        }, GoodsDetailInfo.class);
    }

    private void bindGoodsDetail() {
        //顶部ScrollView
        List<String> goodsImages = goodsDetail.getImages();
        // With no images, a one-entry array holding an empty string is passed instead, so the
        // gallery and its dot row are still initialised with a single entry.
        if (goodsImages.size() > 0) {
            String[] imagesRes = goodsImages.toArray(new String[goodsImages.size()]);
            imageGallery.initManual(this, imagesRes, dotLayout,
                    R.drawable.point_bg_orange, R.drawable.point_bg_black);
        } else {
            String[] imagesRes = new String[1];
            imagesRes[0] = "";
            imageGallery.initManual(this, imagesRes, dotLayout,
                    R.drawable.point_bg_orange, R.drawable.point_bg_black);
        }

        // The prefix "[预售]" is four characters long, so span 0–4 colours it orange-red and span
        // 4–end colours the name dark grey. For example, a six-character name gives a length of
        // 10, with spans 0–4 and 4–10.
        if (goodsDetail.getIsPresell().equals("1")) {
            String presellTitle = "[预售]" + goodsDetail.getGoodsName();

            SpannableStringBuilder builder = new SpannableStringBuilder(presellTitle);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(255, 255, 102, 2));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.argb(255, 51, 51, 51));

            builder.setSpan(redSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan, 4, presellTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            describeText.setText(builder);
        } else {
            describeText.setText(goodsDetail.getGoodsName());
        }
        // The participant count is hidden when it is empty or exactly "0"; otherwise it is shown
        // inside the fixed text around it.
        if (!TextUtils.isEmpty(goodsDetail.getPresellCount()) && !goodsDetail.getPresellCount().equals("0")) {
            presellCountText.setVisibility(View.VISIBLE);
            presellCountText.setText("已参与" + goodsDetail.getPresellCount() + "人");
        } else {
            presellCountText.setVisibility(View.GONE);
        }

        // The presell banner appears only when a presell time string is present, whatever the
        // value of isPresell.
        if (TextUtils.isEmpty(goodsDetail.getPresellTime())) {
            presellLayout.setVisibility(View.GONE);
        } else {
            presellText.setText(goodsDetail.getPresellTime());
            presellLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(goodsDetail.getGoodsSpec())) {
            specText.setVisibility(View.GONE);
        } else {
            specText.setVisibility(View.VISIBLE);
            specText.setText(goodsDetail.getGoodsSpec());
        }
        if (TextUtils.isEmpty(goodsDetail.getChoiceness())) {
            choicenessText.setVisibility(View.GONE);
        } else {
            choicenessText.setVisibility(View.VISIBLE);
            choicenessText.setText(goodsDetail.getChoiceness());
        }
        // Double.valueOf needs a numeric price string. The "#0.00" pattern always gives two
        // decimals, so "12.5" becomes "¥ 12.50", which has length 7. Index 0 gets 38px, indices
        // 1–4 (" 12.") get 56px, and indices 5–6 ("50") get 38px. The last two characters are
        // always the decimals.
        String priceString = "\u00A5 " + new DecimalFormat("#0.00").format(Double.valueOf(goodsDetail.getPrice()));
        SpannableString homePrice = new SpannableString(priceString);
        homePrice.setSpan(new AbsoluteSizeSpan(38), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        homePrice.setSpan(new AbsoluteSizeSpan(56), 1, priceString.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        homePrice.setSpan(new AbsoluteSizeSpan(38), priceString.length() - 2, priceString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceText.setText(homePrice);

        if (TextUtils.isEmpty(goodsDetail.getProduceArea())) {
            produceAreaText.setVisibility(View.GONE);
        } else {
            produceAreaText.setVisibility(View.VISIBLE);

            // The label "产地：" is three characters long, so span 0–3 greys the label and span 3–end
            // keeps the place name dark.
            String produceAreaString = "产地：" + goodsDetail.getProduceArea();
            SpannableStringBuilder pdAreaBuilder = new SpannableStringBuilder(produceAreaString);
            ForegroundColorSpan firstColor = new ForegroundColorSpan(Color.argb(255, 128, 128, 128));
            ForegroundColorSpan secondColor = new ForegroundColorSpan(Color.argb(255, 51, 51, 51));

            pdAreaBuilder.setSpan(firstColor, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pdAreaBuilder.setSpan(secondColor, 3, produceAreaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            produceAreaText.setText(pdAreaBuilder);
        }

        List<ShopCartGiftInfo> giftInfos = goodsDetail.getGiftInfo();
        if (giftInfos != null && giftInfos.size() > 0) {
            // Existing rows are cleared first, so binding a second time does not stack duplicate
            // gift rows.
            giftContainer.removeAllViews();
            giftLayout.setVisibility(View.VISIBLE);
            for (ShopCartGiftInfo giftInfo : giftInfos) {
                // Each gift gets its own inflated row showing only its name. The full list is
                // shown later by showGiftPopup.
                View giftView = View.inflate(this, R.layout.goods_detail_gift_info_layout, null);
                TextView giftText = giftView.findViewById(R.id.goods_detail_gift_info_tv);
                giftText.setText(giftInfo.getGoodsName());
                giftContainer.addView(giftView);
            }
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        // Recommended items are appended to the adapter. getRecommendInfo is expected to be
        // non-null here.
        detailAdapter.addAll(goodsDetail.getRecommendInfo().getList());
        cartBadge.setText(goodsDetail.getShopCartCnt());

        webView.loadUrl(goodsDetail.getGoodDetailUrl());
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // parseInt needs the count to be a decimal integer string. It runs before
        // showOutOfStockDialog, which reads cartCount for its own badge.
        cartCount = Integer.parseInt(goodsDetail.getShopCartCnt());

        // A stock flag of "0" opens the out-of-stock dialog and greys out and disables the
        // add-to-cart button. Any other value enables the button with the main colour.
        if (goodsDetail.getIsHaveStore().equals("0")) {
            showOutOfStockDialog();
            addToCartButton.setBackgroundColor(Color.GRAY);
            addToCartButton.setEnabled(false);
        } else {
            addToCartButton.setBackgroundResource(R.color.activity_main_color);
            addToCartButton.setEnabled(true);
        }
        // INVISIBLE, unlike GONE, keeps the badge's layout space when the count is zero or below.
        if (cartCount > 0) {
            cartBadge.setVisibility(View.VISIBLE);
        } else {
            cartBadge.setVisibility(View.INVISIBLE);
        }
        cartBadge.setText("" + cartCount);
    }

    /**
     * Waits for the first global layout, when the gallery has a real height. Only then does it set
     * the fade distance and register this activity as the scroll listener, so onScrollChanged
     * never runs with the default threshold of 20.
     */
    private void setupScrollListener() {
        imageGallery.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The fade distance is an eighth of the gallery height. For example, an
                        // 800px gallery gives a threshold of 100px.
                        scrollThreshold = imageGallery.getHeight() / 8;
                        scrollView.setScrollViewListener(GoodsDetailActivity.this);
                    }
                });
    }

    /**
     * 滑动ScrollView时，各控件样式发生变化.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldX, int oldY) {
        // There are three bands. At y ≤ 0 the bar, title and divider are fully transparent with
        // the default icons. For y between 1 and the threshold they fade in together. Beyond the
        // threshold the bar is opaque white and the icons switch to their orange versions.
        if (y <= 0) {
            titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleText.setTextColor(Color.argb(0, 255, 255, 255));
            shareIcon.setBackgroundResource(R.drawable.share_icon);
            homeIcon.setBackgroundResource(R.drawable.home_icon);
            backIcon.setBackgroundResource(R.drawable.back_icon);
            topDivider.setBackgroundColor(Color.argb(0, 200, 200, 200));
        } else if (y > 0 && y <= scrollThreshold) {
            // Alpha grows linearly with the scroll. With a threshold of 100, y = 50 gives 50/100 ×
            // 255 = 127.5, which is cast to 127. At y = threshold it reaches 255.
            float alpha = (float) y / scrollThreshold * 255;
            titleText.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            topDivider.setBackgroundColor(Color.argb((int) alpha, 200, 200, 200));

            shareIcon.setBackgroundResource(R.drawable.share_icon);
            homeIcon.setBackgroundResource(R.drawable.home_icon);
            backIcon.setBackgroundResource(R.drawable.back_icon);
        } else {
            // The divider is not touched in this band, so it keeps the last alpha set while
            // fading.
            titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleText.setTextColor(Color.argb(255, 51, 51, 51));

            shareIcon.setBackgroundResource(R.drawable.share_orange_icon);
            homeIcon.setBackgroundResource(R.drawable.home_orange_icon);
            backIcon.setBackgroundResource(R.drawable.back_orange_icon);
        }
    }

    @Override
    public void onScrollToTop() {
        // Called by the container when the user returns to the upper product page.
        titleText.setText("产品详情");
    }

    @Override
    public void onScrollToBottom() {
        // On the lower page the upper scroll view no longer drives the bar, so it is made opaque
        // here before the title changes.
        titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        titleText.setText("图文详情");
    }

    @Override
    public void onClick(View v) {
        // Routes every click registered in initViews by view id. The home and cart entries both
        // close the activity stack first.
        switch (v.getId()) {
            case R.id.home_goods_detail_back_iv:
                finish();
                break;
            case R.id.home_goods_detail_share_iv:
                showShareDialog();
                break;
            case R.id.home_goods_detail_home_iv:
                finishAllActivities();
                break;
            case R.id.home_goods_detail_shopcart_rl:
                // After clearing the stack, tab index 2 is selected on the main screen's static
                // instance, which must exist at this point.
                finishAllActivities();
                MainActivity.getInstance().selectTab(2);
                break;
            case R.id.home_goods_detail_add_shopcart:

                // A stored login flag, false by default, decides between opening the login screen
                // and sending the add-to-cart request.
                boolean isAlreadyLogin = SpUtil.getBoolean("is_already_logined", false);
                if (!isAlreadyLogin) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    MallApi.addShoppingCar(this, goodsId, new Converter() {
                        @Override
                        public <T> T transform(T data) {
                            CarCountInfo info = (CarCountInfo) data;
                            // Only code 1 updates the count, the badge and the main screen's cart
                            // badge. The server message is shown as a toast in every case, success
                            // or failure.
                            if (info.getCode() == 1) {
                                // The new count replaces the old one rather than adding to it, so
                                // the server's number is what the badge shows.
                                cartCount = Integer.parseInt(info.getCount());
                                if (cartCount > 0) {
                                    cartBadge.setVisibility(View.VISIBLE);
                                } else {
                                    cartBadge.setVisibility(View.INVISIBLE);
                                }
                                cartBadge.setText("" + cartCount);
                                MainActivity.getInstance().setShopCartBadge(true);
                            }
                            ToastUtils.showShortToast(info.getMsg());
                            return null;
                        }
                    }, CarCountInfo.class);
                }
                break;
            case R.id.home_goods_detail_top_gift_rl:
                showGiftPopup();
                break;
        }
    }

    /**
     * Builds a full-height dialog shown when the product has no stock. It has a back button that
     * finishes the activity, a cart entry gated by login, a link to the product's category, and a
     * horizontal list of alternative goods. Its badge is filled from cartCount when the dialog is
     * built.
     */
    private void showOutOfStockDialog() {
        View view = View.inflate(this, R.layout.goods_detail_outstock_recommond_layout, null);
        RelativeLayout cartLayout = view.findViewById(R.id.goods_detail_outstock_recommond_shopcart_rl);
        TextView moreText = view.findViewById(R.id.goods_detail_outstock_recommond_more_tv);
        final TextView outStockCartBadge = view.findViewById(R.id.goods_detail_outstock_recommond_shopcart_tv);
        ImageView backIv = view.findViewById(R.id.goods_detail_outstock_recommond_back_iv);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users close the activity stack and land on main-screen tab 2. Everyone
                // else is sent to login.
                boolean isAlreadyLogin = SpUtil.getBoolean("is_already_logined", false);
                if (!isAlreadyLogin) {
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else {
                    finishAllActivities();
                    MainActivity.getInstance().selectTab(2);
                }
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, GoodsCategoryActivity.class);
                // Both category ids come from the out-of-stock recommendation block of the current
                // goodsDetail.
                intent.putExtra("category_id", goodsDetail.getOutStockRecomInfo().getMainCategoryId());
                intent.putExtra("child_id", goodsDetail.getOutStockRecomInfo().getChildCategoryId());
                startActivity(intent);
            }
        });

        // The badge is hidden when the count is zero or below; otherwise it shows the count.
        if (cartCount <= 0) {
            outStockCartBadge.setVisibility(View.GONE);
        } else {
            outStockCartBadge.setVisibility(View.VISIBLE);
            outStockCartBadge.setText("" + cartCount);
        }

        EasyRecyclerView recommendRecycler = view.findViewById(R.id.goods_detail_outstock_recommond_recyclerview);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendRecycler.addItemDecoration(new SpaceDecoration(AppUtils.dpToPx(8.0F)));

        RecyclerArrayAdapter adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each recommendation holder reports a value back, and its string form is written
                // to this dialog's own badge, not to the page badge.
                return new GoodsDetailInfoViewHolder(parent, new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        outStockCartBadge.setText(data.toString());
                    }
                });
            }
        };
        recommendRecycler.setAdapter(adapter);

        adapter.addAll(goodsDetail.getOutStockRecomInfo().getList());
        DialogHelper.showFullHeightDialog(this, view);
    }

    /**
     * Shows a bottom sheet with three share targets. Each one dismisses the sheet first, then
     * shares a web link with the product's share URL, title and a thumbnail, and reports back
     * through this activity's share listener methods.
     */
    private void showShareDialog() {
        View layout = View.inflate(this, R.layout.share_layout, null);

        final Dialog dialog = DialogHelper.createBottomDialog(this, layout);

        LinearLayout qq = layout.findViewById(R.id.qq);                 //QQ
        LinearLayout w_chat = layout.findViewById(R.id.w_chat);            //微信
        LinearLayout pyq = layout.findViewById(R.id.pyq);

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The QQ path first asks for storage read permission, and a result of 1 means it
                // was granted. The WeChat and Moments paths share without asking.
                PermissionUtil.requestPermission(GoodsDetailActivity.this, "android.permission.READ_EXTERNAL_STORAGE", new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (((Integer) result).intValue() == 1) {
                            UMWeb web = new UMWeb(goodsDetail.getShareUrl());
                            web.setTitle(goodsDetail.getShareTitle());                                   //标题
                            UMImage image;
                            // The thumbnail is the first product image when there is one,
                            // otherwise a bundled default drawable. It is scaled when compressed.
                            if (goodsDetail.getImages().size() > 0) {
                                image = new UMImage(GoodsDetailActivity.this, goodsDetail.getImages().get(0));
                                image.compressStyle = UMImage.CompressStyle.SCALE;
                            } else {
                                image = new UMImage(GoodsDetailActivity.this, R.drawable.iv_loading_default);
                                image.compressStyle = UMImage.CompressStyle.SCALE;
                            }
                            web.setThumb(image);
                            web.setDescription(goodsDetail.getShareDescribe());   //描述

                            new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(web)
                                    .setCallback(GoodsDetailActivity.this).share();
                        } else {
                            // When permission is refused, a message dialog is shown whose action
                            // opens this app's settings page, so the user can grant storage access
                            // there.
                            DialogHelper.showMessageDialog(GoodsDetailActivity.this,
                                    "提示", "请在权限管理中打开存储权限", "进入设置", "", true,
                                    true, new ResultCallback() {
                                        @Override
                                        public void onResult(Object data) {
                                            AppUtils.openAppSettings(GoodsDetailActivity.this,
                                                    "com.calmetra");
                                        }
                                    });
                        }
                    }
                });
            }
        });
        w_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Builds the same web link as the QQ path, then shares it to SHARE_MEDIA.WEIXIN.
                UMWeb web = new UMWeb(goodsDetail.getShareUrl());
                web.setTitle(goodsDetail.getShareTitle());                                   //标题
                UMImage image;
                if (goodsDetail.getImages().size() > 0) {
                    image = new UMImage(GoodsDetailActivity.this, goodsDetail.getImages().get(0));
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                } else {
                    image = new UMImage(GoodsDetailActivity.this, R.drawable.iv_loading_default);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                }
                web.setThumb(image);

                web.setDescription(goodsDetail.getShareDescribe());   //描述

                new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(GoodsDetailActivity.this).share();
            }
        });
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Same link and thumbnail as the other two targets, shared to
                // SHARE_MEDIA.WEIXIN_CIRCLE. The description is a fixed string here instead of the
                // product's share description.
                UMWeb web = new UMWeb(goodsDetail.getShareUrl());
                web.setTitle(goodsDetail.getShareTitle());                                   //标题
                UMImage image;
                if (goodsDetail.getImages().size() > 0) {
                    image = new UMImage(GoodsDetailActivity.this, goodsDetail.getImages().get(0));
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                } else {
                    image = new UMImage(GoodsDetailActivity.this, R.drawable.iv_loading_default);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                }
                web.setThumb(image);

                web.setDescription("my description");   //描述

                new ShareAction(GoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(GoodsDetailActivity.this).share();
            }
        });
    }

    /**
     * Lists every gift of the product vertically in a bottom dialog. It is reachable only through
     * giftLayout, which bindGoodsDetail shows only when the gift list is non-null and non-empty.
     */
    private void showGiftPopup() {

        View view = View.inflate(this, R.layout.goods_detail_gift_popup_layout, null);
        EasyRecyclerView giftRecyclerView = view.findViewById(R.id.goods_detail_gift_popup_recycleview);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerArrayAdapter adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new GiftViewHolder(parent);
            }
        };

        giftRecyclerView.setAdapter(adapter);
        adapter.addAll(goodsDetail.getGiftInfo());
        DialogHelper.createBottomDialog(this, view);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        //分享开始的回调
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Shows a success toast on any platform's success callback.
        ToastUtils.showShortToast("分享成功");
        switch (platform) {
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // A cancelled share is reported to the user with a toast.
        ToastUtils.showShortToast("分享已取消");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, so it can finish the exchange with the
        // target app after the user comes back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
