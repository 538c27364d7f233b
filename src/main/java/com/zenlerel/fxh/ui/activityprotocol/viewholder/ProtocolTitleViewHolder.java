/*
 * Holds a three-line title block that createView appends to a parent. The setters fill each line,
 * and setDescText replaces the third line with a fixed agreement preamble built around a level
 * name. Calls chain on the returned holder, and the last write to the third view wins.
 */
package com.zenlerel.fxh.ui.activityprotocol.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class ProtocolTitleViewHolder extends CommonViewHolder {

    @BindView(R.id.textView1)
    TextView mTextView1;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.textView3)
    TextView mTextView3;

    /**
     * TextUtils.isEmpty treats null and "" alike, so a null argument shows as an empty line rather
     * than reaching setText.
     */
    public ProtocolTitleViewHolder setTextView1Text(String mText) {
        mTextView1.setText(TextUtils.isEmpty(mText) ? "" : mText);
        return this;
    }

    public ProtocolTitleViewHolder setTextView2Text(String mText) {
        mTextView2.setText(TextUtils.isEmpty(mText) ? "" : mText);
        return this;
    }

    public ProtocolTitleViewHolder setTextView3Text(String mText) {
        mTextView3.setText(TextUtils.isEmpty(mText) ? "" : mText);
        return this;
    }

    public ProtocolTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Builds the agreement preamble with levelName inserted twice, once after the negotiation part
     * and once after the policy part. It overwrites anything setTextView3Text put in the third
     * view. A null levelName is concatenated as the text "null".
     */
    public void setDescText(String levelName) {
        String groupPart = "经示例商贸集团";
        String negotiationPart = "(简称:示例商贸)与甲、乙双方友好协商，按照示例商贸";
        String policyPart = "核心终端销售政策指导本着互惠互利、公平公正的原则，就示例商贸经销";
        String subjectPart = "产品在乙方店内销售、陈列、活动开展等事宜达成如下协议: ";
        // For example, with levelName "A" the text reads group, negotiation, A, policy, A,
        // subject, in that order, with no separators added.
        String preamble = groupPart + negotiationPart + levelName + policyPart + levelName + subjectPart;

        mTextView3.setText(preamble);
    }

    /**
     * The row is inflated against parent for its layout params, then added to it explicitly.
     */
    public static ProtocolTitleViewHolder createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_protocol_title_layout, parent, false);
        parent.addView(view);
        return new ProtocolTitleViewHolder(view);
    }
}
