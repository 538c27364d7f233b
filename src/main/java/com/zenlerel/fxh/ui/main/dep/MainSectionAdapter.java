/*
 * Binds MainSection rows using a content layout and a header layout. Headers get nothing bound,
 * and every content row shows the same fixed title.
 */
package com.zenlerel.fxh.ui.main.dep;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;

import java.util.List;

@Deprecated
public class MainSectionAdapter extends BaseSectionQuickAdapter<MainSection,BaseViewHolder>{

    public MainSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, MainSection item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, MainSection item) {
        // The text is the same for every item, whatever its entity holds.
        helper.setText(R.id.tv_title,"考勤管理");

    }
}
