/*
 * Shows a grid of photos and lets the user add photos by camera or album, or remove them. The
 * static factories inflate item_photo_layout, and the constructor loads PhotoAdapter with
 * network-URL entries plus a trailing add-button entry. Tapping that entry starts a picker,
 * optionally after a location lookup, and stores the pending Uri in mUri. The host must forward
 * its onActivityResult here, which compresses the picked file and inserts it through setAdapter.
 * getData and getPhotoData read the grid back. mUri and mBDLocation are written by the click flow
 * and read later by onActivityResult and setAdapter, so that call order matters.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.biz.application.BaseApplication;
import com.biz.base.BaseActivity;
import com.biz.base.ShowImagesActivity;
import com.biz.util.Lists;
import com.biz.util.PhotoUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.viewholder.CommonViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.PhotoEntity;
import com.zenlerel.fxh.utils.GlideImageLoader;
import com.zenlerel.fxh.utils.QueryLocUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 处理照相的集合对象
 * 照片类型：1 添加按钮，2 拍照，3 相册，4 网络图片
 */

public class AddPhotoViewHolder extends CommonViewHolder {

    private TextView mTitle;
    private boolean isAdd;
    /**
     * Upper bound on grid entries, the add button included, which drives the replace-or-insert
     * rule in setAdapter and addNetPhoto.
     */
    private int maxCount;
    /**
     * Used both for the GridLayoutManager span and for PhotoAdapter's cell width, so both must
     * change together.
     */
    private int columnCount = 3;
    /**
     * Called with photoType each time a picker hands back a Uri, before mUri is stored.
     */
    private Action1 action;
    private View headView;
    TextView tipTitle, tipContent;
    private QueryLocUtil mQueryLocUtil;
    /**
     * Looked up at click time rather than bound in the constructor, so setSimpleImageBtnAction
     * works when called after construction.
     */
    Action0 mAction0;
    private Button simpleImageBtn;
    private View mItemView;


    public AddPhotoViewHolder setSimpleImageBtnAction(Action0 action0) {
        mAction0 = action0;
        return this;
    }


    public AddPhotoViewHolder setTipTitle(String title) {

        tipTitle.setText(title);
        tipTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AddPhotoViewHolder setTipContent(String content) {

        tipContent.setText(content);
        tipContent.setVisibility(View.VISIBLE);
        return this;
    }

    private BaseActivity activity;
    TextView descCount;
    private PhotoAdapter adapter;
    /**
     * Uri of the photo being taken; written by the picker callbacks and read by onActivityResult
     * on REQUEST_CAMERA.
     */
    private Uri mUri;
    /**
     * Set only by the constructor that createOssPhotoView uses, with the value "oss"; the other
     * factories leave it null.
     */
    String type;

    /**
     * Builds the initial list from photos. Example: two URLs, maxCount 3 and isAdd true give [net,
     * net, add]; three URLs give [net, net, net] with no add button; no photos and isAdd true give
     * just [add].
     */
    private AddPhotoViewHolder(BaseActivity context, View view, boolean isAdd,
                               boolean canSelectPic, int maxCount,
                               List<String> photos) {
        super(view);

        this.isAdd = isAdd;
        mItemView = view;
        activity = context;
        this.canSelectPic = canSelectPic;
        this.maxCount = maxCount;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mTitle = (TextView) view.findViewById(R.id.text);
        simpleImageBtn = view.findViewById(R.id.text2);
        tipTitle = view.findViewById(R.id.tipTitle);
        tipContent = view.findViewById(R.id.tipContent);
        headView = view.findViewById(R.id.headView);
        descCount = (TextView) view.findViewById(R.id.text1);
        // Default subtitle; setSubTitle overwrites it and setRequired appends to it.
        descCount.setText("最多" + maxCount + "张");

        adapter = new PhotoAdapter(R.layout.item_photo_del_layout, Lists.newArrayList());
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling for the grid, which is placed inside another layout.
        recyclerView.setNestedScrollingEnabled(false);
        List<PhotoEntity> entities = Lists.newArrayList();
        if (photos != null && photos.size() > 0) {
            for (String url : photos) {
                PhotoEntity mPhotoEntity = new PhotoEntity(PhotoEntity.PIC_FROM_NET, url);
                entities.add(mPhotoEntity);
            }
            if (isAdd && photos.size() < maxCount) {
                entities.add(new PhotoEntity(null, PhotoEntity.ADD));
            }
        } else {
            if (isAdd)
                entities.add(new PhotoEntity(null, PhotoEntity.ADD));
        }

        RxUtil.click(simpleImageBtn).subscribe(new Action1<Object>() {
            @Override
            public void call(Object mO) {
                if (mAction0 != null) {
                    mAction0.call();
                }
            }
        });
        adapter.setNewData(entities);
    }

    @Override
    public void setRequired(int required) {
        super.setRequired(required);
        // Appends to the current subtitle rather than rebuilding it, e.g. 最多3张 becomes 最多3张(必拍)
        // when required is 1.
        descCount.setText(descCount.getText() + ((required == 1 ? "(必拍)" : "")));
    }

    private AddPhotoViewHolder(BaseActivity context, View view,
                               boolean isAdd, boolean canSelectPic, int maxCount,
                               String type, List<String> photos) {
        this(context, view, isAdd, canSelectPic, maxCount, photos);
        this.type = type;

    }

    public AddPhotoViewHolder setQueryLocUtil(QueryLocUtil mQueryLocUtil) {
        this.mQueryLocUtil = mQueryLocUtil;
        return this;
    }

    /**
     * Inflates with attachToRoot false and then calls addView, so the view gets layout params from
     * parent; canSelectPic is false, so the add button goes straight to the camera.
     */
    public static AddPhotoViewHolder createPhotoView(BaseActivity context, ViewGroup parent,
                                                     boolean isAdd, List<String> photos,
                                                     int maxCount) {

        View mRoot = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, parent, false);
        AddPhotoViewHolder mViewHolder = new AddPhotoViewHolder(context, mRoot, isAdd, false,
                maxCount, photos);
        parent.addView(mRoot);
        return mViewHolder;
    }

