/*
 * Turns the protocol and agreement requests built by ProtocolModel into observable UI state. Each
 * public action passes its request to submitRequest, and the callback checks isOk: on success the
 * response data goes into one MutableLiveData, and on failure the response goes to sendError.
 * Screens observe the getters or the public fields and learn of results only through them, since
 * no action returns a value. The state shared here is just these LiveData holders. calcIntegral is
 * the one chained flow: after a successful points calculation it requests the dealer list for the
 * same product collections.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.util.Lists;
import com.zenlerel.fxh.entity.ActivityProtocolEntity;
import com.zenlerel.fxh.entity.BunkerProductEntity;
import com.zenlerel.fxh.entity.DealerEntity;
import com.zenlerel.fxh.entity.DisplayLevelEntity;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.DisplayTypeEntity;
import com.zenlerel.fxh.entity.IntegralEntity;
import com.zenlerel.fxh.entity.PriceEntity;
import com.zenlerel.fxh.entity.ProductCollectionEntity;
import com.zenlerel.fxh.entity.ProductLevelEntity;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.entity.TerminalLevelEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProtocolViewModel extends BaseViewModel {

    /**
     * Holders for the older protocol screens, reached only through the getters below; the fields
     * declared further down are public and are read directly.
     */
    private MutableLiveData<List<ProductLevelEntity>> productLevels = new MutableLiveData<>();
    private MutableLiveData<List<TerminalLevelEntity>> terminalLevels = new MutableLiveData<>();
    private MutableLiveData<ProtocolDetailEntity> mProtocolDetailEntity = new MutableLiveData<>();
    private MutableLiveData<ProtocolDetailEntity> mActivityProtocolDetailEntity = new MutableLiveData<>();
    private MutableLiveData<ProtocolDetailEntity> mSupplementProtocolDetailEntity = new MutableLiveData<>();
    private MutableLiveData<ProtocolDetailEntity> mUserBasicProtocol = new MutableLiveData<>();
    private MutableLiveData<List<ProtocolDetailEntity>> mProtocolList = new MutableLiveData<>();
    private MutableLiveData<List<ProtocolDetailEntity>> mUnsignedProtocolList = new MutableLiveData<>();
    private MutableLiveData<List<DisplayProductEntity>> mDisplayProductList = new MutableLiveData<>();
    /**
     * Together with signActityAgreementSuccess and isSignSupplementsAgreementSuccess, this is only
     * ever posted true, and nothing in this class resets it, so an observer that attaches later
     * still receives the last true.
     */
    private MutableLiveData<Boolean> signBaseAgreementSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> signActityAgreementSuccess = new MutableLiveData<>();
    /**
     * Unlike the success flags around it, this holds whatever boolean the server returns, so it
     * can be false.
     */
    private MutableLiveData<Boolean> isSignActiveAgreement = new MutableLiveData<>();
    private MutableLiveData<Boolean> isSignSupplementsAgreementSuccess = new MutableLiveData<>();


    /**
     * Uses the class name as the registration key, so every call from the same fragment passes the
     * same key; the third argument is passed to registerViewModel unchanged.
     */
    public static ProtocolViewModel registerSingleViewModel(BaseLiveDataFragment baseLiveDataFragment) {
        return (ProtocolViewModel) baseLiveDataFragment.registerViewModel(ProtocolViewModel.class, ProtocolViewModel.class.getName(), false);
    }

    /**
     * Activity counterpart of the fragment overload, with the same key and flag.
     */
    public static ProtocolViewModel registerSingleViewModel(BaseLiveDataActivity mBaseLiveDataActivity) {
        return (ProtocolViewModel) mBaseLiveDataActivity.registerViewModel(ProtocolViewModel.class, ProtocolViewModel.class.getName(), false);
    }

    public MutableLiveData<Boolean> getIsSignSupplementsAgreementSuccess() {
        return isSignSupplementsAgreementSuccess;
    }

    public MutableLiveData<List<ProtocolDetailEntity>> getUnsignedProtocolList() {
        return mUnsignedProtocolList;
    }

    public MutableLiveData<Boolean> getIsSignActiveAgreement() {
        return isSignActiveAgreement;
    }

    public MutableLiveData<Boolean> getSignActityAgreementSuccess() {
        return signActityAgreementSuccess;
    }

    public MutableLiveData<ProtocolDetailEntity> getActivityProtocolDetailEntity() {
        return mActivityProtocolDetailEntity;
    }

    public MutableLiveData<ProtocolDetailEntity> getSupplementProtocolDetailEntity() {
        return mSupplementProtocolDetailEntity;
    }

    public MutableLiveData<ProtocolDetailEntity> getUserBasicProtocol() {
        return mUserBasicProtocol;
    }

    public MutableLiveData<List<ProtocolDetailEntity>> getProtocolList() {
        return mProtocolList;
    }

    public MutableLiveData<List<DisplayProductEntity>> getDisplayProductList() {
        return mDisplayProductList;
    }

    public MutableLiveData<Boolean> getSignBaseAgreementSuccess() {
        return signBaseAgreementSuccess;
    }

    public MutableLiveData<ProtocolDetailEntity> getProtocolDetailEntity() {
        return mProtocolDetailEntity;
    }

    public MutableLiveData<List<ProductLevelEntity>> getProductLevels() {
        return productLevels;
    }

    public MutableLiveData<List<TerminalLevelEntity>> getTerminalLevels() {
        return terminalLevels;
    }

    public void productLevels() {
        // The callback runs when the request finishes; postValue is used because it is safe off
        // the main thread, and values are delivered to observers on the main thread.
        submitRequest(ProtocolModel.productLevels(), r -> {
            // A failed response never reaches productLevels, so observers keep the previous list
            // and only the error channel hears about the failure.
            if (r.isOk()) {
                productLevels.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }


    public void getDisplayStandards(String seriesCode, String targetNum) {
        submitRequest(ProtocolModel.getDisplayStandards(seriesCode, targetNum), r -> {
            if (r.isOk()) {
                // Display standards are stored in terminalLevels, so they share an observer with
                // nothing else here.
                terminalLevels.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void getBaseAgreementInfo() {
        submitRequest(ProtocolModel.getBaseAgreementInfo(), r -> {
            if (r.isOk()) {
                mUserBasicProtocol.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void signBaseAgreement(String code, String businessFileUrl) {
        submitRequest(ProtocolModel.signBaseAgreement(code, businessFileUrl), r -> {
            if (r.isOk()) {
                signBaseAgreementSuccess.postValue(true);
            } else {
                sendError(r);
            }
        });
    }


    /**
     * Only the requested page is posted, replacing the previous value; a screen that shows several
     * pages must append the lists itself.
     */
    public void selectAgreement(String startTime, String endTime, String status, String type, int page) {
        submitRequest(ProtocolModel.selectAgreement(startTime, endTime, status, type, page), r -> {
            if (r.isOk()) {
                mProtocolList.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Posts to the same mProtocolList as selectAgreement, so whichever response arrives last is
     * what observers see.
     */
    public void selectAgreementUpdate(String startTime, String endTime, String status, String type, int page) {
        submitRequest(ProtocolModel.selectAgreementUpdate(startTime, endTime, status, type, page), r -> {
            if (r.isOk()) {
                mProtocolList.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void activeProtocoDetail(String id) {
        submitRequest(ProtocolModel.activeProtocoDetail(id), r -> {
            if (r.isOk()) {
                mActivityProtocolDetailEntity.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void supplementProtocoDetail(String id) {
        submitRequest(ProtocolModel.supplementProtocoDetail(id), r -> {
            if (r.isOk()) {
                mSupplementProtocolDetailEntity.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void signActivityAgreements(String agreementCode, String targetNum) {
        // Sends ProtocolModel.signAgreements, which is not the agreementsSign request used by the
        // newer signing flow further down.
        submitRequest(ProtocolModel.signAgreements(agreementCode, targetNum), r -> {
            if (r.isOk()) {
                signActityAgreementSuccess.postValue(true);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * The result lands in mProtocolDetailEntity, separate from the activity and supplement detail
     * holders, so each detail screen observes its own field.
     */
    public void getTargetActiveAgreementInfo(String seriesCode, String targetNum, String levelCode) {
        submitRequest(ProtocolModel.getTargetActiveAgreementInfo(seriesCode, targetNum, levelCode), r -> {
            if (r.isOk()) {
                mProtocolDetailEntity.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void validIsSignActiveAgreement() {
        submitRequest(ProtocolModel.validIsSignActiveAgreement(), r -> {
            if (r.isOk()) {
                isSignActiveAgreement.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Unsigned supplement agreements get their own list, so they never overwrite the general
     * mProtocolList.
     */
    public void selectUnsignSupplementsAgreement() {
        submitRequest(ProtocolModel.selectUnsignSupplementsAgreement(), r -> {
            if (r.isOk()) {
                mUnsignedProtocolList.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void supplementsSign(String agreementCode) {
        submitRequest(ProtocolModel.supplementsSign(agreementCode), r -> {
            if (r.isOk()) {
                isSignSupplementsAgreementSuccess.postValue(true);
            } else {
                sendError(r);
            }
        });
    }

    public void productsCases(String seriesCode) {
        submitRequest(ProtocolModel.productsCases(seriesCode), r -> {
            if (r.isOk()) {
                mDisplayProductList.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Filled by findProductLeveList, kept apart from productLevels so the signing flow and the
     * older level list do not overwrite each other.
     */
    public MutableLiveData<List<ProductLevelEntity>> signProductLevels = new MutableLiveData<>();

    public void findProductLeveList() {
        submitRequest(ProtocolModel.findProductLeveList(), r -> {
            if (r.isOk()) {
                signProductLevels.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public MutableLiveData<ProductCollectionEntity> productCollectionDetail = new MutableLiveData<>();

    public void findProductCollectionDetail(String productLevelCode) {
        submitRequest(ProtocolModel.findProductCollectionDetail(productLevelCode), r -> {
            if (r.isOk()) {
                productCollectionDetail.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public MutableLiveData<IntegralEntity> integral = new MutableLiveData<>();

    /**
     * Two-step flow: the points result is posted first and only then is the dealer request sent,
     * so dealerList updates after integral and never after a failed calculation.
     */
    public void calcIntegral(String productLevelCode, List<PriceEntity> productCollectionList) {
        submitRequest(ProtocolModel.calcIntegral(productLevelCode, productCollectionList), r -> {
            if (r.isOk()) {
                integral.postValue(r.data);
                // Then load the dealers for the chosen product collections
                List<String> productCollectionCodes = Lists.newArrayList();
                // Copies the codes in list order; for example entities with codes A and B give [A,
                // B]. An empty list still sends the dealer request with no codes.
                for (PriceEntity entity : productCollectionList) {
                    productCollectionCodes.add(entity.productCollectionCode);
                }
                // Reuses the same productLevelCode, so the dealers match the level the points were
                // calculated for.
                findDealearList(productLevelCode, productCollectionCodes);

            } else {
                sendError(r);
            }
        });
    }

    /**
     * Set by findDealearList, whether it is called directly or through a successful calcIntegral.
     */
    public MutableLiveData<ArrayList<DealerEntity>> dealerList = new MutableLiveData<>();

    public void findDealearList(String productLevelCode, List<String> productCollectionList) {
        submitRequest(ProtocolModel.findDealearList(productLevelCode, productCollectionList), r -> {
            if (r.isOk()) {
                dealerList.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }


    /**
     * Holds the display types for one star code; each call replaces the previous list.
     */
    public MutableLiveData<ArrayList<DisplayTypeEntity>> displayType = new MutableLiveData<>();

    public void getDisplayType(String starCode) {
        submitRequest(ProtocolModel.getDisplayType(starCode), r -> {
            if (r.isOk()) {
                displayType.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * The Integer is the caller's position, echoed back unchanged so an observer can put the
     * levels into the matching row.
     */
    public MutableLiveData<Pair<Integer, List<DisplayLevelEntity>>> displayLevelList = new MutableLiveData<>();

    public void getDisplayLevel(String displayDealerCode, String displayType, String productLevelCode, String startCode, String bunkerCode, String productCollectionCode, int position) {
        submitRequest(ProtocolModel.getDisplayLevel(displayDealerCode, displayType, productLevelCode, startCode, bunkerCode, productCollectionCode), r -> {
            if (r.isOk()) {
                // When several positions are requested close together, postValue hands observers
                // only the newest pending value, so an earlier position's pair can be skipped
                // before it is seen.
                displayLevelList.postValue(new Pair<Integer, List<DisplayLevelEntity>>(position, r.data));
            } else {
                sendError(r);
            }
        });
    }


    public MutableLiveData<Pair<Integer, List<DisplayLevelEntity>>> bunkerDisplayLevelList = new MutableLiveData<>();

    /**
     * Sends the same request as getDisplayLevel but posts to bunkerDisplayLevelList, so its results
     * never reach displayLevelList observers.
     */
    public void getBunkerDisplayLevel(String displayDealerCode, String displayType, String productLevelCode, String startCode, String bunkerCode, String productCollectionCode, int position) {
        submitRequest(ProtocolModel.getDisplayLevel(displayDealerCode, displayType, productLevelCode, startCode, bunkerCode, productCollectionCode), r -> {
            if (r.isOk()) {
                // Same pairing rule as displayLevelList: position is returned as given, for
                // example 3 yields Pair(3, levels).
                bunkerDisplayLevelList.postValue(new Pair<Integer, List<DisplayLevelEntity>>(position, r.data));
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Pairs the bunker product with the caller's position, in the same way as the display-level
     * lists.
     */
    public MutableLiveData<Pair<Integer, BunkerProductEntity>> bunkerProduct = new MutableLiveData<>();

    /**
     * Takes fewer filter arguments than getDisplayLevel: only dealer, display type and product
     * level are sent.
     */
    public void getBunkerProduct(String displayDealerCode, String displayType, String productLevelCode, int position) {
        submitRequest(ProtocolModel.getBunkerProduct(displayDealerCode, displayType, productLevelCode), r -> {
            if (r.isOk()) {
                bunkerProduct.postValue(new Pair<Integer, BunkerProductEntity>(position, r.data));
            } else {
                sendError(r);
            }
        });
    }

    public MutableLiveData<Boolean> agreementsSignSuccess = new MutableLiveData<>();

    /**
     * Sends the chosen products, the display level details as key/value maps, and the target,
     * level and star codes in one request; success is reported only through agreementsSignSuccess.
     */
    public void agreementsSign(List<PriceEntity> productList, List<Map<String, String>> displayLevelDetailVOS, String targetNum, String productLevelCode, String starCode) {
        submitRequest(ProtocolModel.agreementsSign(productList, displayLevelDetailVOS, targetNum, productLevelCode, starCode), r -> {
            if (r.isOk()) {
                agreementsSignSuccess.postValue(true);
            } else {
                sendError(r);
            }
        });
    }

    public MutableLiveData<String> agreement = new MutableLiveData<>();

    public void getAgreementInfo(String productLevelCode) {
        submitRequest(ProtocolModel.getAgreementInfo(productLevelCode), r -> {
            if (r.isOk()) {
                // Only the content string of the response is posted, not the whole response
                // object.
                agreement.postValue(r.data.content);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * Separate from the ProtocolDetailEntity holders because this request returns an
     * ActivityProtocolEntity.
     */
    public MutableLiveData<ActivityProtocolEntity> protocol = new MutableLiveData<>();

    public void activityProtocol(String id) {
        submitRequest(ProtocolModel.activityProtocol(id), r -> {
            if (r.isOk()) {
                protocol.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }
    /**
     * Field and method share one name; Java tells them apart because one is called and the other
     * is read.
     */
    public MutableLiveData<Boolean> isShowOldScanMenu = new MutableLiveData<>();
    public void isShowOldScanMenu(String terminalCode) {
        submitRequest(ProtocolModel.isShowOldScanMenu(terminalCode), responseJson -> {
            if (responseJson.isOk()) {
                isShowOldScanMenu.postValue(responseJson.data);
            } else {
                // Unlike every other action, a failure also posts false before reporting the
                // error, so observers always get a decision and the old scan menu stays hidden
                // when the check fails.
                isShowOldScanMenu.postValue(false);
                sendError(responseJson);
            }
        });
    }
}
