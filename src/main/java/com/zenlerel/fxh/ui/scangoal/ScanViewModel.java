/*
 * Keeps one MutableLiveData per kind of ScanModel result and exposes each through a getter, so
 * screens observe results instead of receiving return values. Each request method hands a
 * ScanModel Observable to submitRequest. Its callback posts the data when isOk is true and
 * otherwise passes the whole response to sendError. postValue is used throughout, so a callback
 * may run off the main thread, and when values are posted faster than they are dispatched, only
 * the latest is delivered. Two request methods feed mScanCodeDetailEntityPageDelay, so its
 * observers see whichever of those responses arrives last.
 */
package com.zenlerel.fxh.ui.scangoal;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.entity.ProductSeriesEntity;
import com.zenlerel.fxh.entity.QrCodeEntity;
import com.zenlerel.fxh.entity.ScanCodeDetailEntity;

import java.util.List;

public class ScanViewModel extends BaseViewModel {

    /**
     * Filled by getAgreementSchedule; ScanGoalTabFragment observes it to build its tabs.
     */
    private MutableLiveData<List<AgreementScheduleDetailEntity>> mAgreementScheduleDetails = new MutableLiveData<>();
    private MutableLiveData<List<ProductSeriesEntity>> mProductSeries = new MutableLiveData<>();
    private MutableLiveData<ScanCodeDetailEntity> mScanCodeDetailEntity = new MutableLiveData<>();
    /**
     * Only ever set to true; a failed save goes through sendError instead, so observers will never
     * see false here.
     */
    private MutableLiveData<Boolean> saveCodeSuccess = new MutableLiveData<>();
    private MutableLiveData<QrCodeEntity> mQrCodeEntity = new MutableLiveData<>();
    /**
     * Receives selectPageList results only when flag is 1.
     */
    private MutableLiveData<PageEntiy<ScanCodeDetailEntity>> mScanCodeDetailEntityPage = new MutableLiveData<>();
    /**
     * Shared by selectPageList for any flag other than 1 and by selectIntegralDelayValidPageList.
     */
    private MutableLiveData<PageEntiy<ScanCodeDetailEntity>> mScanCodeDetailEntityPageDelay = new MutableLiveData<>();
    /**
     * Receives selectPageCountList results.
     */
    private MutableLiveData<PageEntiy<ScanCodeDetailEntity>> mScanCodeDetailEntityCountPage = new MutableLiveData<>();
    /**
     * Filled by selectPageCountProductList and read through getProductList.
     */
    MutableLiveData<List<DisplayProductEntity>> productList = new MutableLiveData<>();

    public MutableLiveData<List<ProductSeriesEntity>> getProductSeries() {
        return mProductSeries;
    }

    public MutableLiveData<PageEntiy<ScanCodeDetailEntity>> getScanCodeDetailEntityCountPage() {
        return mScanCodeDetailEntityCountPage;
    }

    public MutableLiveData<PageEntiy<ScanCodeDetailEntity>> getScanCodeDetailEntityPage() {
        return mScanCodeDetailEntityPage;
    }

    public MutableLiveData<PageEntiy<ScanCodeDetailEntity>> getScanCodeDetailEntityPageDelay() {
        return mScanCodeDetailEntityPageDelay;
    }

    public MutableLiveData<List<AgreementScheduleDetailEntity>> getAgreementScheduleDetails() {
        return mAgreementScheduleDetails;
    }

    public MutableLiveData<Boolean> getSaveCodeSuccess() {
        return saveCodeSuccess;
    }

    public MutableLiveData<QrCodeEntity> getQrCodeEntity() {
        return mQrCodeEntity;
    }

    public MutableLiveData<ScanCodeDetailEntity> getScanCodeDetailEntity() {
        return mScanCodeDetailEntity;
    }



