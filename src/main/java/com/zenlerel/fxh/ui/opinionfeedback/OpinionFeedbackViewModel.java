/*
 * Wraps the three opinion-feedback requests of OpinionFeedbackModel for the UI. Each public method
 * hands its request to submitRequest. The callback then either posts the result into that method's
 * own LiveData or passes the failed response to sendError. Screens observe the getters, and a
 * failed response leaves every LiveData unchanged.
 */
package com.zenlerel.fxh.ui.opinionfeedback;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.OpinionEntity;
import com.zenlerel.fxh.entity.PageEntiy;

import java.util.List;

public class OpinionFeedbackViewModel extends BaseViewModel {
    private MutableLiveData<PageEntiy<OpinionEntity>> mOpinionEntityPage = new MutableLiveData<>();
    private MutableLiveData<Boolean> addOpinionSuccess = new MutableLiveData<>();
    private MutableLiveData<OpinionEntity> mOpinionDetail = new MutableLiveData<>();

    public MutableLiveData<PageEntiy<OpinionEntity>> getOpinionEntityPage() {
        return mOpinionEntityPage;
    }

    public MutableLiveData<Boolean> getAddOpinionSuccess() {
        return addOpinionSuccess;
    }

    public MutableLiveData<OpinionEntity> getOpinionDetail() {
        return mOpinionDetail;
    }

    /**
     * Observers receive only true on success; the response data itself is not forwarded.
     */
    public void addFeedback(String content, List<ImageEntity> photos) {
        submitRequest(OpinionFeedbackModel.addFeedback(content, photos),
                r -> {
                    if (r.isOk()) {
                        addOpinionSuccess.postValue(true);
                    } else {
                        sendError(r);
                    }
                });
    }

    public void getFeedbackById(String id){
        submitRequest(OpinionFeedbackModel.getFeedbackById(id),
                r -> {
                    if (r.isOk()) {
                        mOpinionDetail.postValue(r.data);
                    } else {
                        sendError(r);
                    }
                });
    }


    /**
     * The date range and page number go to the model as given, and each successful call replaces
     * the page held in the LiveData rather than adding to it.
     */
    public void listFeedback(String fromDate, String toDate, int page) {
        submitRequest(OpinionFeedbackModel.listFeedback(fromDate, toDate, page),
                r -> {
                    if (r.isOk()) {
                        mOpinionEntityPage.postValue(r.data);
                    } else {
                        sendError(r);
                    }
                });
    }
}
