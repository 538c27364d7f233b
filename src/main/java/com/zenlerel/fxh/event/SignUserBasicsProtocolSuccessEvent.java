package com.zenlerel.fxh.event;

/**
 * 签订客户基础协议
 */
public class SignUserBasicsProtocolSuccessEvent {
}
