/*
 * Carries a map from chosen products to their quantities. Keys follow ExchangeWineProduct
 * equality, so the map holds one entry per productCode.
 */
package com.zenlerel.fxh.entity;

import java.util.Map;

public class ExchangeWineProductNumberItemEvent {

    /**
     * 选择的产品及数量
     */
    private Map<ExchangeWineProduct, Integer> chooseWineNumberMap;

    public Map<ExchangeWineProduct, Integer> getChooseWineNumberMap() {
        return chooseWineNumberMap;
    }

    public void setChooseWineNumberMap(Map<ExchangeWineProduct, Integer> chooseWineNumberMap) {
        this.chooseWineNumberMap = chooseWineNumberMap;
    }
}
