/*
 * Generic host activity: it inflates a layout that has a toolbar and instantiates the fragment
 * class named in the intent, passing all extras to it as arguments.
 */
package com.biz.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.biz.http.R;
import com.biz.util.IntentBuilder;

/**
 * IntentBuilder.startParentActivity打开的宿主页面：toolbar + line + frame_holder，
 * 显示extra IntentBuilder.KEY_FRAGMENT指定的Fragment，其余extras作为它的arguments
 */
public class BaseParentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        String fragmentName = getIntent().getStringExtra(IntentBuilder.KEY_FRAGMENT);
        // Skipped on recreation because the FragmentManager restores the fragment itself; adding
        // it again would stack a second copy.
        if (savedInstanceState == null && fragmentName != null) {
            // Fragment.instantiate needs a public no-argument constructor. The class name also
            // serves as the tag, so findFragmentByTag(fragmentName) finds the fragment.
            Fragment fragment = Fragment.instantiate(this, fragmentName, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, fragment, fragmentName)
                    .commit();
        }
    }
}
