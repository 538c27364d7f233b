/*
 * Base type for picker rows; each subclass supplies its label through getItem.
 */
package com.zenlerel.fxh.entity;

public abstract class PickerEntity {

    public abstract String getItem();

}
