/*
 * Loads question lists, question details and a pending count, and saves answers, by passing
 * QuestionModel requests to submitRequest and publishing each successful response into its own
 * LiveData. A UI observes the four LiveData through the getters. A failed response posts nothing
 * and is passed to sendError instead, so observers see only successful results.
 */
package com.zenlerel.fxh.ui.question;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.QuestionDetails;
import com.zenlerel.fxh.entity.QuestionInfo;
import com.zenlerel.fxh.entity.QuestionSaveInfo;

import java.util.List;

public class QuestionViewModel extends BaseViewModel {

    /**
     * Each field is written only from its request callback via postValue, which may be called from
     * any thread; if several posts arrive before the main thread runs, observers receive only the
     * latest one.
     */
    private MutableLiveData<List<QuestionInfo>> questionInfoList = new MutableLiveData<>();
    private MutableLiveData<Integer> questionUndoCount = new MutableLiveData<>();
    private MutableLiveData<Boolean> questionSaveStatus = new MutableLiveData<>();
    private MutableLiveData<QuestionDetails> questionDetailsData = new MutableLiveData<>();

    public void findQuestionInfoList(String status) {
        submitRequest(QuestionModel.findQuestionInfoList(status), responseJson -> {
            if (responseJson.isOk()) {
                questionInfoList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findQuestionDetails(String questionId) {
        submitRequest(QuestionModel.findQuestionDetails(questionId), responseJson -> {
            if (responseJson.isOk()) {
                questionDetailsData.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * Success is signalled only by posting true and the response data is ignored, so a failed save
     * reaches the UI only through sendError.
     */
    public void saveQuestionInfoAnswer(String questionId, List<QuestionSaveInfo> questionSaveParams) {
        submitRequest(QuestionModel.saveQuestionAnswer(questionId,questionSaveParams), responseJson -> {
            if (responseJson.isOk()) {
                questionSaveStatus.postValue(true);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findQuestionUndoCount() {

        submitRequest(QuestionModel.findQuestionUndoCount(), responseJson -> {
            if (responseJson.isOk()) {
                questionUndoCount.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * The getters hand out the mutable LiveData itself, so callers can also set values on it.
     */
    public MutableLiveData<List<QuestionInfo>> getQuestionInfoList() {
        return questionInfoList;
    }

    public MutableLiveData<Integer> getQuestionUndoCount() {
        return questionUndoCount;
    }

    public MutableLiveData<Boolean> getQuestionSaveStatus() {
        return questionSaveStatus;
    }

    public MutableLiveData<QuestionDetails> getQuestionDetailsData() {
        return questionDetailsData;
    }
}
