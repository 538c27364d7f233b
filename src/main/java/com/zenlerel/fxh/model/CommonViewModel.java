/*
 * Runs the CommonModel requests and exposes their results as LiveData that fragments observe. Each
 * fetch method submits one Observable; on an ok reply it posts the data to its own LiveData, and
 * otherwise passes the reply to sendError. Callers first obtain the instance through
 * registerSingleViewModel, then call a fetch method and read the result from the matching getter.
 */
package com.zenlerel.fxh.model;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.entity.ImageMaterialEntity;
import com.zenlerel.fxh.entity.TodoEntity;

import java.util.List;

/**
 * 公共业务数据模块，单例
 */

public class CommonViewModel extends BaseViewModel {

    /**
     * Each holder keeps only the latest value posted by its fetch method; observers see nothing
     * until the first successful reply.
     */
    private MutableLiveData<List<ImageMaterialEntity>> mImageMaterialEntitys = new MutableLiveData<>();
    private MutableLiveData<TodoEntity> mTodoEntity = new MutableLiveData<>();
    private MutableLiveData<Integer> channelMovableTodoEntity = new MutableLiveData<>();

    //获取单例ViewModel
    public static CommonViewModel registerSingleViewModel(BaseLiveDataFragment baseLiveDataFragment) {
        // The class name is used as the registration key, so repeated calls with the same fragment
        // resolve to the same registered instance.
        return baseLiveDataFragment.registerViewModel(CommonViewModel.class, CommonViewModel.class.getName(), false);
    }

    //获取上传图片列表
    public MutableLiveData<List<ImageMaterialEntity>> getImageMaterialEntitys() {
        return mImageMaterialEntitys;
    }

    //获取工作台待办
    public MutableLiveData<TodoEntity> getTodoEntity() {
        return mTodoEntity;
    }

    public MutableLiveData<Integer> getChannelMovableTodoEntity() {
        return channelMovableTodoEntity;
    }

    /**
     * 根据类型获取可上传图片列表
     *
     * @param type
     */
    public void getImageMaterialsForType(int type) {
        submitRequest(CommonModel.getImageMaterialsForType(type), r -> {
            if (r.isOk()) {
                // postValue can be called from a background thread, and LiveData delivers the
                // value to observers on the main thread; if several posts arrive before delivery,
                // only the last is seen.
                mImageMaterialEntitys.postValue(r.data);
            } else {
                // On failure the LiveData keeps its previous value and the error goes through the
                // base class's error path instead.
                sendError(r);
            }
        });
    }

    /**
     * 查询工作台待办数量
     *
     */
    public void getTodoCount() {
        submitRequest(CommonModel.getTodoCount(), r -> {
            if (r.isOk()) {
                mTodoEntity.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * 扫渠道可移动合伙人待办数量
     *
     */
    public void getScanChannelMovableTodoCount() {
        submitRequest(CommonModel.getScanChannelMovableTodoCount(), r -> {
            if (r.isOk()) {
                channelMovableTodoEntity.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

}
