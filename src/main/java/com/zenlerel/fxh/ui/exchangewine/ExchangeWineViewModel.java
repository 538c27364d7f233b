/*
 * Turns each ExchangeWineModel request into LiveData for the exchange-wine screens. Each public
 * find or save method subscribes through submitRequest. Its callback posts either the payload or,
 * for saves, a true or false status to that request's own LiveData. Failed replies also go to
 * sendError, which screens observe through getErrorLiveData. A screen observes a getter and then
 * calls the matching method, and later observers still receive the latest posted value.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.zenlerel.fxh.entity.ExchangeWineOrder;
import com.zenlerel.fxh.entity.ExchangeWineOrderAddress;
import com.zenlerel.fxh.entity.ExchangeWineOrderArea;
import com.zenlerel.fxh.entity.ExchangeWineOrderDetails;
import com.zenlerel.fxh.entity.ExchangeWineOrderSaveParams;
import com.zenlerel.fxh.entity.ExchangeWineProduct;
import com.zenlerel.fxh.entity.ExchangeWineSerial;
import com.zenlerel.fxh.entity.PageEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * If one method is called twice, both replies post to the same LiveData, so observers end with
 * whichever reply arrives last.
 */
public class ExchangeWineViewModel extends BaseViewModel {
    /**
     * One LiveData per request is created once, and the getters below return these same instances.
     */
    private MutableLiveData<List<ExchangeWineSerial>> exchangeWineSerialList = new MutableLiveData<>();
    private MutableLiveData<List<ExchangeWineProduct>> exchangeWineProductList = new MutableLiveData<>();
    /**
     * Save results are Boolean flags rather than payloads, so observers learn only success or
     * failure.
     */
    private MutableLiveData<Boolean> saveExchangeWineOrderStatus = new MutableLiveData<>();
    private MutableLiveData<List<ExchangeWineOrder>> exchangeWineOrderList = new MutableLiveData<>();
    private MutableLiveData<ExchangeWineOrderDetails> exchangeWineOrderDetails = new MutableLiveData<>();
    private MutableLiveData<List<ExchangeWineOrderAddress>> exchangeWineOrderAddressList = new MutableLiveData<>();
    private MutableLiveData<Boolean> saveExchangeWineAddressStatus = new MutableLiveData<>();
    private MutableLiveData<List<ExchangeWineOrderArea>> exchangeWineAreaList = new MutableLiveData<>();

    public void findExchangeWineSerialList() {
        submitRequest(ExchangeWineModel.findExchangeWineSerialList(), responseJson -> {
            // isOk decides between posting data and reporting an error, and an ok reply with null
            // data is posted as null.
            if (responseJson.isOk()) {
                // postValue is used because the callback need not run on the main thread;
                // observers still receive the value on the main thread.
                exchangeWineSerialList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findExchangeWineProductList(String productLevelCode, String saleProvinceCode) {
        submitRequest(ExchangeWineModel.findExchangeWineProductList(productLevelCode, saleProvinceCode), responseJson -> {
            if (responseJson.isOk()) {
                exchangeWineProductList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void saveExchangeWineOrder(ExchangeWineOrderSaveParams exchangeWineOrderSaveParams) {
        submitRequest(ExchangeWineModel.saveExchangeWineOrder(exchangeWineOrderSaveParams), responseJson -> {
            if (responseJson.isOk()) {
                saveExchangeWineOrderStatus.postValue(true);
            } else {
                // A failed save posts false as well as sending the error, so an observer of the
                // status hears both outcomes.
                saveExchangeWineOrderStatus.postValue(false);
                sendError(responseJson);
            }
        });
    }

    public void findMyOrderList(String searchKey, int page, String sendStatus) {
        submitRequest(ExchangeWineModel.findMyOrderList(searchKey, page, sendStatus), responseJson -> {
            if (responseJson.isOk()) {
                // A null page becomes an empty list so the observer still gets a list. Otherwise
                // only the page's list is posted, and its other page fields are not passed on.
                if (responseJson.data != null) {
                    exchangeWineOrderList.postValue(responseJson.data.list);
                } else {
                    exchangeWineOrderList.postValue(new ArrayList<>());
                }
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findOrderDetails(String orderId) {
        submitRequest(ExchangeWineModel.findOrderDetails(orderId), responseJson -> {
            if (responseJson.isOk()) {
                // Details of a newly requested order replace any earlier ones held in this
                // LiveData.
                exchangeWineOrderDetails.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findExchangeWineAddressList() {
        submitRequest(ExchangeWineModel.findExchangeWineAddressList(), responseJson -> {
            if (responseJson.isOk()) {
                exchangeWineOrderAddressList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findExchangeWineProvinceList(String level, String parentCode) {
        submitRequest(ExchangeWineModel.findExchangeWineProvinceList(level, parentCode), responseJson -> {
            if (responseJson.isOk()) {
                exchangeWineAreaList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void saveExchangeWineAddress(ExchangeWineOrderAddress saveParams) {
        submitRequest(ExchangeWineModel.saveExchangeWineAddress(saveParams), responseJson -> {
            if (responseJson.isOk()) {
                saveExchangeWineAddressStatus.postValue(true);
            } else {
                // As with the order save, the status is set to false before the error is sent.
                saveExchangeWineAddressStatus.postValue(false);
                sendError(responseJson);
            }
        });
    }

    /**
     * The getters expose the mutable LiveData, which screens observe with their own lifecycle
     * owner.
     */
    public MutableLiveData<List<ExchangeWineSerial>> getExchangeWineSerialList() {
        return exchangeWineSerialList;
    }

    public MutableLiveData<List<ExchangeWineProduct>> getExchangeWineProductList() {
        return exchangeWineProductList;
    }

    public MutableLiveData<Boolean> getSaveExchangeWineOrderStatus() {
        return saveExchangeWineOrderStatus;
    }

    public MutableLiveData<List<ExchangeWineOrder>> getExchangeWineOrderList() {
        return exchangeWineOrderList;
    }

    public MutableLiveData<ExchangeWineOrderDetails> getExchangeWineOrderDetails() {
        return exchangeWineOrderDetails;
    }

    public MutableLiveData<List<ExchangeWineOrderAddress>> getExchangeWineOrderAddressList() {
        return exchangeWineOrderAddressList;
    }

    public MutableLiveData<Boolean> getSaveExchangeWineAddressStatus() {
        return saveExchangeWineAddressStatus;
    }

    public MutableLiveData<List<ExchangeWineOrderArea>> getExchangeWineAreaList() {
        return exchangeWineAreaList;
    }


}