    public static AddPhotoViewHolder createPhotoViewWithoutParent(BaseActivity mContext, boolean isAdd, List<String> photos,
                                                                  int maxCount) {

        // Inflated with no parent, so the view has no layout params until the caller adds it;
        // setMaragins needs LinearLayout params.
        View mRoot = View.inflate(mContext, R.layout.item_photo_layout, null);
        return new AddPhotoViewHolder(mContext, mRoot, isAdd, false, maxCount, photos);
    }

    /**
     * Same as createPhotoView, but goes through the constructor that also sets type to "oss".
     */
    public static AddPhotoViewHolder createOssPhotoView(BaseActivity context, ViewGroup parent,
                                                        boolean isAdd, List<String> photos,
                                                        int maxCount) {

        View mRoot = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, parent, false);
        AddPhotoViewHolder mViewHolder = new AddPhotoViewHolder(context, mRoot, isAdd, false,
                maxCount, "oss", photos);
        parent.addView(mRoot);
        return mViewHolder;
    }

    /**
     * The only factory that passes canSelectPic through, which lets the add button offer the album
     * as well as the camera.
     */
    public static AddPhotoViewHolder createPhotoView(BaseActivity context, ViewGroup parent,
                                                     boolean isAdd, boolean canSelectPic, List<String> photos,
                                                     int maxCount) {

        View mRoot = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, parent, false);
        AddPhotoViewHolder mViewHolder = new AddPhotoViewHolder(context, mRoot, isAdd, canSelectPic,
                maxCount, photos);

        parent.addView(mRoot);
        return mViewHolder;
    }

    public AddPhotoViewHolder addNetPhoto(String photoUrl) {
        // This follows the same placement rule as setAdapter, for a network photo (type 4). Once
        // the list has reached maxCount, the photo replaces the last item. Otherwise it is
        // inserted before the add button, or appended when the grid has none (isAdd false).
        int size = adapter.getData().size();
        // Example with maxCount 3: [net, net, add] has size 3, so the add entry is removed and the
        // new photo is appended, giving three photos.
        if (size >= maxCount) {
            adapter.remove(size - 1);
            adapter.addData(new PhotoEntity(PhotoEntity.PIC_FROM_NET, photoUrl));
        } else {
            adapter.addData(isAdd ? size - 1 : size, new PhotoEntity(PhotoEntity.PIC_FROM_NET, photoUrl));
        }
        return this;
    }

    /**
     * Adds each URL in order through the single-URL overload; a null or empty list leaves the grid
     * unchanged.
     */
    public AddPhotoViewHolder addNetPhoto(List<String> photoUrls) {
        if (!Lists.isEmpty(photoUrls)) {
            for (String photoUrl : photoUrls) {
                addNetPhoto(photoUrl);
            }
        }
        return this;
    }


    /**
     * Last location from QueryLocUtil, attached to every photo that setAdapter inserts afterwards.
     */
    private BDLocation mBDLocation;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the grid and the progress view are
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 拍照返回
            if (requestCode == PhotoUtil.REQUEST_CAMERA) {
                // Shown before compression starts and dismissed in both Luban callbacks, so it is
                // cleared on success and on failure.
                showProgressView();


                // ignoreBy(120) is the size threshold in KB below which Luban skips compression;
                // the target directory is taken from the same path as the source.
                Luban.with(activity)
                        .load(PhotoUtil.getPath(activity, mUri))
                        .ignoreBy(120)
                        .setTargetDir(PhotoUtil.getPath(activity, mUri))
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                dismissProgressView();
                                // Both callbacks insert mUri, not the compressed File, so the
                                // photo is added even when compression fails.
                                setAdapter(mUri, PhotoEntity.PIC_FROM_CAMERA);
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissProgressView();
                                setAdapter(mUri, PhotoEntity.PIC_FROM_CAMERA);
                            }
                        }).launch();    //启动压缩
            } else if (requestCode == PhotoUtil.REQUEST_GALLERY) {
                // 相册选择返回
                if (data != null) {
                    // Copied into a final local because the compression callbacks run later and
                    // mUri is not used for album picks.
                    final Uri originalUri = data.getData();
                    showProgressView();
                    Luban.with(activity)
                            .load(PhotoUtil.getPath(activity, originalUri))
                            .ignoreBy(120)
                            .setTargetDir(PhotoUtil.getPath(activity, originalUri))
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    dismissProgressView();
                                    setAdapter(originalUri, PhotoEntity.PIC_FROM_ALBUM);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissProgressView();
                                    setAdapter(originalUri, PhotoEntity.PIC_FROM_ALBUM);
                                }
                            }).launch();    //启动压缩


                }
            }

        }
    }

    /**
     * Same placement rule as addNetPhoto, for camera or album photos tagged with mBDLocation.
     * Example with maxCount 3: [net, add] has size 2, so the photo goes in at index 1, giving
     * [net, new, add]; a further photo then replaces the add entry at the end.
     */
    private void setAdapter(Uri uri, int type) {
        int size = adapter.getData().size();
        if (size >= maxCount) {
            adapter.remove(size - 1);
            adapter.addData(new PhotoEntity(uri, type, mBDLocation));
        } else {
            adapter.addData(size - 1, new PhotoEntity(uri, type, mBDLocation));
        }
    }


    public AddPhotoViewHolder setHeadViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the header takes no space when hidden.
        headView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AddPhotoViewHolder setTitle(String text) {
        mTitle.setText(text);
        return this;
    }

    public AddPhotoViewHolder setTitle(@StringRes int text) {
        mTitle.setText(text);
        return this;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public AddPhotoViewHolder setSubTitle(String text) {
        // Replaces the "最多N张" text, along with anything setRequired appended.
        descCount.setText(text);
        return this;
    }

    public AddPhotoViewHolder setAction(Action1<String> action) {
        this.action = action;
        return this;
    }

    private String photoType;

    public AddPhotoViewHolder setPhotoType(String type) {
        this.photoType = type;
        return this;
    }

    private String displayCode;

    public AddPhotoViewHolder setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
        return this;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    /**
     * 获取选择的照片类型
     */
    public String getPhotoType() {
        return photoType;
    }

    /**
     * Rebinds the adapter to its own current list, refreshing every cell without changing the
     * data.
     */
    public void setData() {
        List<PhotoEntity> entities = adapter.getData();
        adapter.setNewData(entities);

    }

    public void removeAllPhoto() {
        List<PhotoEntity> entities = adapter.getData();
        // Does nothing when the list is already empty; otherwise it replaces every photo with a
        // single new entity.
        if (!Lists.isEmpty(entities)) {
            adapter.setNewData(Lists.newArrayList(new PhotoEntity(PhotoEntity.ADD, "")));
        }
    }


    public PhotoAdapter getAdapter() {
        return adapter;

    }


    public void setData(List<PhotoEntity> entities) {
        adapter.setNewData(entities);
    }

    /**
     * 获取包含网络图片的所有路径
     */
    public List<String> getData() {

        List<String> paths = Lists.newArrayList();
        if (!Lists.isEmpty(adapter.getData())) {
            // Local entries are turned into file paths through PhotoUtil.getPath, network entries
            // give their URL, and entries with no uri and an empty url are skipped.
            for (PhotoEntity entity : adapter.getData()) {
                if (entity.uri != null) {
                    paths.add(PhotoUtil.getPath(activity, entity.uri));
                } else {
                    if (!TextUtils.isEmpty(entity.url)) {
                        paths.add(entity.url);
                    }
                }

            }
        }
        return paths;
    }

    public List<PhotoEntity> getPhotoData() {

        List<PhotoEntity> photos = Lists.newArrayList();
        if (!Lists.isEmpty(adapter.getData())) {
            for (PhotoEntity entity : adapter.getData()) {
                // Skips the add button and builds a new entity holding only the location and
                // resolved image path, so callers do not share the adapter's items.
                if (entity.type != PhotoEntity.ADD) {
                    photos.add(new PhotoEntity(entity.mBDLocation, entity.getImagePath(activity)));
                }
            }
        }
        return photos;
    }


    /**
     * 显示进度条
     */
    private void showProgressView() {
        if (activity != null) {
            activity.showProgressView();
        }
    }


    /**
     * 隐藏进度条
     */
    private void dismissProgressView() {
        if (activity != null) {
            activity.dismissProgressView();
        }
    }

    /**
     * 设置外边距
     */
    public void setMaragins(int leftMargerin, int topMaregin, int rightMargerin, int bottomMargin) {
        // The cast fails unless the view already sits in a LinearLayout, so call this only after
        // the view has been attached to one.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mItemView.getLayoutParams();
        mParams.setMargins(leftMargerin, topMaregin, rightMargerin, bottomMargin);
        mItemView.setLayoutParams(mParams);
    }

    /**
     * 删除图片
     * @param srcPath 图片路径
     */
    public void deleteImage(final String srcPath) {
        if (!TextUtils.isEmpty(srcPath)) {
            // Sends a media scanner broadcast for the path before the file is deleted; an empty
            // path does nothing, and with no activity only the file deletion happens.
            Intent mIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(srcPath);
            Uri uri = Uri.fromFile(file);
            mIntent.setData(uri);
            if (activity != null) {
                activity.sendBroadcast(mIntent);
            }
            file.delete();
        }
    }


    /**
     * Read in the add button's click handler: true opens PhotoUtil.showDialogPhoto, false goes to
     * location lookup or the camera.
     */
    private boolean canSelectPic;//是否允许选择本地图片

    public class PhotoAdapter extends BaseQuickAdapter<PhotoEntity, BaseViewHolder> {

        private float maxImageWidth;

        public PhotoAdapter(@LayoutRes int layoutResId, @Nullable List<PhotoEntity> data) {
            super(layoutResId, data);
            Resources resources = BaseApplication.getAppContext().getResources();
            // Cell side is screen width divided by columnCount, minus photo_space twice. Example:
            // 1080 px, 3 columns and a 10 px photo_space give 360 − 10 − 10 = 340 px.
            maxImageWidth = resources.getDisplayMetrics().widthPixels / columnCount
                    - resources.getDimension(R.dimen.photo_space);
            maxImageWidth -= resources.getDimension(R.dimen.photo_space);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoEntity item) {
            // Every cell is forced square at maxImageWidth, whatever the item layout declares.
            GridLayoutManager.LayoutParams mConfig = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
            mConfig.width = (int) maxImageWidth;
            mConfig.height = (int) maxImageWidth;

            // Add-button cell: no delete icon, and its click starts the picker flow, which ends in
            // onActivityResult.
            if (item.getItemType() == PhotoEntity.ADD) {
                ImageView imageView = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                del.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.vector_take_photo);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                imageView.setOnClickListener(v -> {
                    if (canSelectPic) {
                        PhotoUtil.showDialogPhoto(null, activity, uri -> {
                            if (action != null) {
                                action.call(photoType);
                            }
                            mUri = uri;
                        });
                    } else {
                        // With a QueryLocUtil set, the camera opens only after a location with
                        // latitude above 0 arrives; otherwise a failure toast is shown and no
                        // photo is taken.
                        if (mQueryLocUtil != null) {
                            showProgressView();
                            ToastUtils.showLong(activity, "正在定位...");
                            mQueryLocUtil.queryLoc(location -> {
                                if (location != null && location.getLatitude() > 0) {
                                    mBDLocation = location;
                                    dismissProgressView();
                                    PhotoUtil.photo(activity, uri -> {
                                        if (action != null) {
                                            action.call(photoType);
                                        }
                                        mUri = uri;
                                    });
                                } else {
                                    dismissProgressView();
                                    ToastUtils.showLong(activity, "获取定位失败");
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
                    }


                });
            } else if (item.getItemType() == PhotoEntity.PIC_FROM_NET) {
                ImageView imageView = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideImageLoader.getInstance().displayCornerImage(imageView.getContext(), item.url, imageView, R.mipmap.main_default);
                // INVISIBLE instead of GONE keeps the icon's space, so read-only grids (isAdd
                // false) keep the same cell layout.
                del.setVisibility(isAdd ? View.VISIBLE : View.INVISIBLE);
                del.setTag(item);
                del.setOnClickListener(v -> {
                    PhotoEntity entity = (PhotoEntity) v.getTag();
                    // Removes by the cell's current layout position, not by the tagged entity, so
                    // it stays correct after earlier removals shift items.
                    remove(helper.getLayoutPosition());
                    // Restores the add button when the grid empties. Otherwise, example with
                    // maxCount 3: deleting b from [a, b, c] leaves [a, c], whose size is 2 with a
                    // photo last, so an add entry goes back at index 2.
                    if (getData().size() == 0) {//最后一张被移除
                        addData(new PhotoEntity(null, PhotoEntity.ADD));
                    } else if (getData().size() == maxCount - 1 &&
                            getData().get(getData().size() - 1).type != PhotoEntity.ADD) {
                        addData(maxCount - 1, new PhotoEntity(null, PhotoEntity.ADD));
                    }
                });
                imageView.setOnClickListener(v -> {
                    List<String> mList = Lists.newArrayList();
                    // Collects every photo path or URL in grid order, without the add entry;
                    // because the add entry is always last, the clicked layout position is also
                    // its index in this list.
                    for (PhotoEntity entity : getData()) {
                        if (entity.getItemType() != PhotoEntity.ADD) {
                            if (entity.getItemType() == PhotoEntity.PIC_FROM_NET) {
                                mList.add(entity.url);
                            } else {
                                mList.add(PhotoUtil.getPath((Activity) mContext, entity.uri));
                            }
                        }
                    }
                    ShowImagesActivity.startActivity(v, (ArrayList) mList, helper.getLayoutPosition());
                });
            } else {
                // Local camera or album photo, loaded from its Uri with a corner radius of 8.
                ImageView imageView = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideImageLoader.getInstance().displayCornerImage(imageView.getContext(), item.uri, imageView,
                        8, R.mipmap.main_default);
                del.setVisibility(isAdd ? View.VISIBLE : View.INVISIBLE);
                del.setTag(item);
                del.setOnClickListener(v -> {
                    PhotoEntity entity = (PhotoEntity) v.getTag();
                    // Only camera photos are deleted from disk; album photos are left alone and
                    // just dropped from the grid.
                    if (entity != null && entity.type == PhotoEntity.PIC_FROM_CAMERA) {
                        deleteImage(PhotoUtil.getPath((Activity) mContext, entity.uri));
                    }
                    remove(helper.getLayoutPosition());
                    if (getData().size() == 0) {//最后一张被移除
                        addData(new PhotoEntity(null, PhotoEntity.ADD));
                    } else if (getData().size() == maxCount - 1 &&
                            getData().get(getData().size() - 1).type != PhotoEntity.ADD) {
                        addData(maxCount - 1, new PhotoEntity(null, PhotoEntity.ADD));
                    }
                });
                imageView.setOnClickListener(v -> {
                    List<String> mList = Lists.newArrayList();
                    for (PhotoEntity entity : getData()) {
                        if (entity.getItemType() != PhotoEntity.ADD) {
                            if (entity.getItemType() == PhotoEntity.PIC_FROM_NET) {
                                mList.add(entity.url);
                            } else {
                                mList.add(PhotoUtil.getPath((Activity) mContext, entity.uri));
                            }
                        }
                    }
                    ShowImagesActivity.startActivity(v, (ArrayList) mList, helper.getLayoutPosition());
                });
            }
        }
    }

}
