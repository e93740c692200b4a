/*
 * Stand-in for the aggregator framework's order, which is served nowhere: the framework fills it
 * (here Gson, from JSON) and hands it to a plug-in's pay.
 */
package com.norriria.proxy;

public class ProxyPay {

    private int order_amount;
    private String goods_desc;
    private String goods_id;
    private String goods_name;
    private int gamecount;
    private String fx_order_id;
    private String extrasParams;

    public int getOrder_amount() {
        return order_amount;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGamecount() {
        return gamecount;
    }

    public String getFx_order_id() {
        return fx_order_id;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    @Override
    public String toString() {
        return "ProxyPay{fx_order_id=" + fx_order_id + ", order_amount=" + order_amount + ", goods_name=" + goods_name + "}";
    }
}
