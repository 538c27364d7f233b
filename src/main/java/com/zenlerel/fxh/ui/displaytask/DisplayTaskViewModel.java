/*
 * Exposes three LiveData streams for display tasks and fills them from DisplayTaskModel requests:
 * a page of tasks, a submit-success flag and the detail of a single task. Each public method
 * passes a model request to submitRequest with a callback. On an ok result the callback posts to
 * its LiveData; otherwise it hands the result to sendError, so observers of these streams see only
 * successful data.
 */
package com.zenlerel.fxh.ui.displaytask;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.DisplayTaskEntity;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.PageEntiy;

import java.util.List;

/**
 * 陈列任务
 */
public class DisplayTaskViewModel extends BaseViewModel {

    public MutableLiveData<PageEntiy<DisplayTaskEntity>> getDispalyPage() {
        return dispalyPage;
    }

    public MutableLiveData<Boolean> getSubmitDisplayExecSuccess() {
        return submitDisplayExecSuccess;
    }

    public MutableLiveData<DisplayTaskEntity> getDisplayTask() {
        return mDisplayTask;
    }

    private MutableLiveData<PageEntiy<DisplayTaskEntity>> dispalyPage = new MutableLiveData<>();
    private MutableLiveData<Boolean> submitDisplayExecSuccess = new MutableLiveData<>();
    private MutableLiveData<DisplayTaskEntity> mDisplayTask = new MutableLiveData<>();

    public void listDisplay(Integer aiNd, Integer aiSt, String displayName, String fromDate, Integer status, String toDate, Integer upload, int page) {
        submitRequest(DisplayTaskModel.listDisplay(aiNd, aiSt, displayName, fromDate, status, toDate, upload, page),
                r -> {
                    if (r.isOk()) {
                        // postValue lets this callback deliver from any thread, and observers
                        // receive the page later on the main thread.
                        dispalyPage.postValue(r.data);
                    } else {
                        sendError(r);
                    }
                });
    }

    public void submitDisplayExec(String execId, String terminalCode, List<ImageEntity> fileUrls) {
        submitRequest(DisplayTaskModel.submitDisplayExec(execId, terminalCode, fileUrls),
                r -> {
                    if (r.isOk()) {
                        // Only true is ever posted here; a failed submit goes to sendError instead
                        // of posting false.
                        submitDisplayExecSuccess.postValue(true);
                    } else {
                        sendError(r);
                    }
                });
    }

    public void displayDetail(String id) {
        submitRequest(DisplayTaskModel.displayDetail(id),
                r -> {
                    if (r.isOk()) {
                        // The detail is posted whole, so an observer gets a new DisplayTaskEntity
                        // each time displayDetail succeeds.
                        mDisplayTask.postValue(r.data);
                    } else {
                        sendError(r);
                    }
                });
    }
}
