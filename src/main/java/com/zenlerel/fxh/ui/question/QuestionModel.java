/*
 * Builds the four REST requests behind the questionnaire screens as static factories. Each one
 * adds the terminal code, sets the path and HTTP method, and gives Gson a TypeToken so the reply
 * is parsed into the matching ResponseJson type. requestJson hands back an Rx Observable for the
 * caller to subscribe to.
 */
package com.zenlerel.fxh.ui.question;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.entity.QuestionDetails;
import com.zenlerel.fxh.entity.QuestionInfo;
import com.zenlerel.fxh.entity.QuestionSaveInfo;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class QuestionModel {
    /**
     * Asks for a single Integer from the undoCount path, with no parameters beyond the terminal
     * code.
     */
    public static Observable<ResponseJson<Integer>> findQuestionUndoCount() {
        return RestRequest.<ResponseJson<Integer>>builder()
                .addTerminalCode()
                .url("/rest/tsa/questionRestApi/undoCount")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Integer>>() {
                }.getType())
                .requestJson();
    }

    /**
     * The status filter is sent through addBody even though the call uses GET;
     * QuestionListFragment passes an empty string.
     */
    public static Observable<ResponseJson<List<QuestionInfo>>> findQuestionInfoList(String answerStatus) {
        return RestRequest.<ResponseJson<List<QuestionInfo>>>builder()
                .addTerminalCode()
                .addBody("answerStatus", answerStatus)
                .url("/rest/tsa/questionRestApi/findUndoQuestionList")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<QuestionInfo>>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<QuestionDetails>> findQuestionDetails(String questionId) {
        return RestRequest.<ResponseJson<QuestionDetails>>builder()
                .addTerminalCode()
                .addBody("questionId", questionId)
                .url("/rest/tsa/questionRestApi/findQuestionDetailInfo")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<QuestionDetails>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Terminal name and user id are read from UserModel's current user when the request is built,
     * so a user must be loaded first. The reply is parsed as a raw ResponseJson with no data type.
     */
    public static Observable<ResponseJson> saveQuestionAnswer(String questionId, List<QuestionSaveInfo> saveInfoList) {
        return RestRequest.<ResponseJson>builder()
                .addTerminalCode()
                .addBody("questionId", questionId)
                .addBody("terminalName", UserModel.getInstance().getUser().terminalName)
                .addBody("userId", UserModel.getInstance().getUser().userId)
                .addBody("answerItemVos", saveInfoList)
                .url("/rest/tsa/questionRestApi/saveQuestionInfo")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }
}
