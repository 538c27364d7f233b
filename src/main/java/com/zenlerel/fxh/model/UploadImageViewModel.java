/*
 * Uploads local images to the OSS bucket named in resources. The instance method uploads one image
 * through submitRequest and reports an empty result as an error. The static methods upload a list
 * one image at a time: each upload's success or failure callback starts the next index, and when
 * successes plus failures cover the whole list, the collected successes go to the consumer once.
 * Progress is shared through the two lists passed down the recursion, so each batch gets its own
 * fresh pair.
 */
package com.zenlerel.fxh.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.image.upload.UploadImageUtil;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 上传图片到阿里云共用的ViewModel
 */

public class UploadImageViewModel extends BaseViewModel {

    //获取单例ViewModel
    public static UploadImageViewModel registerSingleViewModel(BaseLiveDataFragment baseLiveDataFragment) {
        // Registered under the class name, like CommonViewModel, but with the last flag set to
        // true instead of false.
        return baseLiveDataFragment.registerViewModel(UploadImageViewModel.class, UploadImageViewModel.class.getName(), true);
    }

    /**
     * Uploads one local image path; onNext receives the returned string only when it is non-empty,
     * and a null onNext is skipped.
     */
    public void uploadImage(String image, Action1<String> onNext) {
        submitRequest(UploadImageUtil.upload(
                image,
                getString(R.string.oss_bucket),
                false
        ), r -> {
            // An empty upload result counts as failure and is sent as the upload-image error
            // string rather than passed on.
            if (TextUtils.isEmpty(r)) {
                sendError(getError(R.string.text_error_upload_image));
            } else {
                if (onNext != null) onNext.call(r);
            }
        });
    }

    /**
     * 上传多张图片到oss服务器,所有的图片上传后再进行回调
     *
     * @param arrayList 本地图片地址集合
     * @param consumer  服务器图片路径回调
     */
    public static void uploadImages(List<String> arrayList, Action1<ArrayList<String>> consumer) {
        // A null or empty list starts no upload, so the consumer is never called in that case.
        if (arrayList != null && arrayList.size() > 0) {
            //保存图片上传成功的结果url，回调用
            ArrayList<String> uploadFileInfos = Lists.newArrayList();
            //保存图片上传失败的结果url
            ArrayList<String> uploadFileErrorInfos = Lists.newArrayList();
            uploadImage(arrayList, 0, uploadFileInfos, uploadFileErrorInfos, consumer);
        }
    }

    //提取出的上传图片方法，方便递归调用
    private static void uploadImage(List<String> arrayList, int index, ArrayList<String> uploadFileInfos, ArrayList<String> uploadFileErrorInfos, Action1<ArrayList<String>> consumer) {
        // Only the next upload is started from inside this callback, so images go up strictly one
        // after another in list order.
        UploadImageUtil.upload(
                arrayList.get(index),
                getString(R.string.oss_bucket),
                false
        ).subscribe(uploadFileInfo -> {
            //回传上传图片成功， 保存结果，将结果回调回去
            //oss返回上传的图片路径时使用相对路径，因此需要拼接上相对路径
            uploadFileInfos.add(getString(R.string.oss_url) + uploadFileInfo);
            // Done when successes equal total minus failures. Example with 3 images where the
            // second fails: after index 0, 1 == 3-0 is false so index 1 runs; it fails, 1 == 3-1
            // is false so index 2 runs; it succeeds, 2 == 2 is true and the consumer gets two
            // URLs.
            if (uploadFileInfos.size() == arrayList.size() - uploadFileErrorInfos.size()) {//上传成功和上传失败的图片数量等于当前图片总数，说明所有图片全部上传结束
                //将上传成功的填加到一个集合里回调回去
                Observable.just(uploadFileInfos).subscribe(consumer);
                if (uploadFileInfos.size() != arrayList.size()) {//说明有失败图片，需要提示用户有图片上传失败，是否需要继续
                    LogUtil.print("有" + uploadFileErrorInfos.size() + "张图片上传失败");//TODO 需要提示用户
                }
            } else {//递归调用上传图片，传入的参数起始位置加1
                // Starts the next image with the same shared lists, carrying the running counts
                // forward.
                uploadImage(arrayList, index + 1, uploadFileInfos, uploadFileErrorInfos, consumer);
            }
        }, mThrowable -> {
            // A failure records the error message, which raises the failure count used by the
            // completion test below.
            uploadFileErrorInfos.add(mThrowable.getMessage());
            if (uploadFileInfos.size() == arrayList.size() - uploadFileErrorInfos.size()) {//上传成功和上传失败的图片数量等于当前图片总数，说明所有图片全部上传结束
                //将上传成功的填加到一个集合里回调回去
                Observable.just(uploadFileInfos).subscribe(consumer);
                if (uploadFileInfos.size() != arrayList.size()) {//说明有失败图片，需要提示用户有图片上传失败，是否需要继续
                    LogUtil.print("有" + uploadFileErrorInfos.size() + "张图片上传失败");//TODO 需要提示用户
                }
            } else {//递归调用上传图片，传入的参数起始位置加1
                uploadImage(arrayList, index + 1, uploadFileInfos, uploadFileErrorInfos, consumer);
            }
        });
    }

