package com.zenlerel.fxh.event;

/**
 * 签订客户补充协议
 */
public class SignSupplementsProtocolSuccessEvent {
}
