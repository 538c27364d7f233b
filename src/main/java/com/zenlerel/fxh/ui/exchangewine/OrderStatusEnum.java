package com.zenlerel.fxh.ui.exchangewine;

/**
 * 已发货 STATUS_SEND   未发货 STATUS_NOT_SEND
 */
public enum OrderStatusEnum {

    /**
     * code is the send-status code exchanged with the server, and text is the label shown in the
     * filter dialog.
     */
    STATUS_ALL("2","全部"),
    STATUS_SEND("1","已发货"),
    STATUS_NOT_SEND("0","未发货");

    public String code;
    public String text;

    OrderStatusEnum(String code,String text) {
        this.code = code;
        this.text = text;
    }
}
