/*
 * Shows a bottom dialog with a title and a non-cyclic wheel listing the labels of the given
 * PickerEntity items, and reports the one picked. The bind listener fills the views when the
 * dialog is built. The click listener later reads the wheel's position back through the same view
 * holder, so the chosen entity is found by its index in data.
 */
package com.zenlerel.fxh.utils;

import android.view.Gravity;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.biz.base.BaseActivity;
import com.biz.util.LogUtil;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.PickerEntity;
import com.timmy.tdialog.TDialog;

import java.util.List;

import rx.functions.Action1;

public class PickerUtils {

    /**
     * data supplies both the wheel labels and the lookup on confirm, so it must keep its order
     * while the dialog is open; mAction1 runs only on confirm, not on cancel or on an outside tap.
     */
    public static void createListDialog(BaseActivity mActivity, String title, final List<? extends PickerEntity> data, Action1<PickerEntity> mAction1) {
        new TDialog.Builder(mActivity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_list_layout)
                .setGravity(Gravity.BOTTOM)
                 //屏幕宽度的比例
                .setScreenWidthAspect(mActivity, 1.0f)
                // 点击空白处 Dialog是否消失
                .setCancelableOutside(true)
                .setOnBindViewListener(viewHolder -> {
                    TextView textView = viewHolder.getView(R.id.tv_title);
                    textView.setText(title);
                    WheelView wheelView = viewHolder.getView(R.id.wheelview);
                    wheelView.setCyclic(false);
                    wheelView.setCurrentItem(0);//初始化时显示的数据
                    // The wheel shows each entity's getItem() text instead of its toString; an
                    // entity whose getItem() returns a city name shows that name.
                    wheelView.setAdapter(new ArrayWheelAdapter(data){
                        @Override
                        public String getItem(int index) {
                            return data.get(index).getItem();
                        }
                    });
                    // Scrolling only logs the entity under the wheel; the choice is read again
                    // when the user confirms.
                    wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            LogUtil.print(data.get(index));
                        }
                    });

                })
                .addOnClickListener(R.id.btn_cancel,R.id.tv_title,R.id.btn_ok)
                .setOnViewClickListener((viewHolder, view, tDialog)-> {
                 //可以通过ViewHolder找到相关控件，进行相应操作。
                    tDialog.dismiss();
                    // Every registered click, the title included, dismisses the dialog first; only
                    // btn_ok then passes on the entity at the wheel's current index, so position 2
                    // hands data.get(2) to mAction1.
                    switch (view.getId()) {
                        case R.id.btn_ok:
                            WheelView wheelView = viewHolder.getView(R.id.wheelview);
                            int position = wheelView.getCurrentItem();
                            mAction1.call(data.get(position));
                            break;
                    }
                })
                .create().show();
    }

}
