/*
 * Declares an empty class with no fields or methods.
 */
package com.zenlerel.fxh.entity;

public class ChannelMovableTodoEntity {
}
