/*
 * Holds the LiveData that the notice screens observe and fills it from InteractionModel requests
 * run through the base class's submitRequest. A successful response posts its data payload, while
 * a failed one goes to sendError, so observers of these two fields receive values only from
 * successful responses.
 */
package com.zenlerel.fxh.ui.noticeinform;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.InteractionEntity;
import com.zenlerel.fxh.entity.PageEntiy;

public class InteractionViewModel extends BaseViewModel {

    /**
     * Holds the latest page of records; each listInter result replaces it, so merging pages is
     * left to the observer.
     */
    private MutableLiveData<PageEntiy<InteractionEntity>> interactionListPage = new MutableLiveData<>();
    private MutableLiveData<InteractionEntity> interactionDetail = new MutableLiveData<>();

    public MutableLiveData<PageEntiy<InteractionEntity>> getInteractionListPage() {
        return interactionListPage;
    }

    public MutableLiveData<InteractionEntity> getInteractionDetail() {
        return interactionDetail;
    }

    /**
     * 根据id获取记录
     */
    public void getInterById(String id){
        submitRequest(InteractionModel.getInterById(id), r -> {
            if (r.isOk()) {
                // postValue hands the value to the main thread, so this works whichever thread the
                // callback runs on.
                interactionDetail.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * 获取消息列表
     */
    public void listInter(String interType, int page){
        submitRequest(InteractionModel.listInter(interType, page), r -> {
            if (r.isOk()) {
                interactionListPage.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

}
