/*
 * Describes one coupon offered for use: its id, type and type name, description, price, validity
 * period and scope, plus the flags for whether it can be used, is enabled, is of the new type and
 * is selected. Every field, flags included, is a String, so callers test flags with equals against
 * the text codes listed on each field. The class is Serializable, and since all its fields are
 * Strings, instances serialize without further requirements.
 */
package com.calmetra.model;

import java.io.Serializable;

/**
 * 使用优惠券的实体类
 */
public class UseCouponInfo implements Serializable {

    /**
     * Scope codes are text, so a check such as applicableScope.equals("1") is needed; == would
     * compare references, not content.
     */
    private String applicableScope;//适用范围 0：全部可用 1：商店外卖可用 2：店内订单可用
    private String canUseNote;//可以使用的原因
    private String canUseStr;//可用提示信息
    private String describe;//描述（男优惠卷，行车记录仪，特定商品）
    private String id;//优惠卷id
    private String isCanUse;//是否可用 0：不可用 1：可用
    /**
     * This flag uses the opposite sense to isCanUse: here "0" means usable. For example, a coupon
     * with isCanUse "1" and isEnable "0" is usable by both flags.
     */
    private String isEnable;//是否有效，0可用，1不可用（回显选项）
    private String isNewType;//是否是新的优惠券类型 0：不是新的优惠券类型 1：是新的优惠券类型
    private String isSelected;//是否选中 0:没选中 1:选中(前面传递的参数，本字段无效)
    /**
     * The amount is held as a String, so summing coupon values needs each price parsed first.
     */
    private String price;//价格
    private String type;//优惠卷类型，非话费（货到付款、包邮、充值余额、随机余额、特定商品、测试优惠卷）
    private String typeStr;//type对应的类型名
    /**
     * The usage period is kept as raw text and is not parsed or checked here.
     */
    private String useTime;//使用期限

    public String getApplicableScope() {
        return applicableScope;
    }

    public String getCanUseNote() {
        return canUseNote;
    }

    public String getCanUseStr() {
        return canUseStr;
    }

    public String getDescribe() {
        return describe;
    }

    public String getId() {
        return id;
    }

    public String getIsCanUse() {
        return isCanUse;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public String getIsNewType() {
        return isNewType;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setApplicableScope(String applicableScope) {
        this.applicableScope = applicableScope;
    }

    public void setCanUseNote(String canUseNote) {
        this.canUseNote = canUseNote;
    }

    public void setCanUseStr(String canUseStr) {
        this.canUseStr = canUseStr;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCanUse(String isCanUse) {
        this.isCanUse = isCanUse;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setIsNewType(String isNewType) {
        this.isNewType = isNewType;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
