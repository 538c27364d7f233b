/*
 * Builds and shows dialogs of several kinds. Most createDialogView overloads pass their arguments
 * to the private show method. show assembles an AlertDialog with negative and positive buttons, an
 * optional title, message and view, and shows it at once. createTipDialog uses TDialog with a
 * fixed layout, and showSamplePhotoDialog builds a scrolling image list in code. The two
 * createDialog methods only create the dialog, so the caller must call show.
 */
package com.biz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.biz.base.BaseActivity;
import com.biz.base.ShowImagesActivity;
import com.biz.entity.ImageMaterialEntity;
import com.biz.http.R;
import com.biz.view.dialog.InputDialog;
import com.timmy.tdialog.TDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * 对话框工具。createDialogView的按钮参数依次为：取消监听、取消文字、确定监听、确定文字；
 * 对话框会直接显示。带自定义View的对话框点确定不会自动关闭，由监听决定(便于校验输入)。
 */
public class DialogUtil {

    /**
     * Returns the dialog unshown, with no buttons and the default theme.
     */
    public static Dialog createDialog(Context context, View view) {
        return new AlertDialog.Builder(context).setView(view).create();
    }

    /**
     * 指定主题的对话框；R.style.SideDialog时为右侧筛选面板(宽4/5屏、全高、靠右上)
     */
    public static Dialog createDialog(Context context, View view, int style) {
        // The anonymous subclass sizes the window in onStart, once the window exists, so this
        // layout is applied each time the dialog starts. Example: on a screen 1080 px wide, the
        // side panel is 864 px wide.
        AlertDialog dialog = new AlertDialog(context, style) {
            @Override
            protected void onStart() {
                super.onStart();
                if (style == R.style.SideDialog) {
                    int width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
                    getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
                    getWindow().setGravity(Gravity.TOP | Gravity.END);
                }
            }
        };
        dialog.setView(view);
        return dialog;
    }

