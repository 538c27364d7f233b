/*
 * Plain data holder for a delay point detail record. It keeps a header with terminal, code,
 * operate time, a numeric status with its display name and box totals, plus a list of per-product
 * rows in SaleSlavesBean. It has no logic: each field is read and written only through its getter
 * and setter, and nothing is set until a caller does so.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

import java.util.List;

public class DelayPointDetailsEntity {

    private String terminalName;
    private String code;
    private String operateTime;
    /**
     * Status is kept twice, as an int here and as ready-made display text in validStatusName, and
     * the setters do not keep the two in step.
     */
    private int validStatus;
    /**
     * Box totals are held as strings, so any arithmetic on them needs parsing by the caller.
     */
    private String totalBoxNum;
    private String validTotalBoxNum;
    private String validStatusName;
    /**
     * Stays null until setSaleSlaves is called, and the getter hands back the stored reference
     * itself.
     */
    private List<SaleSlavesBean> saleSlaves;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    public String getTotalBoxNum() {
        return totalBoxNum;
    }

    public void setTotalBoxNum(String totalBoxNum) {
        this.totalBoxNum = totalBoxNum;
    }

    public String getValidTotalBoxNum() {
        return validTotalBoxNum;
    }

    public void setValidTotalBoxNum(String validTotalBoxNum) {
        this.validTotalBoxNum = validTotalBoxNum;
    }

    public String getValidStatusName() {
        return validStatusName;
    }

    public void setValidStatusName(String validStatusName) {
        this.validStatusName = validStatusName;
    }

    public List<SaleSlavesBean> getSaleSlaves() {
        return saleSlaves;
    }

    public void setSaleSlaves(List<SaleSlavesBean> saleSlaves) {
        this.saleSlaves = saleSlaves;
    }

    /**
     * One product line of the record, with its total and valid box counts held as strings like the
     * header totals.
     */
    public static class SaleSlavesBean {

        private String productCode;
        private String productName;
        private String boxNum;
        private String validBoxNum;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getBoxNum() {
            return boxNum;
        }

        public void setBoxNum(String boxNum) {
            this.boxNum = boxNum;
        }

        public String getValidBoxNum() {
            return validBoxNum;
        }

        public void setValidBoxNum(String validBoxNum) {
            this.validBoxNum = validBoxNum;
        }
    }
}
