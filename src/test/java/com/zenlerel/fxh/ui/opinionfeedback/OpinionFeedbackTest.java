/*
 * Robolectric tests of the feedback screens: adding a feedback with a photo, and reading and
 * filtering the list. The submission is checked three ways: through the validation toasts, the
 * feedbacks table on the test server, and the photo object fetched back from storage. The second
 * test checks the unread marker and that opening a replied item marks it read on the server. It
 * also checks that picking a start date narrows the list.
 */
package com.zenlerel.fxh.ui.opinionfeedback;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Submit feedback, track feedback. */
public class OpinionFeedbackTest extends AppTest {

    @Test
    public void submittedFeedbackWithPhotoShowsInList() throws Exception {
        login("13800000001", "abc123");
        Activity list = openMenu("意见反馈");
        waitUntil("feedback list", () -> Screens.texts(list).contains("上月积分到账较慢，请核实。"));
        Screens.click(list, "新增意见反馈");
        Activity add = follow(list);
        // Attaching the photo first means the later submits carry it, so it is uploaded and saved
        // with the feedback.
        takePhoto(add);
        EditText edit = add.findViewById(R.id.edit);
        add.findViewById(R.id.btn1).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The text is 201 copies of one character, one over the 200-character limit.
        edit.setText(new String(new char[201]).replace('\0', '多'));
        add.findViewById(R.id.btn1).performClick();
        assertEquals("反馈内容不能超过200字", ShadowToast.getTextOfLatestToast());
        // The table still holds its 2 seed rows, so neither rejected submit reached the server.
        assertEquals(2, server.db().table("feedbacks").size());
        edit.setText("门店希望多一些促销物料");
        add.findViewById(R.id.btn1).performClick();
        // The add screen finishes only after a successful submit, so waiting for that covers both
        // the upload and the save.
        waitUntil("submit", add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        waitUntil("new row", () -> Screens.texts(list).contains("门店希望多一些促销物料"));
        // The new feedback shows with the pending status label.
        assertTrue(Screens.text(list), Screens.texts(list).contains("待处理"));
        JsonObject saved = server.db().find("feedbacks", "content", "门店希望多一些促销物料");
        String url = saved.getAsJsonArray("photos").get(0).getAsJsonObject().get("fileUrl").getAsString();
        assertTrue(url, url.startsWith("http://127.0.0.1:8090/oss/fxh/"));
        // The test server serves the uploaded URL's path from oss/ onward, so reading it back
        // proves the photo was stored.
        String object = url.substring(url.indexOf("oss/"));
        assertTrue(new URL(server.baseUrl() + object).openStream().readAllBytes().length > 0);
    }

    @Test
    public void unreadReplyOpensWithResultAndDatesFilterTheList() {
        login("13800000001", "abc123");
        Activity list = openMenu("意见反馈");
        RecyclerView rows = list.findViewById(R.id.list);
        // Two child rows means both seed feedbacks have been bound.
        waitUntil("feedback list", () -> rows.getChildCount() == 2);
        // FB2（5月6日，已读）在前，FB1（有处理结果，未读）带红点
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.view1).getVisibility());
        Screens.click(list, "上月积分到账较慢，请核实。");
        Activity detail = follow(list);
        waitUntil("detail", () -> Screens.texts(detail).contains("已核实，积分已于4月3日补发。"));
        assertTrue(Screens.text(detail), Screens.texts(detail).containsAll(Arrays.asList("上月积分到账较慢，请核实。", "处理结果")));
        // Opening the detail sets isRead to 1 on the server record.
        assertEquals(1, server.db().find("feedbacks", "id", "FB1").get("isRead").getAsInt());

        list.findViewById(R.id.clStart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 selects the fifth month, as the label checked
        // below shows.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Starting the range at the chosen day leaves only the later of the two seed rows.
        waitUntil("filtered list", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("2024-05-01", ((TextView) list.findViewById(R.id.text1)).getText().toString());
        assertTrue(Screens.text(list), Screens.texts(list).contains("希望增加夜间配送。"));
    }
}
