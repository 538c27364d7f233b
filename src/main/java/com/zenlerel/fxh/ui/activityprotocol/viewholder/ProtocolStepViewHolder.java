/*
 * Shows a three-stage progress indicator. setStep marks the stages up to the given number with the
 * checked drawable and dark text, and leaves the later stages as gray dots with light text.
 * createView builds the holder and attaches it to its parent, and setStep can then be called again
 * to move the indicator. A call with 1, 2 or 3 rewrites all six views.
 */
package com.zenlerel.fxh.ui.activityprotocol.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class ProtocolStepViewHolder extends CommonViewHolder {
    @BindView(R.id.imageView1)
    ImageView mImageView1;
    @BindView(R.id.imageView2)
    ImageView mImageView2;
    @BindView(R.id.imageView3)
    ImageView mImageView3;
    @BindView(R.id.textView1)
    TextView mTextView1;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.textView3)
    TextView mTextView3;

    /**
     * Only 1, 2 and 3 are handled; any other value, such as 0 or 4, changes nothing and leaves
     * whatever the previous call set. For step 2, images 1 and 2 get the checked drawable and
     * image 3 stays a gray dot, while texts 1 and 2 use color_333333 and text 3 uses color_999999.
     */
    public ProtocolStepViewHolder setStep(int step){
        if (step == 1){
            mImageView1.setBackgroundResource(R.drawable.vector_protocol_step_checked);
            mImageView2.setBackgroundResource(R.drawable.shape_gray_dot);
            mImageView3.setBackgroundResource(R.drawable.shape_gray_dot);
            mTextView1.setTextColor(getColors(R.color.color_333333));
            mTextView2.setTextColor(getColors(R.color.color_999999));
            mTextView3.setTextColor(getColors(R.color.color_999999));
        }else if (step == 2){
            mImageView1.setBackgroundResource(R.drawable.vector_protocol_step_checked);
            mImageView2.setBackgroundResource(R.drawable.vector_protocol_step_checked);
            mImageView3.setBackgroundResource(R.drawable.shape_gray_dot);
            mTextView1.setTextColor(getColors(R.color.color_333333));
            mTextView2.setTextColor(getColors(R.color.color_333333));
            mTextView3.setTextColor(getColors(R.color.color_999999));
        }else if (step == 3){
            mImageView1.setBackgroundResource(R.drawable.vector_protocol_step_checked);
            mImageView2.setBackgroundResource(R.drawable.vector_protocol_step_checked);
            mImageView3.setBackgroundResource(R.drawable.vector_protocol_step_checked);
            mTextView1.setTextColor(getColors(R.color.color_333333));
            mTextView2.setTextColor(getColors(R.color.color_333333));
            mTextView3.setTextColor(getColors(R.color.color_333333));
        }
        return this;
    }


    /**
     * ButterKnife fills the six annotated fields here, so setStep must not run before the
     * constructor finishes.
     */
    public ProtocolStepViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ProtocolStepViewHolder createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_protocol_step_layout, parent, false);
        parent.addView(view);
        return new ProtocolStepViewHolder(view);
    }
}
