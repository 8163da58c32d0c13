/*
 * Mutable holder for two money values kept as Strings, total and expressMoney, plus code and msg.
 */
package com.calmetra.model;

public class GoodsTotalPrice {
    /**
     * Both amounts are Strings, so they must be parsed before adding: joining "12.5" and "3" as
     * text gives "12.53", not the sum 15.5.
     */
    private String total; //商品总价

    private String expressMoney; //邮费

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getExpressMoney() {
        return expressMoney;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExpressMoney(String expressMoney) {
        this.expressMoney = expressMoney;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
