package com.zenlerel.fxh.ui.myprotocol;

/**
 * 我的协议列表项
 */
public class ProtocolEntity {

    public String id;
    public String agreementId;
    public String agreementName;
    public String agreementEndTime;
    public String agreementSignTime;
    public String statusName;
    public String productLevelCode;
    public String productLevelName;
}
