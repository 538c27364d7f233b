/*
 * Holds one display or sales agreement record for a terminal as public String fields plus nested
 * typed lists, and lets it cross Android component boundaries as a Parcelable. writeToParcel emits
 * every field in one fixed sequence and the Parcel constructor reads them back in that same
 * sequence. The two methods therefore form a single contract: adding, removing or reordering a
 * field in one without the other shifts every later value. Nested lists are handed to the CREATOR
 * of their element types, while the list of string maps is carried as one JSON string through
 * GsonUtil.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class ProtocolDetailEntity implements Parcelable {
    public String displayType;//']: "01"//DisplayTypeEnum,陈列类型 01 端头堆头 00 终端陈列
    public String displayTypeName;//']:"端头堆头"
    /**
     * Both productsCases and displayProducts hold DisplayProductEntity items and are parcelled
     * through the same creator, one right after the other, so swapping their write or read order
     * would exchange their contents without any error.
     */
    public List<DisplayProductEntity> productsCases;//":[]//陈列协议产品
    public List<DisplayProductEntity> displayProducts;//":[]//陈列协议产品
    public List<DisplaySupportEntity> displaySupports;//陈列费用标准
    public String endDate;//']: "2017-12-29 14:55:36"
    public String frequency;//']: "1"//DisplayFrequencyEnum,陈列频率 1 一陈 2 二陈
    public String frequencyName;//']: "一陈"
    public String agreementId;//']: "d297e8e7-5dac-402b-97df-7ef5d33cd194"//陈列协议信息id
    public String activeAgreementId;//']: "bd0a479b-791c-44f5-8dd9-e77092f314c0"//活动协议id
    public String activeAgreementCode;//']: "AC201710160848"//活动协议编码
    public String agreementTemplateId;//']: "1f7518ef-a1f1-4982-8a4e-39d236a4767c"//活动协议模板id
    public String agreementYear;//']: "2017"//协议年
    public String content;//']: ""//内容
    public String promotionSupportContent;//内容
    public List<PromotionSupportEntity> promotionSupports;//推广奖励
    public String displayContent;//']: "无"//整体内容
    public String id;//']: "a80a31a7-ae00-4666-bf17-8e693353f11d"//终端陈列协议信息id
    public String code;//']: "TDA7524"//终端协议编码
    public String name;//']: "2017"//终端陈列协议名
    public String type;//']: "13"//协议类型
    public String fileUrl;//文件地址
    public String startTime;//':"2017-12-29 14:55:36"//执行时间开始时间
    public String endTime;//':"2017-12-29 14:55:36"//执行时间结束时间
    /**
     * HashMap is not Parcelable, so writeTypedList cannot carry this list; it travels as one JSON
     * string instead.
     */
    public List<HashMap<String, String>> contents;//终端陈列协议内容
    public String productLevelCode;
    public String productLevelName;

    public String attachmentId;//']: "560e7c6c91ca4fc8b8f662b7aff9a94f"//"销售协议附件上传id"
    public String agreementName;//']: "冰点特约终端产品陈列费用支持协议"//协议名称
    public String agreementStartTime;//']: "2017-01-03"//协议开始时间
    public String agreementEndTime;//']: "2018-01-02"//协议结束时间
    public String agreementSignTime;//']: "2017-10-16"//协议签订时间
    public String status;//']:"16"//活动协议状态
    public String statusName;//']:"进行中"//活动协议状态名称
    public String seriesName;//']: "冰点"//产品系列编码
    public String targetNum;//']: "60"//协议目标值
    public String startDate;//']: "2017-01-03 00:00:00"//协议开始时间
    public String terminalLevel;//']: "14"//终端级别
    public String terminalLevelName;//']: "食杂店"//终端级别名
    public String targetYearSalesNum;//']: "10"//年度销售目标值
    public String terminalStar;//']: "21"//终端星级
    public String terminalStarName;//:"五星级"

    public String saleAreaCode;//']: ""//线下地区编码
    public List<QuarterSaleEntity> quarterSales;

    /**
     * Reads fields in the order writeToParcel wrote them, not in declaration order; for example
     * endDate is the third string read because it is the third written, even though it is declared
     * after three lists.
     */
    protected ProtocolDetailEntity(Parcel in) {
        displayType = in.readString();
        displayTypeName = in.readString();
        endDate = in.readString();
        frequency = in.readString();
        frequencyName = in.readString();
        agreementId = in.readString();
        activeAgreementId = in.readString();
        activeAgreementCode = in.readString();
        agreementTemplateId = in.readString();
        agreementYear = in.readString();
        content = in.readString();
        promotionSupportContent = in.readString();
        displayContent = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // stays null after the round trip rather than becoming empty.
        productsCases = in.createTypedArrayList(DisplayProductEntity.CREATOR);
        displayProducts = in.createTypedArrayList(DisplayProductEntity.CREATOR);
        displaySupports = in.createTypedArrayList(DisplaySupportEntity.CREATOR);
        saleAreaCode = in.readString();
        seriesName = in.readString();
        targetNum = in.readString();
        startDate = in.readString();
        terminalLevel = in.readString();
        terminalLevelName = in.readString();
        targetYearSalesNum = in.readString();
        terminalStar = in.readString();
        terminalStarName = in.readString();
        // quarterSales and promotionSupports are read between terminalStarName and id, matching
        // their place in writeToParcel.
        quarterSales = in.createTypedArrayList(QuarterSaleEntity.CREATOR);
        promotionSupports = in.createTypedArrayList(PromotionSupportEntity.CREATOR);
        id = in.readString();
        code = in.readString();
        name = in.readString();
        type = in.readString();
        agreementEndTime = in.readString();
        agreementStartTime = in.readString();
        agreementSignTime = in.readString();
        agreementName = in.readString();
        statusName = in.readString();
        attachmentId = in.readString();
        status = in.readString();
        fileUrl = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // contents is written as a JSON array of maps
        contents = GsonUtil.fromJson(in.readString(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        // productLevelName precedes productLevelCode here, the reverse of their declaration order,
        // because that is how writeToParcel writes them.
        productLevelName = in.readString();
        productLevelCode = in.readString();
    }


    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel;
     * createFromParcel only delegates to the protected Parcel constructor.
     */
    public static final Creator<ProtocolDetailEntity> CREATOR = new Creator<ProtocolDetailEntity>() {
        @Override
        public ProtocolDetailEntity createFromParcel(Parcel in) {
            return new ProtocolDetailEntity(in);
        }

        @Override
        public ProtocolDetailEntity[] newArray(int size) {
            return new ProtocolDetailEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written and read at the same position in both this method and the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayType);
        dest.writeString(displayTypeName);
        dest.writeString(endDate);
        dest.writeString(frequency);
        dest.writeString(frequencyName);
        dest.writeString(agreementId);
        dest.writeString(activeAgreementId);
        dest.writeString(activeAgreementCode);
        dest.writeString(agreementTemplateId);
        dest.writeString(agreementYear);
        dest.writeString(content);
        dest.writeString(promotionSupportContent);
        dest.writeString(displayContent);
        // writeTypedList stores the list size, or -1 for null, followed by each element written
        // through its own writeToParcel.
        dest.writeTypedList(productsCases);
        dest.writeTypedList(displayProducts);
        dest.writeTypedList(displaySupports);
        dest.writeString(saleAreaCode);
        dest.writeString(seriesName);
        dest.writeString(targetNum);
        dest.writeString(startDate);
        dest.writeString(terminalLevel);
        dest.writeString(terminalLevelName);
        dest.writeString(targetYearSalesNum);
        dest.writeString(terminalStar);
        dest.writeString(terminalStarName);
        dest.writeTypedList(quarterSales);
        dest.writeTypedList(promotionSupports);
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(agreementEndTime);
        dest.writeString(agreementStartTime);
        dest.writeString(agreementSignTime);
        dest.writeString(agreementName);
        dest.writeString(statusName);
        dest.writeString(attachmentId);
        dest.writeString(status);
        dest.writeString(fileUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // GsonUtil.toJson turns the map list into one string; the read side uses a TypeToken for
        // List<HashMap<String, String>> so Gson keeps the generic element type and rebuilds
        // string-to-string maps.
        dest.writeString(GsonUtil.toJson(contents));
        dest.writeString(productLevelName);
        dest.writeString(productLevelCode);
    }

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public ProtocolDetailEntity() {
    }

}
