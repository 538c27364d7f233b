package com.zenlerel.fxh.event;

/**
 *  扫码成功
 */

public class SubmitCodeSuccessEvent {
}