    /**
     * 上传多张图片到oss服务器,所有的图片上传后再进行回调
     * 因为默认的PhotoEntity是本地的图片，没有上传到服务器。 为了方便之后获取实体类,
     * 上传的至服务器的图片实体类的对象是服务器的地址而且带上地址信息的
     *
     * @param arrayList   本地图片地址集合
     * @param consumer    服务器图片路径回调
     */
    public static void uploadImageEntity(Activity mActivity, List<PhotoEntity> arrayList, Action1<ArrayList<ImageEntity>> consumer) {
        // Same batch flow as uploadImages, but each successful result becomes an ImageEntity
        // carrying the photo's location; a null or empty list again never calls the consumer.
        if (arrayList != null && arrayList.size() > 0) {
            //保存图片上传成功的结果url，回调用
            ArrayList<ImageEntity> uploadFileInfos = Lists.newArrayList();
            //保存图片上传失败的结果url
            ArrayList<String> uploadFileErrorInfos = Lists.newArrayList();
            uploadImageEntity(mActivity, arrayList, 0, uploadFileInfos, uploadFileErrorInfos, consumer);
        }
    }

    //提取出的上传图片方法，方便递归调用
    @SuppressLint("CheckResult")
    private static void uploadImageEntity(Activity mActivity, List<PhotoEntity> arrayList, int index,
                                          ArrayList<ImageEntity> uploadFileInfos, ArrayList<String> uploadFileErrorInfos,
                                          Action1<ArrayList<ImageEntity>> consumer) {
        // The path to upload comes from the PhotoEntity itself, resolved with the given Activity.
        UploadImageUtil.upload(arrayList.get(index).getImagePath(mActivity),
                getString(R.string.oss_bucket),
                false
        ).subscribe(uploadFileInfo -> {
            //回传上传图片成功， 保存结果，将结果回调回去
            //oss返回上传的图片路径时使用相对路径，因此需要拼接上相对路径
            BDLocation mBDLocation = arrayList.get(index).mBDLocation;
            // The location of the photo at this index goes into the entity; without a BDLocation,
            // latitude and longitude are 0 and the address is empty.
            uploadFileInfos.add(new ImageEntity(getString(R.string.oss_url) + uploadFileInfo,
                    mBDLocation != null ? mBDLocation.getLatitude() : 0,
                    mBDLocation != null ? mBDLocation.getLongitude() : 0,
                    mBDLocation != null ? mBDLocation.getAddrStr() : ""));
            // Same completion test as in uploadImage: successes must equal total minus failures
            // before the consumer is called.
            if (uploadFileInfos.size() == arrayList.size() - uploadFileErrorInfos.size()) {//上传成功和上传失败的图片数量等于当前图片总数，说明所有图片全部上传结束
                //将上传成功的填加到一个集合里回调回去
                Observable.just(uploadFileInfos).subscribe(consumer);
                if (uploadFileInfos.size() != arrayList.size()) {//说明有失败图片，需要提示用户有图片上传失败，是否需要继续
                    LogUtil.print("有" + uploadFileErrorInfos.size() + "张图片上传失败");//TODO 需要提示用户
                }
            } else {//递归调用上传图片，传入的参数起始位置加1
                uploadImageEntity(mActivity, arrayList, index + 1, uploadFileInfos, uploadFileErrorInfos, consumer);
            }
        }, mThrowable -> {
            // Records the failure so the completion test counts this image as finished and the
            // next index can run.
            uploadFileErrorInfos.add(mThrowable.getMessage());
            if (uploadFileInfos.size() == arrayList.size() - uploadFileErrorInfos.size()) {//上传成功和上传失败的图片数量等于当前图片总数，说明所有图片全部上传结束
                //将上传成功的填加到一个集合里回调回去
                Observable.just(uploadFileInfos).subscribe(consumer);
                if (uploadFileInfos.size() != arrayList.size()) {//说明有失败图片，需要提示用户有图片上传失败，是否需要继续
                    LogUtil.print("有" + uploadFileErrorInfos.size() + "张图片上传失败");//TODO 需要提示用户
                }
            } else {//递归调用上传图片，传入的参数起始位置加1
                // Moves on to the next photo even after a failure, so one bad image does not stop
                // the rest of the batch.
                uploadImageEntity(mActivity, arrayList, index + 1, uploadFileInfos, uploadFileErrorInfos, consumer);
            }
        });
    }

}
