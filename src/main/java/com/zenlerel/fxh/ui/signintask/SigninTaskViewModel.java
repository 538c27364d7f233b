/*
 * Holds the LiveData that the sign-in task screens observe and fills it from SigninTaskModel
 * requests. Each request method hands a model Observable to submitRequest. When the response is
 * ok, its data is posted to one LiveData; otherwise sendError is called and that LiveData keeps
 * its old value. Two request methods share one LiveData, so its observers see whichever of them
 * answered last.
 */
package com.zenlerel.fxh.ui.signintask;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.CreditsEntity;
import com.zenlerel.fxh.entity.CreditsWrapEntity;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.entity.SignTaskDetailEntity;
import com.zenlerel.fxh.entity.SignTaskEntity;
import com.zenlerel.fxh.entity.TerminalDisplayRewardEntity;

import java.util.List;

public class SigninTaskViewModel extends BaseViewModel {
    /**
     * Every holder is created in the constructor, so the getters never return null, but a holder's
     * value stays null until its first ok response.
     */
    private MutableLiveData<PageEntiy<SignTaskEntity>> mSignTaskEntityPage;
    private MutableLiveData<SignTaskDetailEntity> mSignTaskDetailEntity;
    private MutableLiveData<Boolean> mSignTaskSuccess;
    private MutableLiveData<CreditsWrapEntity> mCreditsWrapEntity;
    private MutableLiveData<List<TerminalDisplayRewardEntity>> mTerminalDisplayRewardEntitys;
    /**
     * These two are public fields with no getter, unlike the private holders above.
     */
    public MutableLiveData<List<CreditsWrapEntity>> mCreditsWrapList;
    public MutableLiveData<PageEntiy<CreditsEntity>> mCreditsPage;

    public SigninTaskViewModel() {
        mSignTaskEntityPage = new MutableLiveData<>();
        mSignTaskDetailEntity = new MutableLiveData<>();
        mSignTaskSuccess = new MutableLiveData<>();
        mCreditsWrapEntity = new MutableLiveData<>();
        mTerminalDisplayRewardEntitys = new MutableLiveData<>();
        mCreditsWrapList = new MutableLiveData<>();
        mCreditsPage = new MutableLiveData<>();
    }

    /**
     * Only ever receives true; a failed sign is reported through sendError instead.
     */
    public MutableLiveData<Boolean> getSignTaskSuccess() {
        return mSignTaskSuccess;
    }

    public MutableLiveData<PageEntiy<SignTaskEntity>> getSignTaskEntityPage() {
        return mSignTaskEntityPage;
    }

    public MutableLiveData<SignTaskDetailEntity> getSignTaskDetailEntity() {
        return mSignTaskDetailEntity;
    }


    public MutableLiveData<List<TerminalDisplayRewardEntity>> getTerminalDisplayRewardEntitys() {
        return mTerminalDisplayRewardEntitys;
    }

    public MutableLiveData<CreditsWrapEntity> getCreditsWrapEntity() {
        return mCreditsWrapEntity;
    }

    public void signTask(String execId, String terminalCode, String affirm, List<ImageEntity> imgUrls, int type) {
        submitRequest(SigninTaskModel.signTask(execId, terminalCode, affirm, imgUrls, type), response -> {
            if (response.isOk()) {
                // postValue lets the result be set from a background thread, and LiveData delivers
                // it on the main thread.
                mSignTaskSuccess.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    public void queryTaskExecDetail(String execId, int type) {
        submitRequest(SigninTaskModel.queryTaskExecDetail(execId, type), response -> {
            if (response.isOk()) {
                mSignTaskDetailEntity.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public void getTerminalSaleCash() {
        submitRequest(SigninTaskModel.getTerminalSaleCash(), response -> {
            if (response.isOk()) {
                mCreditsWrapEntity.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    /**
     * Posts into the same holder as getTerminalTerminalDisplaySupports, so an observer cannot tell
     * which call produced a list.
     */
    public void getTerminalDisplayReward() {
        submitRequest(SigninTaskModel.getTerminalDisplayReward(), response -> {
            if (response.isOk()) {
                mTerminalDisplayRewardEntitys.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    /**
     * Writes to mTerminalDisplayRewardEntitys, not a holder of its own.
     */
    public void getTerminalTerminalDisplaySupports() {
        submitRequest(SigninTaskModel.getTerminalTerminalDisplaySupports(), response -> {
            if (response.isOk()) {
                mTerminalDisplayRewardEntitys.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public void selectPageList(String startTime, String endTime, String completeStatus, String affirm, int page, String taskName, int type) {
        submitRequest(SigninTaskModel.selectPageList(startTime, endTime, completeStatus, affirm, page, taskName, type), response -> {
            if (response.isOk()) {
                // A null data field on an ok response still reaches the list fragment's observer,
                // which then only stops its indicators.
                mSignTaskEntityPage.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public void getNewTerminalSaleCash() {
        submitRequest(SigninTaskModel.getNewTerminalSaleCash(), response -> {
            if (response.isOk()) {
                mCreditsWrapList.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public void getTerminalSaleCashPage(String productLevelCode, int page) {
        submitRequest(SigninTaskModel.getTerminalSaleCashPage(productLevelCode, page), response -> {
            if (response.isOk()) {
                // Feeds the public mCreditsPage; the page number is not stored here, so callers
                // track it themselves.
                mCreditsPage.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }
}
