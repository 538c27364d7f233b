/*
 * Holds the terminal track list for MyTrajectoryFragment: terminalTrack submits the
 * MyTrajectoryModel request, posts the list to the LiveData on success and passes failures to
 * sendError.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.TerminalTrackListEntity;

import java.util.List;

public class MyTrajectoryViewModel extends BaseViewModel {

    private MutableLiveData<List<TerminalTrackListEntity>> mTerminalTrackListEntitys = new MutableLiveData<>();

    public MyTrajectoryViewModel() {
    }

    public MutableLiveData<List<TerminalTrackListEntity>> getTerminalTrackListEntitys() {
        return mTerminalTrackListEntitys;
    }

    public void terminalTrack() {
        submitRequest(MyTrajectoryModel.terminalTrack(), r -> {
            if (r.isOk()) {
                // postValue may be called off the main thread; observers receive the list on the
                // main thread, and a null list in the reply is posted as it is.
                mTerminalTrackListEntitys.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }
}
