/*
 * Robolectric tests of the my-info screen, which is opened from the mine page. openMyInfo waits
 * until the server's info fills the fields. The tests then rename the shop or replace the door
 * photo. The rename helper drives the edit dialog. Results are compared across the screen, the
 * test server's terminals table and the cached UserModel user, and all three must agree. For the
 * photo, the flow runs from the bottom sheet through the camera helper to object storage, and the
 * stored bytes are fetched back to confirm an image was uploaded.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.ui.main.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My info: fields from myInfo, rename the shop, change the door photo. */
public class MyInfoTest extends AppTest {

    private Activity openMyInfo() {
        login("13800000001", "abc123");
        MineFragment mine = MineTest.openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        mine.getView().findViewById(R.id.cv_my_info).performClick();
        Activity info = follow(mine.getActivity());
        // The postCode field is set only after the info request returns, so seeing the seed
        // terminal's value marks the screen as loaded.
        waitUntil("my info loaded", () -> "92140106MA0K000001".equals(text(info, R.id.postCode)));
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first RecyclerView in a view tree. It returns null if there is
     * none. Here it finds the list inside the photo-source sheet dialog.
     */
    private static RecyclerView find(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void rename(Activity info, String name) {
        info.findViewById(R.id.tv_name).performClick();
        // The edit dialog is the latest dialog shown after the tap, so it is read straight from
        // the shadow.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renameAndChangeDoorPhoto() throws Exception {
        Activity info = openMyInfo();
        assertEquals("T0001", text(info, R.id.terminalCode));
        rename(info, "迎泽路烟酒店(二店)");
        waitUntil("new name shown", () -> "迎泽路烟酒店(二店)".equals(text(info, R.id.terminalName)));
        assertEquals("迎泽路烟酒店(二店)", server.db().find("terminals", "id", "1").get("terminalName").getAsString());
        assertEquals("迎泽路烟酒店(二店)", UserModel.getInstance().getUser().terminalName);

        // 相机拍照：压缩、传到对象存储、保存为门头照
        info.findViewById(R.id.avatar).performClick();
        Screens.settle(100);
        RecyclerView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The first sheet row picks the camera path, which the camera helper then answers with a
        // captured image.
        sheet.getChildAt(0).performClick();
        camera(info);
        waitUntil("door photo saved", () -> server.db().find("terminals", "id", "1").get("doorPhoto").getAsString().contains("/oss/fxh/"));
        String photo = server.db().find("terminals", "id", "1").get("doorPhoto").getAsString();
        assertTrue(photo.startsWith(info.getString(R.string.oss_url)));
        assertEquals(photo, UserModel.getInstance().getUser().doorPhoto);
        // 照片已在对象存储里
        byte[] stored = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + photo.substring(photo.indexOf("oss/"))).build()).execute().body().bytes();
        // JPEG data begins with the bytes FF D8. These checks show that a compressed photo reached
        // storage, not an empty body.
        assertTrue(stored.length > 0 && stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);
        // 存储密钥不随 App 发布：上传用的是服务器下发的临时凭证
        assertEquals(0, info.getResources().getIdentifier("oss_ak", "string", info.getPackageName()));
        assertEquals(0, info.getResources().getIdentifier("oss_sk", "string", info.getPackageName()));
    }

    @Test
    public void renameChecksShowMessages() {
        Activity info = openMyInfo();
        rename(info, "  ");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // The name ends in a surrogate pair, a character outside the basic plane, which the
        // character check rejects.
        rename(info, "小店\uD83D\uDE00");
        assertEquals("只能输入中文、数字、英文和标点符号", ShadowToast.getTextOfLatestToast());
        // Neither rejected rename reached the server: the stored name is still the seed value.
        assertEquals("迎泽路烟酒店", server.db().find("terminals", "id", "1").get("terminalName").getAsString());
    }
}
