/*
 * Loads and edits the current user's profile and passes the results to the screen through
 * LiveData. Each operation runs a request through submitRequest, and failures go to sendError. On
 * success it updates two copies of the profile: the mUserInfo field, which is re-posted to
 * observers, and the user kept by the UserModel singleton. Changing the door photo takes two
 * requests in sequence: the image is uploaded first, and only the key it returns is sent to the
 * profile endpoint. updateTerminalName edits mUserInfo and the cached user, so both must exist
 * before it is called.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.biz.base.BaseViewModel;
import com.biz.image.upload.UploadImageUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.zenlerel.fxh.model.UserModel;

import rx.functions.Action1;

public class MyInfoViewModel extends BaseViewModel {

    private MutableLiveData<UserInfoEntity> mUserInfoEntity = new MutableLiveData<>();
    private MutableLiveData<Boolean> updateTerminalName = new MutableLiveData<>();
    private MutableLiveData<Boolean> updatePic = new MutableLiveData<>();
    /**
     * Last profile loaded by myInfo; the update methods edit it in place and re-post it, so
     * observers get the same object each time.
     */
    UserInfoEntity mUserInfo;

    public MyInfoViewModel() {
    }

    public MutableLiveData<UserInfoEntity> getUserInfoEntity() {
        return mUserInfoEntity;
    }

    public MutableLiveData<Boolean> getUpdateTerminalName() {
        return updateTerminalName;
    }

    public MutableLiveData<Boolean> getUpdatePic() {
        return updatePic;
    }

    public void myInfo() {
        submitRequest(UserModel.myInfo(), r -> {
            if (r.isOk()) {
                mUserInfo = r.data;
                mUserInfoEntity.postValue(r.data);

                UserInfoEntity user = UserModel.getInstance().getUser();
                // The cached user is only seeded when none exists yet; an existing cached user is
                // left as it is.
                if (user == null && r.data != null) {
                    UserModel.getInstance().setUser(r.data);
                }
            } else {
                sendError(r);
            }
        });
    }


    public void updateTerminalName(String terminalName) {
        submitRequest(UserModel.updateTerminalName(terminalName), r -> {
            if (r.isOk()) {
                mUserInfo.terminalName = terminalName;
                mUserInfoEntity.postValue(mUserInfo);
                UserInfoEntity user = UserModel.getInstance().getUser();
                // Mirrors the change into the cached user, so other code reading UserModel sees
                // the new name.
                user.terminalName = terminalName;
                UserModel.getInstance().setUser(user);
            } else {
                sendError(r);
            }
        });
    }

    public void updateDoorPhoto(String userId, String url) {
        uploadImage(url, uploadKey -> submitRequest(
                UserModel.updateDoorPhoto(userId, getString(R.string.oss_url) + uploadKey), r -> {
                    if (r.isOk()) {
                        if (mUserInfo != null) {
                            mUserInfo.doorPhoto = getString(R.string.oss_url) + uploadKey;
                            mUserInfoEntity.postValue(mUserInfo);
                        }
                        UserInfoEntity user = UserModel.getInstance().getUser();
                        if (user != null) {
                            user.doorPhoto = getString(R.string.oss_url) + uploadKey;
                            UserModel.getInstance().setUser(user);
                        } else {
                            // With no cached user, the just-edited profile becomes the cached
                            // user.
                            UserModel.getInstance().setUser(mUserInfo);
                        }
                        // Signals completion apart from the profile update, so the screen can
                        // react once per successful photo change.
                        updatePic.postValue(true);
                    } else {
                        sendError(r);
                    }
                })
        );
    }

    /**
     * Uploads the image at the given path to the bucket named by the oss_bucket resource, then
     * hands the resulting key to onNext.
     */
    protected void uploadImage(String image, Action1<String> onNext) {
        submitRequest(
                UploadImageUtil.upload(
                        image,
                        getString(R.string.oss_bucket),
                        false),
                r -> {
                    // An empty key counts as a failed upload: an error is sent and onNext is not
                    // called.
                    if (TextUtils.isEmpty(r)) {
                        sendError(getError(R.string.text_error_upload_image));
                    } else {
                        if (onNext != null) {
                            onNext.call(r);
                        }
                    }
                }
        );
    }
}
