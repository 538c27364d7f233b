/*
 * Builds a photo-capture section with a title, a count hint and a three-column grid whose last
 * cell, an ImageEntity of type 1, opens the camera. Tapping that cell may query a location first,
 * then asks PhotoUtil for a capture URI. The host activity must forward its onActivityResult here;
 * the photo is then compressed with Luban, uploaded to the OSS bucket, and added to the grid as a
 * type 2 entry stamped with the stored latitude and longitude. getUrlData and getPhotoData read
 * the uploads back without the camera cell.
 */
package com.zenlerel.fxh.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.biz.application.BaseApplication;
import com.biz.base.BaseActivity;
import com.biz.base.ShowImagesActivity;
import com.biz.image.upload.UploadImageUtil;
import com.biz.util.Lists;
import com.biz.util.PhotoUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.viewholder.CommonViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.utils.GlideImageLoader;
import com.zenlerel.fxh.utils.QueryLocUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

// 图片类型: 1 为拍照按钮, 2 为已上传的图片
public class AddOssPhotoViewHolder extends CommonViewHolder {
    /**
     * maxCount caps the number of cells; once that many photos are shown, the camera cell is
     * dropped.
     */
    private int maxCount;
    private BaseActivity activity;
    /**
     * Set when the camera is launched and read back in onActivityResult, so only the latest
     * capture is uploaded.
     */
    private Uri mUri;
    private Action1 action;
    private Action0 mAction0;
    private String photoType;
    private TextView mTitle;
    private Button simpleImageBtn;
    private View mItemView;
    private QueryLocUtil mQueryLocUtil;
    /**
     * The last location from a successful query; it is kept across captures and stamped on every
     * later upload, or 0,0 is stored if none was ever found.
     */
    BDLocation mBDLocation;

