/*
 * Builds the request for the terminal's track records. It is a POST to the personal-centre
 * terminalTrack path with the terminal code added, and Gson parses the JSON reply into a
 * ResponseJson wrapping a list of TerminalTrackListEntity.
 */
package com.zenlerel.fxh.ui.main.mine;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.entity.TerminalTrackListEntity;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class MyTrajectoryModel {

    public static Observable<ResponseJson<List<TerminalTrackListEntity>>> terminalTrack() {
        return RestRequest.<ResponseJson<List<TerminalTrackListEntity>>>builder()
                .addTerminalCode()
                .url("/rest/sso/personalCenter/terminalTrack")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<TerminalTrackListEntity>>>() {
                }.getType())
                .requestJson();
    }
}