    /**
     * Requests the per-product detail list through ScanModel.getAgreementScheduleDetail, not the
     * single-quarter getAgreementSchedule call, and delivers it through mAgreementScheduleDetails.
     */
    public void getAgreementSchedule(String year) {
        submitRequest(ScanModel.getAgreementScheduleDetail(year), r -> {
            if (r.isOk()) {
                mAgreementScheduleDetails.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }


    public void selectPageCountList(Integer flag,
                                    String operateTimeStart, String operateTimeEnd, String productCode, int page, String sidx, String sord) {
        submitRequest(ScanModel.selectPageCountList(flag, operateTimeStart, operateTimeEnd, productCode, page, sidx, sord), r -> {
            if (r.isOk()) {
                mScanCodeDetailEntityCountPage.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void selectPageList(Integer flag,
                               String operateTimeStart, String operateTimeEnd, String productCode, int page, String sidx, String sord) {
        submitRequest(ScanModel.selectPageList(flag, operateTimeStart, operateTimeEnd, productCode, page, sidx, sord), r -> {
            if (r.isOk()) {
                // flag is an Integer that is unboxed for this comparison, so callers must pass a
                // non-null flag.
                if (flag == 1) {
                    mScanCodeDetailEntityPage.postValue(r.data);
                } else {
                    mScanCodeDetailEntityPageDelay.postValue(r.data);
                }
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Writes to the same LiveData as selectPageList with a flag other than 1, so one observer
     * covers both sources.
     */
    public void selectIntegralDelayValidPageList(String operateTimeStart, String operateTimeEnd,int page) {
        submitRequest(ScanModel.selectIntegralDelayValidPageList(operateTimeStart,operateTimeEnd,page), r -> {
            if (r.isOk()) {
                mScanCodeDetailEntityPageDelay.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }



    /**
     * Delivers the single record for this id through mScanCodeDetailEntity.
     */
    public void selectById(String id) {
        submitRequest(ScanModel.selectById(id), r -> {
            if (r.isOk()) {
                mScanCodeDetailEntity.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Delivers the product series list through mProductSeries.
     */
    public void productSeries() {
        submitRequest(ScanModel.productSeries(), r -> {
            if (r.isOk()) {
                mProductSeries.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * All arguments are forwarded to ScanModel.saveOrUpdate in the same order; the success path
     * posts a flag and does not read the response data.
     */
    public void saveOrUpdate(String createId, String createName,
                                    double latitude, double longitude, String locationProvinceName, String locationCityName,
                                    String locationAreaName, String locationAddress, String operateTime, int type, List<QrCodeEntity> saleSlaveList) {
        submitRequest(ScanModel.saveOrUpdate(createId,createName,latitude,longitude,locationProvinceName,locationCityName,locationAreaName,locationAddress,
                operateTime,type,saleSlaveList),
                r -> {
                    if (r.isOk()) {
                        saveCodeSuccess.postValue(true);
                    } else {
                        sendError(r);
                    }
                });
    }

    /**
     * Forwards the barcode and location to ScanModel.validCode and posts the parsed QrCodeEntity
     * for observers of getQrCodeEntity.
     */
    public void validCode(String barcodeContent,
                             double latitude, double longitude, String locationProvinceName, String locationCityName,
                             String locationAreaName, String locationAddress) {
        submitRequest(ScanModel.validCode(barcodeContent,latitude,longitude,locationProvinceName,locationCityName,locationAreaName,locationAddress),
                r -> {
                    if (r.isOk()) {
                        mQrCodeEntity.postValue(r.data);
                    } else {
                        sendError(r);
                    }
                });
    }

    public MutableLiveData<List<DisplayProductEntity>> getProductList() {
        return productList;
    }

    /**
     * The terminal code is passed through as given and forwarded to
     * ScanModel.selectPageCountProductList; the result lands in productList.
     */
    public void selectPageCountProductList(String terminalCode) {
        submitRequest( ScanModel.selectPageCountProductList(terminalCode),r -> {
            if (r.isOk()) {
                productList.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

}
