/*
 * Shows and edits the user's profile. The view is filled at once from Global.getUser, then
 * MyInfoViewModel is asked for fresh data and the view is refilled when it arrives. The store name
 * changes through an edit dialog that must pass validation before updateTerminalName is called.
 * The avatar is replaced by choosing camera or gallery from a bottom sheet. onActivityResult turns
 * the result into a path, Luban compresses it and updateDoorPhoto uploads it with the shown user's
 * id.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.PhotoUtil;
import com.biz.util.RxUtil;
import com.biz.util.Utils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.bottomsheet.BottomSheetBuilder;
import com.zenlerel.fxh.bottomsheet.BottomSheetMultipleItem;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.UserInfoEntity;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyInfoFragment extends BaseLiveDataFragment<MyInfoViewModel> {


    /**
     * The last non-null user shown by initData. onActivityResult ignores results while it is null,
     * because the upload needs its id.
     */
    UserInfoEntity mInfoEntity;
    @BindView(R.id.avatar)
    AppCompatImageView mAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.terminalCode)
    TextView mTerminalCode;
    @BindView(R.id.terminalName)
    TextView mTerminalName;
    @BindView(R.id.activieTime)
    TextView mActivieTime;
    @BindView(R.id.postName)
    TextView mPostName;
    @BindView(R.id.postCode)
    TextView mPostCode;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.next)
    ImageView next;

    /**
     * Kept from onCreateView so onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    /**
     * Kept so each sheet entry's handler can dismiss the dialog after acting.
     */
    private BottomSheetDialog mSheetDialog;

    /**
     * Set by the camera callback and read only when a REQUEST_CAMERA result comes back.
     */
    private Uri mUriCamera;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach so mViewModel exists before onViewCreated calls myInfo and registers
        // observers.
        initViewModel(MyInfoViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_info_layuot, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_my_info);
        getTitleLine().setVisibility(View.GONE);
        // The request is sent before the observer is attached. LiveData hands its latest value to
        // an observer once it becomes active, so an early result is still delivered.
        mViewModel.myInfo();
        // Every arrival dismisses the progress view, whether it was started by a name change or
        // not, and then refills all fields.
        mViewModel.getUserInfoEntity().observe(this, mUserInfoEntity -> {
            dismissProgressView();
            initData(mUserInfoEntity);
        });
        // Shows the locally held user immediately, so the screen is filled before the request
        // returns.
        initData(Global.getUser());

        //修改店名称
        RxUtil.click(mTvName).subscribe(mO -> {
            modifyTerminaNameDialog();
        });
        // The arrow next to the name opens the same edit dialog as tapping the name.
        RxUtil.click(next).subscribe(mO -> {
            modifyTerminaNameDialog();
        });
        //更换图片
        RxUtil.click(mAvatar).subscribe(mO -> {
            createBottomSheet();
        });
        // Only the progress view is dismissed here. The avatar on screen is refreshed only by a
        // later user-info update.
        mViewModel.getUpdatePic().observe(this, mBoolean ->
                dismissProgressView());
    }

    private void modifyTerminaNameDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.item_edit_layout, null);
        EditText editTerminalName = dialogView.findViewById(R.id.edit);
        // The field is prefilled with the name currently shown, and the cursor is placed at its
        // end.
        editTerminalName.setText(mTvName.getText());
        // Input is capped at 20 characters. Text pasted beyond that is cut off by the filter.
        editTerminalName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editTerminalName.setSelection(editTerminalName.getText().length());
        DialogUtil.createDialogView(getActivity(), getString(R.string.text_update_store_name), dialogView, (dialog, which) -> dialog.dismiss(),
                R.string.btn_cancel, (dialog, which) -> {
                    // When the validation rejects the text, the dialog stays open and no request
                    // is sent.
                    if (editTerminalName == null || Utils.checkStrZnNumEnPunctuation(editTerminalName.getContext(), editTerminalName.getText().toString())) {
                        dialog.dismiss();
                        if (editTerminalName != null) {
                            // Progress is shown before the request and is dismissed when user info
                            // next arrives through the observer.
                            setProgressVisible(true);
                            mViewModel.updateTerminalName(editTerminalName.getText().toString());
                        }
                    }

                }, R.string.btn_commit);
    }

    private void initData(UserInfoEntity mInfoEntity) {
        // A null entity changes nothing, and the previous mInfoEntity and field texts stay as they
        // are.
        if (mInfoEntity != null) {
            this.mInfoEntity = mInfoEntity;
            mTvName.setText(mInfoEntity.terminalName);
            mTvPhone.setText(mInfoEntity.shopkeeperPhone);

            mTerminalCode.setText(mInfoEntity.terminalCode);
            // terminalName is shown twice, in the header name and in the detail row.
            mTerminalName.setText(mInfoEntity.terminalName);
            mActivieTime.setText(mInfoEntity.activateTime);
            mPostName.setText(mInfoEntity.licenseName);
            mPostCode.setText(mInfoEntity.licenseCode);
            mAddress.setText(mInfoEntity.locationAddress);

            // Same avatar treatment as the personal-center screen: circle crop, default
            // placeholder and fade-in.
            Glide.with(getActivity()).load(mInfoEntity != null && mInfoEntity.doorPhoto != null ? mInfoEntity.doorPhoto : "")
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_default))
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .into(mAvatar);
        }
    }

    //显示底部弹框
    private void createBottomSheet() {
        // The camera, album and cancel types are the three sheet entries. The camera entry keeps
        // the Uri handed back by PhotoUtil.photo, so onActivityResult can read its path later.
        mSheetDialog = BottomSheetBuilder.createPhotoBottomSheet(
                getActivity(),
                (adapter, v, index) -> {
                    BottomSheetMultipleItem item = (BottomSheetMultipleItem) adapter.getItem(index);
                    // A null item is ignored and leaves the sheet open.
                    if (item != null)
                        switch (item.getItemType()) {
                            case BottomSheetMultipleItem.TYPE_CAMERA:
                                PhotoUtil.photo(getBaseActivity(), uri -> mUriCamera = uri);
                                mSheetDialog.dismiss();
                                break;
                            case BottomSheetMultipleItem.TYPE_ALBUM:
                                // No Uri is kept here. The chosen image arrives later in the
                                // Intent passed to onActivityResult.
                                PhotoUtil.gallery(getBaseActivity());
                                mSheetDialog.dismiss();
                                break;
                            case BottomSheetMultipleItem.TYPE_CANCEL:
                                mSheetDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored, and so are results that come while no user has been
        // shown, since the upload needs mInfoEntity.id.
        if (mInfoEntity != null && resultCode == Activity.RESULT_OK) {
            // Stays empty when the camera Uri is missing, when the request code is neither camera
            // nor gallery, or when a gallery result has no Intent.
            String path = "";
            // REQUEST_CAMERA reads the path of the Uri kept from the camera entry. REQUEST_GALLERY
            // resolves the path of the Uri in the returned Intent.
            if (requestCode == PhotoUtil.REQUEST_CAMERA) {
                if (mUriCamera != null)
                    path = mUriCamera.getPath();
            } else if (requestCode == PhotoUtil.REQUEST_GALLERY && data != null) {
                Uri originalUri = data.getData();
                path = PhotoUtil.getPath(getActivity(), originalUri);
            }
            // An empty path means nothing is compressed or uploaded. For example, a gallery result
            // with null data skips this block.
            if (!TextUtils.isEmpty(path)) {
                String finalPath = path;
                // With a path, an upload is always attempted: the compressed file if it exists,
                // otherwise the original path, including on compression errors.
                Luban.with(getActivity())
                        .load(path)                                   // 传入要压缩的图片
                        .ignoreBy(120)                                  // 忽略不压缩图片的大小
                        .setTargetDir(getActivity().getCacheDir().getPath()) // 设置压缩后文件存储位置
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // The progress view shown here is dismissed by the getUpdatePic
                                // observer once the upload reports back.
                                showProgressView();
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                if (file.exists()) {
                                    // The id is read when compression finishes, so it belongs to
                                    // whichever user is shown at that moment.
                                    mViewModel.updateDoorPhoto(mInfoEntity.id, file.getPath());
                                } else
                                    mViewModel.updateDoorPhoto(mInfoEntity.id, finalPath);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                mViewModel.updateDoorPhoto(mInfoEntity.id, finalPath);
                            }
                        }).launch();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

}
