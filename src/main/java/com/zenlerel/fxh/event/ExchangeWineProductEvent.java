/*
 * Wraps one ExchangeWineProduct reference, supplied at construction and readable or replaceable
 * through its getter and setter.
 */
package com.zenlerel.fxh.event;

import com.zenlerel.fxh.entity.ExchangeWineProduct;

/**
 *
 * 切换供货详情
 *
 */
public class ExchangeWineProductEvent {
    private ExchangeWineProduct product;

    public ExchangeWineProductEvent(ExchangeWineProduct product) {
        this.product = product;
    }

    public ExchangeWineProduct getProduct() {
        return product;
    }

    public void setProduct(ExchangeWineProduct product) {
        this.product = product;
    }
}
