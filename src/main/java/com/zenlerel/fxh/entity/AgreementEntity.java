/*
 * Holds a single agreement text field with no behaviour.
 */
package com.zenlerel.fxh.entity;

/**
 * 我的协议
 */
public class AgreementEntity {

    public String content;// 协议内容

}
