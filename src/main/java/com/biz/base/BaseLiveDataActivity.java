/*
 * Activity holding one typed ViewModel in mViewModel, taken from the activity scope through
 * BaseActivity.registerViewModel; the one-argument form reports errors through error(String).
 */
package com.biz.base;

/**
 * 带ViewModel的Activity基类
 */
public class BaseLiveDataActivity<T extends BaseViewModel> extends BaseActivity {
    protected T mViewModel;

    public void initViewModel(Class<T> clazz) {
        initViewModel(clazz, false, true);
    }

    /**
     * @param isSingle Activity只有一个作用域，保留与Fragment相同的参数
     * @param isError  是否由本页面的error(String)处理这个ViewModel的错误
     */
    public void initViewModel(Class<T> clazz, boolean isSingle, boolean isError) {
        mViewModel = registerViewModel(clazz, null, isError);
    }
}
