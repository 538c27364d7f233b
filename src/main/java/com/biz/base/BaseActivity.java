/*
 * Base activity that wires every screen into shared services: onCreate adds it to
 * ActivityStackManager and registers it with EventBus when it declares @Subscribe methods, and
 * onDestroy undoes both after closing the loading dialog. Each setContentView looks up
 * R.id.toolbar, makes it the action bar and routes its navigation icon to onBackPressed, which
 * first offers the key to registered BaseFragments from newest to oldest. The static
 * setToolbarRight and removeToolbarRight helpers are shared with BaseLiveDataFragment, so a
 * fragment can place the single right-hand button on either toolbar. registerViewModel gives
 * activity-scoped ViewModels this activity and sends their errors to error(String), which closes
 * the dialog and shows a toast.
 */
package com.biz.base;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.http.R;
import com.biz.util.ActivityStackManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类：标题栏(布局中id为toolbar的Toolbar)、加载框、Toast、权限、ViewModel注册、EventBus注册
 */
public class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected AlertDialog mDialogError;
    /**
     * 需要优先处理返回键的Fragment，BaseFragment在attach/detach时自动登记
     */
    protected List<BaseFragment> fragmentBackHelperList = new ArrayList<>();
    /**
     * Created lazily by showProgressView and then reused. There is only one instance and no show
     * counter, so a single dismissProgressView closes it however many times show was called.
     */
    private Dialog mProgressDialog;
    /**
     * Created on the first getRxPermission call and reused for the life of the activity.
     */
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.add(this);
        registerEventBus(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity window.
        dismissProgressView();
        // The check is needed because registerEventBus registers the activity only when it
        // declares @Subscribe methods.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStackManager.remove(this);
        super.onDestroy();
    }

    /**
     * 只有声明了@Subscribe方法的类才注册，否则EventBus会抛异常
     */
    static void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber) && hasSubscribe(subscriber.getClass())) {
            EventBus.getDefault().register(subscriber);
        }
    }

    private static boolean hasSubscribe(Class<?> clazz) {
        // Walks from the concrete class up through its superclasses and stops at the first
        // android.* or java.* class, so reflection only scans app classes. For example, MyActivity
        // → BaseActivity → AppCompatActivity stops at the third class, so handlers declared in
        // either of the first two count.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    /**
     * Runs after each setContentView so mToolbar tracks the current layout. When the layout has no
     * R.id.toolbar, mToolbar stays null and the toolbar helpers below do nothing.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // Not null here because setSupportActionBar was just called with a toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // 再次setSupportActionBar后ActionBar不再同步窗口标题，这里直接写到toolbar上
        if (mToolbar != null) mToolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // 最后登记的Fragment先处理，返回true表示已消费
        for (int i = fragmentBackHelperList.size() - 1; i > -1; i--) {
            if (fragmentBackHelperList.get(i).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 由Activity发起的请求(拍照、相册、扫码)也交给当前的Fragment处理
        if ((requestCode >> 16) == 0) {
            // A request started from a fragment carries its index in the upper 16 bits and is
            // already routed by super. Only codes the activity started itself reach this loop, for
            // example 100 (100 >> 16 == 0). Each such code goes to every added top-level fragment,
            // so each fragment must check the code itself.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public Activity getActivity() {
        return this;
    }

    public int getColors(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public View getTitleLine() {
        // Returns null when the current layout has no R.id.line view.
        return findViewById(R.id.line);
    }

    public RxPermissions getRxPermission() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions;
    }

    public void setToolbarRightText(String text) {
        // Each call replaces the previous right-hand button; clicks go to onToolbarRightClicked.
        setToolbarRight(mToolbar, text, 0, v -> onToolbarRightClicked());
    }

    public void setToolbarRightText(int textRes) {
        setToolbarRightText(getString(textRes));
    }

    public void setToolbarRightImageRes(int imageRes) {
        // Passing null text is what makes setToolbarRight use imageRes.
        setToolbarRight(mToolbar, null, imageRes, v -> onToolbarRightClicked());
    }

    public void removeToolbarRightButton() {
        removeToolbarRight(mToolbar);
    }

    /**
     * 标题栏右侧按钮点击
     */
    protected void onToolbarRightClicked() {
    }

    /**
     * 在toolbar末端放一个文字或图片按钮(id为R.id.biz_toolbar_right)，替换之前的按钮
     */
    static View setToolbarRight(Toolbar toolbar, CharSequence text, int imageRes, View.OnClickListener listener) {
        // Returns null when there is no toolbar, so callers must not assume they get a view.
        if (toolbar == null) return null;
        // Removing first keeps at most one view with this id on the toolbar, which is what lets
        // removeToolbarRight find it by id.
        removeToolbarRight(toolbar);
        View view;
        // Any non-null text, even an empty string, selects a TextView; imageRes is read only when
        // text is null.
        if (text != null) {
            TextView textView = new TextView(toolbar.getContext());
            textView.setText(text);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(toolbar.getContext());
            imageView.setImageResource(imageRes);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
        }
        // Converts 16dp to pixels: at density 3.0 the padding is 48px on each side.
        int padding = (int) (16 * toolbar.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setId(R.id.biz_toolbar_right);
        view.setOnClickListener(listener);
        // END gravity pins the button to the trailing edge, and MATCH_PARENT height lets the click
        // area span the full toolbar height.
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        return view;
    }

    static void removeToolbarRight(Toolbar toolbar) {
        // Does nothing for a null toolbar or when no right-hand button is present.
        if (toolbar == null) return;
        View old = toolbar.findViewById(R.id.biz_toolbar_right);
        if (old != null) toolbar.removeView(old);
    }

    public void showToast(String message) {
        // Null or empty messages show nothing, so error(null) only closes the dialog.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showProgressView() {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // being torn down.
        if (isFinishing()) return;
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(new ProgressBar(this));
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog is visible do nothing.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressView() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 请求出错的默认处理：关闭加载框并提示
     */
    public void error(String error) {
        dismissProgressView();
        showToast(error);
    }

    /**
     * 以Activity为作用域取ViewModel(key为空时按类名)，isError为true时把它的错误交给error(String)
     */
    public <V extends BaseViewModel> V registerViewModel(Class<V> clazz, String key, boolean isError) {
        // The ViewModel is activity-scoped, so the same instance survives configuration changes.
        // It is also shared with fragments that call BaseFragment.registerViewModel with the same
        // class and key.
        ViewModelProvider provider = ViewModelProviders.of(this);
        V viewModel = key == null ? provider.get(clazz) : provider.get(key, clazz);
        // Set on every call so that, after the activity is recreated, the ViewModel points at the
        // current instance.
        viewModel.setActivity(this);
        if (isError) {
            // The observer is bound to this activity's lifecycle and removed when the activity is
            // destroyed; null values are ignored.
            viewModel.getErrorLiveData().observe(this, e -> {
                if (e != null) error(e.message);
            });
        }
        return viewModel;
    }
}
