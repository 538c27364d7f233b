/*
 * Holds a user's account, terminal, location, sales-area and login data as one flat object that
 * can be passed between Android components as a Parcelable. writeToParcel writes every string
 * field first, then maxCodeNum, then the six booleans as single bytes, and the protected Parcel
 * constructor reads them back in exactly that sequence. CREATOR connects incoming parcels to that
 * constructor. Because the parcel layout is positional, any added, removed or reordered field has
 * to change both methods the same way.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoEntity implements Parcelable {

    public String id;
    public String userId;
    public String name;            //用户名称
    public String state;
    public String createName;
    public String updateName;
    public String terminalCode;    //终端编码
    public String terminalName;    //终端名称
    public String activateTime;    //激活时间
    public String terminalAddress; //客户地址
    public String locationAddress; //定位地址
    public String kyushuTerminalCode;//九州终端编码
    public String kyushuTerminalName;
    public String licenseCode;     //执照编码
    public String licenseName;
    public String licenseAddress;

    public String terminalStarLevel;// 终端星级
    public String terminalLevel;//终端级别
    public String saleBigAreaId;//销售大区编码
    public String saleBigAreaName; //销售大区名称
    public String saleAreaId;//     销售片区编码
    public String saleAreaName;//   销售片区名称
    public String regional;//       终端所属大区id
    public String regionalName;//    所属大区
    public String province;//        终端所属省id
    public String provinceName;//    终端省
    public String city;//            终端市id
    public String cityName;//        终端市
    public String area;//             终端县id
    public String areaName;//        终端县

    public String shopkeeperName; //店长名称
    public String shopkeeperPhone; //店长联系方式
    public String activateState;
    public String terminalState;//终端状态
    public String username;
    public String password;//登录密码
    public String doorPhoto;//门店照
    public String loginIp;
    public String restType;
    public String status;

    /**
     * Booleans default to false on the no-arg constructor and keep the values they were parceled
     * with on the Parcel constructor.
     */
    public boolean enabled;           //激活标识
    public boolean accountNonLocked;  //帐号锁定标识
    public boolean credentialsNonExpired;  //凭证未过期
    public boolean accountNonExpired;      //帐号未过期

    public boolean isAgreement;          //是否签署了协议
    public boolean isCashOrderShield;     //是否屏蔽了现金采购   true 屏蔽  false 不屏蔽
    /**
     * The default of 20 holds only for instances built with the no-arg constructor; the Parcel
     * constructor overwrites it with whatever was written, including 0 or a negative number.
     */
    public int maxCodeNum = 20;   //  扫码成功的限制

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is forty strings in a fixed sequence, then one int, then six bytes; this differs
     * from the declaration order because maxCodeNum, declared last, is written before the booleans
     * declared above it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.state);
        dest.writeString(this.createName);
        dest.writeString(this.updateName);
        dest.writeString(this.terminalCode);
        dest.writeString(this.terminalName);
        dest.writeString(this.activateTime);
        dest.writeString(this.terminalAddress);
        dest.writeString(this.locationAddress);
        dest.writeString(this.kyushuTerminalCode);
        dest.writeString(this.kyushuTerminalName);
        dest.writeString(this.licenseCode);
        dest.writeString(this.licenseName);
        dest.writeString(this.licenseAddress);
        dest.writeString(this.terminalStarLevel);
        dest.writeString(this.terminalLevel);
        dest.writeString(this.saleBigAreaId);
        dest.writeString(this.saleBigAreaName);
        dest.writeString(this.saleAreaId);
        dest.writeString(this.saleAreaName);
        dest.writeString(this.regional);
        dest.writeString(this.regionalName);
        dest.writeString(this.province);
        dest.writeString(this.provinceName);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.area);
        dest.writeString(this.areaName);
        dest.writeString(this.shopkeeperName);
        dest.writeString(this.shopkeeperPhone);
        dest.writeString(this.activateState);
        dest.writeString(this.terminalState);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.doorPhoto);
        dest.writeString(this.loginIp);
        dest.writeString(this.restType);
        dest.writeString(this.status);
        // Writing the int here, between the strings and the booleans, is matched by the readInt in
        // the Parcel constructor; moving only one of them would make every later boolean read the
        // wrong bytes.
        dest.writeInt(this.maxCodeNum);
        // Each boolean is stored as a byte: for example enabled true is written as 1 and read back
        // as 1 != 0, which is true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.accountNonLocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.credentialsNonExpired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.accountNonExpired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAgreement ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCashOrderShield ? (byte) 1 : (byte) 0);
    }

    public UserInfoEntity() {
    }

    /**
     * Reads must follow writeToParcel exactly; one missing or extra read shifts every later field,
     * for example a password string landing in doorPhoto.
     */
    protected UserInfoEntity(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.state = in.readString();
        this.createName = in.readString();
        this.updateName = in.readString();
        this.terminalCode = in.readString();
        this.terminalName = in.readString();
        this.activateTime = in.readString();
        this.terminalAddress = in.readString();
        this.locationAddress = in.readString();
        this.kyushuTerminalCode = in.readString();
        this.kyushuTerminalName = in.readString();
        this.licenseCode = in.readString();
        this.licenseName = in.readString();
        this.licenseAddress = in.readString();
        this.terminalStarLevel = in.readString();
        this.terminalLevel = in.readString();
        this.saleBigAreaId = in.readString();
        this.saleBigAreaName = in.readString();
        this.saleAreaId = in.readString();
        this.saleAreaName = in.readString();
        this.regional = in.readString();
        this.regionalName = in.readString();
        this.province = in.readString();
        this.provinceName = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.area = in.readString();
        this.areaName = in.readString();
        this.shopkeeperName = in.readString();
        this.shopkeeperPhone = in.readString();
        this.activateState = in.readString();
        this.terminalState = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.doorPhoto = in.readString();
        this.loginIp = in.readString();
        this.restType = in.readString();
        this.status = in.readString();
        // The field initializer has already set 20 before this runs, so the parceled value always
        // replaces it.
        this.maxCodeNum = in.readInt();
        // Any nonzero byte reads as true, so only 0 maps to false.
        this.enabled = in.readByte() != 0;
        this.accountNonLocked = in.readByte() != 0;
        this.credentialsNonExpired = in.readByte() != 0;
        this.accountNonExpired = in.readByte() != 0;
        this.isAgreement = in.readByte() != 0;
        this.isCashOrderShield = in.readByte() != 0;
    }

    /**
     * Android finds the creator through this public static field named CREATOR when rebuilding the
     * object from a Parcel.
     */
    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            // The returned array has the requested length with every slot null.
            return new UserInfoEntity[size];
        }
    };
}
