/*
 * Holds one cart line in flat form, with the goods fields (id, name, logo, spec, attributes,
 * prices, stock and quantity) beside copies of the owning shop's fields and the goods-type display
 * fields. As a result, each item repeats data that ShopCartShopInfo and ShopTypeInfo keep once per
 * group. ShopCartShopNewInfo gathers these items in its list, together with a shop-level
 * freeExpress and shopType. Every member is a plain field whose getter and setter store and return
 * the value unchanged, with no validation or derived values. Unset String fields read as null and
 * the numeric ones as 0.
 */
package com.calmetra.model;

public class ShopCartNewInfo {

	private String buyGetOne; //可购买的商品类型
	private String cartId; //购物车id
	private String choiceness; //是否精选
	/**
	 * Quantity is an int that reads 0 until setCount is called, while goodsCount holds stock as a
	 * String, so checking quantity against stock needs goodsCount parsed first.
	 */
	private int count; //购买数量
	private String expressPrice; //快递价格
	private String freeExpress; //快递是否免运费
	private String generalAttr; //普通属性
	private String goodsAttr; //特殊属性
	private String goodsCount; //商品库存
	private String goodsExpress; //商品快递是否免运费
	private String goodsId; //商品id
	private String goodsLogo; //商品图片
	private String goodsName; //商品名称
	/**
	 * The original price is kept as a String, while the current price is a double, so any
	 * arithmetic that mixes the two needs goodsPrice parsed.
	 */
	private String goodsPrice; //商品原价
	/**
	 * This field, like choiceness, makeUpOrder, status, freeExpress and typeIsShow, is a String
	 * flag with no allowed set of values enforced here, so callers must agree on its encoding and
	 * compare it with equals.
	 */
	private String isSelected; //是否选择
	private String makeUpOrder; //是否能组单
	private String outStockBtnStr; //缺货按钮文字
	private String outStockNoticeStr; //缺货文字
	private String outStockPicStr; //缺货图片
	/**
	 * Unlike the String price fields, this is a double and reads 0.0 until setPrice is called.
	 */
	private double price; //当前价格
	/**
	 * The shop fields from shopCouTitle through shopType mirror those of ShopCartShopInfo but are
	 * stored per item, so changing one item's copy leaves other items of the same shop unchanged.
	 */
	private String shopCouTitle; //店铺优惠文字
	private String shopCouUrl; //店铺优惠链接
	private String shopIcon; //店铺logo
	private String shopId; //店铺id
	private String shopName; //店铺名称
	private int shopType;//店铺类型
	private String spec; //规格
	private String status; //商品是否可用
	/**
	 * type is an int code, while typeDescribe, typeIcon and typeIsShow hold its text, icon and
	 * show flag; nothing here keeps them in step, so setting one does not update the others.
	 */
	private int type; //商品类型
	private String typeDescribe;//商品类型描述
	private String typeIcon; //商品类型icon
	private String typeIsShow; //显示商品类型
	private String url; //普通商品跳转链接

	public String getBuyGetOne() {
		return buyGetOne;
	}

	public String getCartId() {
		return cartId;
	}

	public String getChoiceness() {
		return choiceness;
	}

	public int getCount() {
		return count;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public String getFreeExpress() {
		return freeExpress;
	}

	public String getGeneralAttr() {
		return generalAttr;
	}

	public String getGoodsAttr() {
		return goodsAttr;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public String getGoodsExpress() {
		return goodsExpress;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsLogo() {
		return goodsLogo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public String getMakeUpOrder() {
		return makeUpOrder;
	}

	public String getOutStockBtnStr() {
		return outStockBtnStr;
	}

	public String getOutStockNoticeStr() {
		return outStockNoticeStr;
	}

	public String getOutStockPicStr() {
		return outStockPicStr;
	}

	public double getPrice() {
		return price;
	}

	public String getShopCouTitle() {
		return shopCouTitle;
	}

	public String getShopCouUrl() {
		return shopCouUrl;
	}

	public String getShopIcon() {
		return shopIcon;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public int getShopType() {
		return shopType;
	}

	public String getSpec() {
		return spec;
	}

	public String getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getTypeDescribe() {
		return typeDescribe;
	}

	public String getTypeIcon() {
		return typeIcon;
	}

	public String getTypeIsShow() {
		return typeIsShow;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Each setter assigns its argument as given, with no null or range check, so for example
	 * setCount(-1) stores -1.
	 */
	public void setBuyGetOne(String buyGetOne) {
		this.buyGetOne = buyGetOne;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public void setChoiceness(String choiceness) {
		this.choiceness = choiceness;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public void setFreeExpress(String freeExpress) {
		this.freeExpress = freeExpress;
	}

	public void setGeneralAttr(String generalAttr) {
		this.generalAttr = generalAttr;
	}

	public void setGoodsAttr(String goodsAttr) {
		this.goodsAttr = goodsAttr;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setGoodsExpress(String goodsExpress) {
		this.goodsExpress = goodsExpress;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsLogo(String goodsLogo) {
		this.goodsLogo = goodsLogo;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public void setMakeUpOrder(String makeUpOrder) {
		this.makeUpOrder = makeUpOrder;
	}

	public void setOutStockBtnStr(String outStockBtnStr) {
		this.outStockBtnStr = outStockBtnStr;
	}

	public void setOutStockNoticeStr(String outStockNoticeStr) {
		this.outStockNoticeStr = outStockNoticeStr;
	}

	public void setOutStockPicStr(String outStockPicStr) {
		this.outStockPicStr = outStockPicStr;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setShopCouTitle(String shopCouTitle) {
		this.shopCouTitle = shopCouTitle;
	}

	public void setShopCouUrl(String shopCouUrl) {
		this.shopCouUrl = shopCouUrl;
	}

	public void setShopIcon(String shopIcon) {
		this.shopIcon = shopIcon;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeDescribe(String typeDescribe) {
		this.typeDescribe = typeDescribe;
	}

	public void setTypeIcon(String typeIcon) {
		this.typeIcon = typeIcon;
	}

	public void setTypeIsShow(String typeIsShow) {
		this.typeIsShow = typeIsShow;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
