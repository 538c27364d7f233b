/*
 * Questionnaire list entry with id, name and completion status, parcelable so it can be passed
 * between components; its fields have getters and no setters.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问卷；answerStatus "0" 未完成，"1" 已完成
 */
public class QuestionInfo implements Parcelable {

    private String questionId;
    private String name;
    private String answerStatus;

    public QuestionInfo() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getName() {
        return name;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing either order
     * without the other scrambles the fields.
     */
    protected QuestionInfo(Parcel in) {
        this.questionId = in.readString();
        this.name = in.readString();
        this.answerStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.name);
        dest.writeString(this.answerStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QuestionInfo> CREATOR = new Parcelable.Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel source) {
            return new QuestionInfo(source);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };
}
