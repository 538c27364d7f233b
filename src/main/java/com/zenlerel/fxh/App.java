package com.zenlerel.fxh;

import com.biz.application.BaseApplication;
import com.blankj.utilcode.util.Utils;

/**
 * 应用入口：全局 Context 由 BaseApplication 保存（App.getAppContext()），
 * 工具库 utilcode 在这里初始化。
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
