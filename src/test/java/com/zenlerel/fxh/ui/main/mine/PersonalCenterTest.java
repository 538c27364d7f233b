/*
 * Robolectric tests for two mine-page cards, my trajectory and about us. Each test uses openCard,
 * which logs in, opens the mine tab, taps the card and follows to the started screen. Both tests
 * wait for a server-filled text before checking the whole screen's text.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.app.Activity;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** My trajectory, about us: mine cards over personalCenter. */
public class PersonalCenterTest extends AppTest {

    private Activity openCard(int card) {
        login("13800000001", "abc123");
        MineFragment mine = MineTest.openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        mine.getView().findViewById(card).performClick();
        return follow(mine.getActivity());
    }

    @Test
    public void trajectoryShowsTimelinePerProduct() {
        Activity page = openCard(R.id.cv_my_path);
        // The product banner arrives with the track data, so the full screen text is read only
        // after it appears.
        waitUntil("track banner", () -> Screens.texts(page).contains("清香原浆 500ml"));
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("迎泽路烟酒店") && shown.contains("扫码入库 2 箱")
                && shown.contains("2024-04-12 10:30:00") && shown.contains("签署活动协议"));
    }

    @Test
    public void aboutUsShowsTitleAndContent() {
        Activity page = openCard(R.id.cv_about_us);
        // The content is checked only after its timestamp shows, which marks the about-us response
        // as rendered.
        waitUntil("about us", () -> Screens.texts(page).contains("2024-01-01 00:00:00"));
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("关于我们") && shown.contains("客服电话：400-000-0000"));
    }
}
