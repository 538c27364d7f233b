/*
 * Fetches about-us data and exposes it as LiveData. Only responses that pass isOk are posted, so
 * on failure observers receive nothing new.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.arch.lifecycle.MutableLiveData;

import com.zenlerel.fxh.model.AboutUsEntity;
import com.zenlerel.fxh.model.CommonViewModel;
import com.zenlerel.fxh.model.UserModel;

public class AboutUsViewModel extends CommonViewModel {

    private MutableLiveData<AboutUsEntity> mAboutUsEntity = new MutableLiveData<>();

    public MutableLiveData<AboutUsEntity> getAboutUsEntity() {
        return mAboutUsEntity;
    }

    public void aboutUs() {
        submitRequest(UserModel.aboutUs(), response -> {
            if (response.isOk()) {
                // postValue lets this callback deliver the value from any thread.
                mAboutUsEntity.postValue(response.data);
            }
        });
    }
}