    private AddOssPhotoViewHolder(BaseActivity context, View view, int count) {
        super(view);
        mItemView = view;
        activity = context;
        maxCount = count;

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mTitle = (TextView) view.findViewById(R.id.text);
        simpleImageBtn = (Button) view.findViewById(R.id.text2);
        tipTitle = (TextView) view.findViewById(R.id.tipTitle);
        tipContent = (TextView) view.findViewById(R.id.tipContent);
        descCount = (TextView) view.findViewById(R.id.text1);
        // With maxCount 6 the hint reads "最多6张".
        descCount.setText("最多" + maxCount + "张");
        adapter = new PhotoAdapter(R.layout.item_photo_del_layout, Lists.newArrayList());

        // Three columns; columnCount also sizes the cells.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        recyclerView.setAdapter(adapter);

        // Turned off so the grid scrolls with the view around it rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);

        List<ImageEntity> list = Lists.newArrayList();
        // The grid starts with only the camera cell.
        list.add(new ImageEntity(1, "", 0.0, 0.0));

        // The click looks up mAction0 each time, so setSimpleImageBtnAction may be called after
        // construction.
        RxUtil.click(simpleImageBtn)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object mO) {
                        if (mAction0 != null) {
                            mAction0.call();
                        }
                    }
                });
        adapter.setNewData(list);
    }

    @Override
    public void setRequired(int required) {
        super.setRequired(required);
        // Appends the required marker to whatever hint is shown at that moment, so a later
        // setSubTitle call overwrites it.
        descCount.setText(descCount.getText() + (required == 1 ? "(必拍)" : ""));
    }

    public AddOssPhotoViewHolder setSimpleImageBtnAction(Action0 action) {
        this.mAction0 = action;

        return this;
    }

    public static AddOssPhotoViewHolder createPhotoView(BaseActivity context, ViewGroup parent, int count) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, parent, false);
        AddOssPhotoViewHolder holder = new AddOssPhotoViewHolder(context, view, count);
        // Inflated without attaching so the view gets the parent's layout params, then added as
        // the parent's last child.
        parent.addView(view);

        return holder;
    }

    public AddOssPhotoViewHolder setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public AddOssPhotoViewHolder setTitle(@StringRes int title) {
        mTitle.setText(title);
        return this;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public AddOssPhotoViewHolder setSubTitle(String title) {
        descCount.setText(title);
        return this;
    }

    public AddOssPhotoViewHolder setPhotoType(String photoType) {
        this.photoType = photoType;
        return this;
    }

    public AddOssPhotoViewHolder setQueryLocUtil(QueryLocUtil mQueryLocUtil) {
        this.mQueryLocUtil = mQueryLocUtil;
        return this;
    }

    public AddOssPhotoViewHolder setAction(Action1<String> action) {
        this.action = action;
        return this;
    }

    TextView tipTitle, tipContent, descCount;
    PhotoAdapter adapter;

    /**
     * Returns the uploaded URLs in grid order, leaving out the camera cell; the list is empty when
     * no photo has been uploaded.
     */
    public List<String> getUrlData() {
        List<String> list = Lists.newArrayList();

        if (!Lists.isEmpty(adapter.getData())) {
            for (ImageEntity mEntity : adapter.getData()) {
                if (mEntity.type != 1) {
                    list.add(mEntity.fileUrl);
                }
            }
        }

        return list;
    }

    public List<ImageEntity> getPhotoData() {
        List<ImageEntity> list = Lists.newArrayList();

        if (!Lists.isEmpty(adapter.getData())) {
            for (ImageEntity mEntity : adapter.getData()) {
                if (mEntity.type != 1) {
                    list.add(mEntity);
                }
            }
        }
        return list;
    }

    /**
     * Field initializers run before the constructor body, so columnCount is already 3 when the
     * constructor and PhotoAdapter read it.
     */
    private int columnCount = 3;

    public class PhotoAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
        private float maxImageWidth;

        public PhotoAdapter(@LayoutRes int layoutResId, @Nullable List<ImageEntity> data) {
            super(layoutResId, data);

            Resources resources = BaseApplication.getAppContext().getResources();
            // Cell side is the screen width divided by the column count, minus photo_space twice;
            // with 1080 px and a 10 px space that gives 360 - 10 - 10 = 340 px. The division is an
            // integer one, done before the float subtraction.
            maxImageWidth = resources.getDisplayMetrics().widthPixels / columnCount
                    - resources.getDimension(R.dimen.photo_space);

            maxImageWidth -= resources.getDimension(R.dimen.photo_space);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ImageEntity item) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
            // Each cell is forced square at that side length.
            layoutParams.width = (int) (maxImageWidth);
            layoutParams.height = (int) (maxImageWidth);

            if (item.getItemType() == 1) {
                ImageView imageView = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                del.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.vector_take_photo);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> {
                    // With a location source set, the camera opens only after a location arrives;
                    // a null result or a latitude at or below 0 stops with a toast and takes no
                    // photo.
                    if (mQueryLocUtil != null) {

                        showProgressView();
                        ToastUtils.showLong(activity, "正在定位...");
                        mQueryLocUtil.queryLoc(location -> {
                            if (location == null || location.getLatitude() <= 0) {
                                dismissProgressView();
                                ToastUtils.showLong(activity, "获取定位失败");
                                return;
                            } else {
                                mBDLocation = location;
                                dismissProgressView();
                                PhotoUtil.photo(activity, uri -> {
                                    // The callback first tells action the section's photoType,
                                    // then keeps the URI for onActivityResult.
                                    if (action != null) {
                                        action.call(photoType);
                                    }
                                    mUri = uri;
                                });
                            }
                        });
                    } else {
                        PhotoUtil.photo(activity, uri -> {
                            if (action != null) {
                                action.call(photoType);
                            }
                            mUri = uri;
                        });
                    }

                });
            } else if (item.getItemType() == 2) {
                ImageView imageView = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideImageLoader.getInstance().displayCornerImage(imageView.getContext(), item.fileUrl, imageView, R.mipmap.story_default);
                del.setTag(item);
                del.setVisibility(View.VISIBLE);

                // After a removal the camera cell is put back: an empty list gets one, and a list
                // shrunk to maxCount - 1 without it at the end gets it appended. With maxCount 3,
                // deleting p2 from [p1, p2, p3] leaves [p1, p3], which becomes [p1, p3, camera].
                del.setOnClickListener((View v) -> {
                    ImageEntity entity = (ImageEntity) v.getTag();
                    remove(helper.getLayoutPosition());

                    if (getData().size() == 0) {
                        addData(new ImageEntity(1, null, 0, 0));
                    } else if (getData().size() == maxCount - 1) {
                        if (getData().get(getData().size() - 1).type != 1) {
                            addData(maxCount - 1, new ImageEntity(1, null, 0, 0));
                        }
                    }
                });

                imageView.setOnClickListener((View v) -> {
                    List<String> mList = Lists.newArrayList();
                    // When the camera cell is present it is always last, so a photo's layout
                    // position equals its index in this URL list.
                    for (ImageEntity mEntity : mData) {
                        if (mEntity.getItemType() != 1) {
                            mList.add(mEntity.fileUrl);
                        }
                    }
                    ShowImagesActivity.startActivity(v, (ArrayList<String>) mList, helper.getLayoutPosition());
                });
            }
        }
    }

    public Uri getCurrentImageUri() {
        return mUri;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result is handled; other request codes and cancelled captures
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoUtil.REQUEST_CAMERA) {
            if (mUri != null) {
                showProgressView();
                // The progress view shown here is dismissed in uploadFile on every path.
                Luban.with(activity)
                        .load(PhotoUtil.getPath(activity, mUri))
                        .ignoreBy(120)         // 忽略不压缩图片的大小
                        .setTargetDir(new File(PhotoUtil.getPath(activity, mUri)).getParent())
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Success uploads the compressed file; an error falls back to the
                                // photo resolved from mUri.
                                uploadFile(file.getPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                uploadFile(getImagePath(mUri));
                            }
                        }).launch();
            }
        }
    }

    public String getImagePath(Uri uri) {
        // Returns an empty string for a null URI, which uploadFile reports as a failed image.
        return uri != null ? PhotoUtil.getPath(getActivity(), uri) : "";
    }

    private void uploadFile(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showLong(getActivity(), "图片获取失败");
            dismissProgressView();
            return;
        }

        // On success the returned file name is prefixed with the oss_url string to form the cell's
        // URL; on either outcome the progress view is dismissed.
        UploadImageUtil.upload(path
                , getString(R.string.oss_bucket)
                , false)
                .subscribe(fileName -> {
                    dismissProgressView();
                    setAdapter(getString(R.string.oss_url) + fileName);
                }, mThrowable -> {
                    dismissProgressView();
                    ToastUtils.showLong(getActivity(), "上传图片失败");
                });
    }

    /**
     * Inserts the new photo before the camera cell, which the list keeps last. When the list
     * already holds maxCount cells, the camera cell is removed and the photo appended instead:
     * with maxCount 3, [p1, p2, camera] becomes [p1, p2, p3].
     */
    private void setAdapter(String path) {
        if (adapter.getData().size() >= maxCount) {
            adapter.remove(adapter.getData().size() - 1);

            adapter.addData(new ImageEntity(2, path
                    , mBDLocation != null ? mBDLocation.getLatitude() : 0
                    , mBDLocation != null ? mBDLocation.getLongitude() : 0));
        } else {
            adapter.addData(adapter.getData().size() - 1, new ImageEntity(2, path
                    , mBDLocation != null ? mBDLocation.getLatitude() : 0
                    , mBDLocation != null ? mBDLocation.getLongitude() : 0));
        }
    }

    private void showProgressView() {
        if (activity != null) {
            activity.showProgressView();
        }
    }

    private void dismissProgressView() {
        if (activity != null) {
            activity.dismissProgressView();
        }
    }
}
