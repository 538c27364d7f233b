/*
 * Wraps a MainMenuEntity as one list row: a header with its title, or a content row.
 */
package com.zenlerel.fxh.ui.main.dep;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.zenlerel.fxh.entity.MainMenuEntity;

@Deprecated
public class MainSection extends SectionEntity<MainMenuEntity>{
    public MainSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MainSection(MainMenuEntity mMainMenuEntity) {
        super(mMainMenuEntity);
    }
}
