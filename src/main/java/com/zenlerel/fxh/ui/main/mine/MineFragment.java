package com.zenlerel.fxh.ui.main.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.http.LocationCache;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.zenlerel.fxh.event.MainTabSelectedEvent;
import com.zenlerel.fxh.event.MineWindowFocusChangedEvent;
import com.zenlerel.fxh.model.CommonViewModel;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.ui.exchangewine.OrderListFragment;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.noticeinform.NoticeInformListFragment;
import com.zenlerel.fxh.utils.CleanMessageUtil;
import com.zenlerel.fxh.widget.BargeActionProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class MineFragment extends BaseLiveDataFragment {

    /**
     * These three views are filled by ButterKnife in onCreateView and released through the
     * Unbinder in onDestroyView.
     */
    @BindView(R.id.avatar)
    AppCompatImageView mAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    /**
     * Unlike the bound views above, these are looked up with findViewById in onViewCreated. They
     * must be set there before their click handlers are wired or onResume reads them.
     */
    CardView myInfoLayout;
    CardView myInfoTrajectory;
    CardView cvLogout;
    Button btnLogout;
    CardView cvClearCache;
    CardView cvAboutUs;
    CardView cvMyOrder;
    TextView mTvCacheSize;
    Unbinder unbinder;

    private BargeActionProvider mActionProvider;

    private CommonViewModel commonViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call Android never invokes onCreateOptionsMenu, so mActionProvider would
        // stay null and no badge or red dot would show.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_layuot, container, false);
        // Keeps the Unbinder so onDestroyView can release the bindings made for this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores the flag in the arguments under the key "back".
     */
    public static MineFragment newInstance(boolean isBack) {

        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        args.putBoolean("back", isBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myInfoLayout = view.findViewById(R.id.cv_my_info);
        myInfoTrajectory = view.findViewById(R.id.cv_my_path);
        cvLogout = view.findViewById(R.id.cvLogout);
        cvClearCache = view.findViewById(R.id.cv_clear_cache);
        cvAboutUs = view.findViewById(R.id.cv_about_us);
        btnLogout = view.findViewById(R.id.btnLogout);
        mTvCacheSize = view.findViewById(R.id.tvCacheSize);
        cvMyOrder = view.findViewById(R.id.cv_my_order);

        // When a toolbar exists it becomes the activity's action bar, which lets the menu from
        // onCreateOptionsMenu appear in it.
        if (mToolbar != null) {
            getBaseActivity().setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(null);
        }
        getTitleLine().setVisibility(View.GONE);
        setTitle(R.string.text_personal_center);

        //我的信息
        RxUtil.click(myInfoLayout).subscribe(mO -> {
            IntentBuilder.Builder().startParentActivity(getActivity(), MyInfoFragment.class);
        });
        //我的足迹
        RxUtil.click(myInfoTrajectory).subscribe(mO -> {
            IntentBuilder.Builder().startParentActivity(getActivity(), MyTrajectoryFragment.class);
        });
        //退出登录
        RxUtil.click(cvLogout).subscribe(mO -> {
            // Opens the login screen with a fade transition. The builder is also handed the
            // current activity to finish. This card clears no cache first.
            IntentBuilder.Builder(getActivity(), LoginActivity.class).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out).finish(getActivity()).startActivity();
        });
        //关于我们
        RxUtil.click(cvAboutUs).subscribe(mO -> {
            IntentBuilder.Builder().startParentActivity(getActivity(), AboutUsFragment.class);
        });

        //登出
        RxUtil.click(btnLogout).subscribe(mO -> {
            // This button differs from the logout card only in clearing LocationCache before the
            // same login navigation.
            LocationCache.getInstance().clearCache();
            IntentBuilder.Builder(getActivity(), LoginActivity.class).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out).finish(getActivity()).startActivity();
        });
        //我的订单
        RxUtil.click(cvMyOrder).subscribe(mO -> {
            IntentBuilder.Builder().startParentActivity(getActivity(), OrderListFragment.class);
        });

        commonViewModel = CommonViewModel.registerSingleViewModel(this);
        commonViewModel.getTodoEntity().observe(this, r -> {
            // Ignored when no entity arrives or the menu is not built yet. The badge number is
            // always reset to 0, and only the red dot reflects notices. For example, noticeCount 3
            // shows the dot and 0 clears it.
            if (r != null && mActionProvider != null) {
                mActionProvider.setBadge(0);
                if (r.noticeCount > 0) {
                    mActionProvider.showRedDot();
                } else
                    mActionProvider.clearRedDot();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commonViewModel != null) {
            commonViewModel.getTodoCount();
        }
        // Reloads the name, phone and avatar from UserModel each time the screen comes back. A
        // null user leaves the previous text in place.
        initData(UserModel.getInstance().getUser());
        // Any exception while reading the cache size or wiring the clear-cache click is printed,
        // and the rest of this block is skipped.
        try {
            mTvCacheSize.setText(CleanMessageUtil.getTotalCacheSize(getContext()));
            RxUtil.click(cvClearCache).subscribe(s -> {
                try {
                    // After clearing, the size is read again so the label shows what remains.
                    CleanMessageUtil.clearAllCache(getContext());
                    ToastUtils.showLong(R.string.text_clear_cache_success);
                    mTvCacheSize.setText(CleanMessageUtil.getTotalCacheSize(getContext()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(UserInfoEntity mInfoEntity) {
        if (mInfoEntity != null) {

            mTvName.setText(mInfoEntity.terminalName);
            mTvPhone.setText(mInfoEntity.shopkeeperPhone);

            // The avatar comes from doorPhoto, circle-cropped with the default user drawable as
            // placeholder and a fade-in transition.
            Glide.with(getActivity()).load(mInfoEntity != null && mInfoEntity.doorPhoto != null ? mInfoEntity.doorPhoto : "").apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_default)).transition(GenericTransitionOptions.with(R.anim.abc_fade_in)).into(mAvatar);
        }
    }

    /**
     * Runs on the main thread because it changes the menu icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainFilterEvent(MineWindowFocusChangedEvent event) {
        if (event != null) {
            onWindowFocusChanged();
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onMessageEvent(MainTabSelectedEvent event) {
        if (event != null && commonViewModel != null) {
            commonViewModel.getTodoCount();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mine_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_image);
        // The menu item declares a BargeActionProvider, which this cast relies on. Assigning the
        // field here is what lets the null-checked code elsewhere reach it.
        mActionProvider = (BargeActionProvider) MenuItemCompat.getActionProvider(menuItem);
        // A click on the provider's view is routed to the same handler as the toolbar's right-hand
        // action.
        mActionProvider.setOnClickMeniListener(new BargeActionProvider.OnClickMeniListener() {
            @Override
            public void clickMenu(int what) {
                onToolbarRightClicked();
            }
        }, 0);
    }

    private void onWindowFocusChanged() {
        if (mActionProvider != null) {
            mActionProvider.setImageResource(R.drawable.vector_msg);
        }
    }

    @Override
    protected void onToolbarRightClicked() {
        // The red dot is cleared before the notice list opens.
        if (mActionProvider != null) {
            mActionProvider.clearRedDot();
        }
        IntentBuilder.Builder().startParentActivity(getActivity(), NoticeInformListFragment.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, because a later onCreateView
        // binds them again.
        unbinder.unbind();
    }
}