    /**
     * Single-button variant; the message is a plain string and the dialog is already showing when
     * it is returned.
     */
    public static AlertDialog createDialogView(Context context, String message, DialogInterface.OnClickListener listener, int btnRes) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(btnRes, listener).show();
    }

    public static AlertDialog createDialogView(Context context, int messageRes,
                                               DialogInterface.OnClickListener cancel, int cancelRes,
                                               DialogInterface.OnClickListener confirm, int confirmRes) {
        // Defaults to cancelable, so a back press or a touch outside closes the dialog.
        return createDialogView(context, messageRes, cancel, cancelRes, confirm, confirmRes, true);
    }

    public static AlertDialog createDialogView(Context context, int messageRes,
                                               DialogInterface.OnClickListener cancel, int cancelRes,
                                               DialogInterface.OnClickListener confirm, int confirmRes, boolean cancelable) {
        // The message resource is resolved here and no title is set.
        return show(context, null, context.getString(messageRes), null, cancel, cancelRes, confirm, confirmRes, cancelable);
    }

    public static AlertDialog createDialogView(Context context, String title, String message,
                                               DialogInterface.OnClickListener cancel, int cancelRes,
                                               DialogInterface.OnClickListener confirm, int confirmRes, boolean cancelable) {
        return show(context, title, message, null, cancel, cancelRes, confirm, confirmRes, cancelable);
    }

    public static AlertDialog createDialogView(Context context, View view,
                                               DialogInterface.OnClickListener cancel, int cancelRes,
                                               DialogInterface.OnClickListener confirm, int confirmRes) {
        return show(context, null, null, view, cancel, cancelRes, confirm, confirmRes, true);
    }

    public static AlertDialog createDialogView(Context context, String title, View view,
                                               DialogInterface.OnClickListener cancel, int cancelRes,
                                               DialogInterface.OnClickListener confirm, int confirmRes) {
        return show(context, title, null, view, cancel, cancelRes, confirm, confirmRes, true);
    }

    public static AlertDialog createDialogView(Context context, boolean cancelable, int titleRes, View view,
                                               DialogInterface.OnClickListener cancel, int cancelRes,
                                               DialogInterface.OnClickListener confirm, int confirmRes) {
        // The title resource is resolved here, so titleRes must be a valid string id.
        return show(context, context.getString(titleRes), null, view, cancel, cancelRes, confirm, confirmRes, cancelable);
    }

    private static AlertDialog show(Context context, String title, String message, View view,
                                    DialogInterface.OnClickListener cancel, int cancelRes,
                                    DialogInterface.OnClickListener confirm, int confirmRes, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setNegativeButton(cancelRes, cancel)
                .setPositiveButton(confirmRes, confirm);
        // An empty title is treated like null and leaves the dialog without a title.
        if (title != null && title.length() > 0) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        if (view != null) builder.setView(view);
        // show must come before getButton below, because the button is only available once the
        // dialog has been shown.
        AlertDialog dialog = builder.show();
        // Replacing the button's click listener skips the automatic dismiss, so the confirm
        // listener must call dismiss itself once the input is accepted. Dialogs without a view or
        // without a confirm listener keep the default behaviour and close on click.
        if (view != null && confirm != null) {
            // 输入类对话框：确定后是否关闭由监听决定
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(v -> confirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        }
        return dialog;
    }

    public static TDialog createTipDialog(Activity activity, String title, String content, Action0 cancel, Action0 confirm) {
        // Uses the app's cancel and confirm string resources as the two button labels.
        return createTipDialog(activity, title, content, activity.getString(R.string.text_btn_cancel),
                activity.getString(R.string.text_btn_confirm), cancel, confirm);
    }

    /**
     * 居中的提示框，左按钮执行cancel，右按钮执行confirm，点击后关闭
     */
    public static TDialog createTipDialog(Activity activity, String title, String content, String cancelText,
                                          String confirmText, Action0 cancel, Action0 confirm) {
        // The activity must be a FragmentActivity, because the dialog is attached through its
        // support fragment manager. The dialog takes 80% of the screen width and cannot be closed
        // by touching outside.
        return new TDialog.Builder(((FragmentActivity) activity).getSupportFragmentManager())
                .setLayoutRes(R.layout.biz_dialog_tip)
                .setScreenWidthAspect(activity, 0.8f)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setOnBindViewListener(holder -> {
                    TextView titleView = holder.getView(R.id.biz_tip_title);
                    titleView.setText(title);
                    // The title view is hidden when the title is null or empty, so the tip shows
                    // only its content.
                    titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
                    ((TextView) holder.getView(R.id.biz_tip_content)).setText(content);
                    ((TextView) holder.getView(R.id.biz_tip_left)).setText(cancelText);
                    ((TextView) holder.getView(R.id.biz_tip_right)).setText(confirmText);
                })
                .addOnClickListener(R.id.biz_tip_left, R.id.biz_tip_right)
                .setOnViewClickListener((holder, view, dialog) -> {
                    // The dialog is dismissed before the action runs, so an action that opens
                    // another dialog does not stack on top of this one. Any click other than the
                    // left button counts as confirm.
                    dialog.dismiss();
                    Action0 action = view.getId() == R.id.biz_tip_left ? cancel : confirm;
                    if (action != null) action.call();
                })
                .create()
                .show();
    }

    /**
     * The dialog's behaviour comes from InputDialog; this method only constructs it and shows it.
     */
    public static void showInputDialog(Context context, String title, String text, InputDialog.OnInputClickListener listener) {
        new InputDialog(context, title, text, listener).show();
    }

    /**
     * 示例照片：纵向排列，点击图片全屏查看
     */
    public static void showSamplePhotoDialog(BaseActivity activity, String title, List<ImageMaterialEntity> list) {
        // Entries that are null or have no url are dropped. Image indices therefore refer to this
        // filtered list, which matches the list that ShowImagesActivity receives.
        ArrayList<String> urls = new ArrayList<>();
        if (list != null) {
            for (ImageMaterialEntity entity : list) {
                if (entity != null && entity.url != null) urls.add(entity.url);
            }
        }
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // Sizes are given in dp and converted with the screen density; at density 2 the padding is
        // 24 px and each image is 400 px tall.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        // There is no bottom padding, because each image already carries a bottom margin equal to
        // the padding.
        container.setPadding(padding, padding, padding, 0);
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density));
            params.bottomMargin = padding;
            container.addView(imageView, params);
            ImageUtils.getInstance().displayNetImageWithError(imageView, urls.get(i));
            final int index = i;
            // The loop index is copied to a final local, so each click opens the viewer at its own
            // image.
            imageView.setOnClickListener(v -> ShowImagesActivity.startActivity(v, urls, index));
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(container);
        // An empty list still shows the dialog, with only the title and the confirm button.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(scrollView)
                .setPositiveButton(R.string.text_btn_confirm, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
