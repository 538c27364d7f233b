/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

public class InStoreOrderEntity {
}
