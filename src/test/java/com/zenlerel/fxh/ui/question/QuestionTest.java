/*
 * Robolectric tests of the questionnaire list and answer screens. The first test answers an open
 * questionnaire and checks the answer map stored on the server and the undo count from
 * QuestionModel. It then reopens the questionnaire to find the answers prefilled and no submit
 * button. The second test holds the detail request on a latch so it can submit before any
 * questions load, then releases the latch to see the late error. option reaches one choice in a
 * question row through that row's group view.
 */
package com.zenlerel.fxh.ui.question;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import fxh.server.ApiError;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Answer a questionnaire. */
public class QuestionTest extends AppTest {

    @Test
    public void answeredQuestionnaireShowsDoneAndUndoCountDrops() {
        login("13800000001", "abc123");
        Activity list = openMenu("问卷调查");
        waitUntil("questionnaires", () -> Screens.texts(list).contains("门店经营情况调查"));
        // Skipping the first text, the list alternates title and status. Two of the three
        // questionnaires are unfinished, which matches the undo count of 2.
        assertEquals(Arrays.asList("门店经营情况调查", "未完成", "消费者口味偏好调查", "未完成", "春节销售回顾", "已完成"),
                Screens.texts(list).subList(1, 7));
        // toBlocking().first() waits for the observable's first value, so the count comes straight
        // from the server.
        assertEquals(2, (int) QuestionModel.findQuestionUndoCount().toBlocking().first().data);
        Screens.click(list, "门店经营情况调查");
        Activity page = follow(list);
        ViewGroup questions = page.findViewById(R.id.ll_config_content);
        // The four questions are built only after the detail response arrives, so the child count
        // marks them as loaded.
        waitUntil("questions", () -> questions.getChildCount() == 4);
        page.findViewById(R.id.btn1).performClick();
        // Submitting with blank answers is refused with this toast and nothing is saved.
        assertEquals("请做完全部问卷题目！", ShadowToast.getTextOfLatestToast());

        option(questions, 0, R.id.radio_group, 1).setChecked(true);   // B 商务宴请
        // Checking A and C on the multi-choice question is stored below as A|C.
        option(questions, 1, R.id.ll_content, 0).setChecked(true);    // A
        option(questions, 1, R.id.ll_content, 2).setChecked(true);    // C
        ((EditText) questions.getChildAt(2).findViewById(R.id.edit)).setText("希望周末也能送货");
        page.findViewById(R.id.btn1).performClick();
        waitUntil("saved", page::isFinishing);
        assertEquals("保存问卷成功！", ShadowToast.getTextOfLatestToast());
        JsonObject answers = server.db().find("questionAnswers", "questionId", "Q001").getAsJsonObject("answers");
        // The stored map shows how each answer is encoded: a letter for the single choice, letters
        // joined by | for the multi choice, and the typed text for the free answer.
        assertEquals("{\"Q001-1\":\"B\",\"Q001-2\":\"A|C\",\"Q001-3\":\"希望周末也能送货\",\"Q001-4\":\"A,B,C\"}", answers.toString());

        // 回到列表（onResume 重新加载），该问卷显示已完成，再进入时答案已填好且没有提交按钮
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // Index 2 is the first questionnaire's status text.
        waitUntil("done", () -> Screens.texts(list).get(2).equals("已完成"));
        assertEquals(1, (int) QuestionModel.findQuestionUndoCount().toBlocking().first().data);
        Screens.click(list, "门店经营情况调查");
        Activity done = follow(list);
        ViewGroup filled = done.findViewById(R.id.ll_config_content);
        // Prefilling happens after the detail loads, so the wait also requires a saved choice to
        // be checked.
        waitUntil("prefilled", () -> filled.getChildCount() == 4 && option(filled, 0, R.id.radio_group, 1).isChecked());
        assertTrue(option(filled, 1, R.id.ll_content, 2).isChecked());
        // A completed questionnaire has no submit button at all.
        assertNull(done.findViewById(R.id.btn1));
    }

    @Test
    public void submitBeforeQuestionsArriveAsksForAnswers() {
        // 题目还没返回（慢网络）时就点提交
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks on the latch, which keeps the detail request pending until the test
        // releases it.
        server.get("/rest/tsa/questionRestApi/findQuestionDetailInfo", r -> {
            answer.await();
            throw new ApiError("500", "网络繁忙");
        });
        login("13800000001", "abc123");
        Activity list = openMenu("问卷调查");
        waitUntil("questionnaires", () -> Screens.texts(list).contains("门店经营情况调查"));
        Screens.click(list, "门店经营情况调查");
        Activity page = follow(list);
        page.findViewById(R.id.btn1).performClick();
        // With no questions loaded yet, submit gives the same incomplete-answers toast.
        assertEquals("请做完全部问卷题目！", ShadowToast.getTextOfLatestToast());
        // Releasing the latch lets the held request fail, and its error message then arrives as a
        // toast.
        answer.countDown();
        waitUntil("late answer", () -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the child at index inside the group view of question row question, cast to a
     * checkable button. The group is radio_group for single choice and ll_content for multiple
     * choice.
     */
    private static CompoundButton option(ViewGroup questions, int question, int group, int index) {
        return (CompoundButton) ((ViewGroup) questions.getChildAt(question).findViewById(group)).getChildAt(index);
    }
}
