/*
 * Holds an AdWhirl layout and its activity so it can serve as the layout's callback interface. Its
 * generic callback does nothing, and the constructor keeps only the layout and the activity.
 */
package com.dalletia.slots777;

import android.app.Activity;
import android.content.Context;

import com.adwhirl.AdWhirlLayout;

/**
 * Wrapper class for AdWhirlLayout implementing AdWhirlInterface
 */

public class AdwhirlWrapper implements AdWhirlLayout.AdWhirlInterface {

    private AdWhirlLayout mAdWhirlLayout;
    private Activity mActivity;

    public AdwhirlWrapper(final AdWhirlLayout adWhirlLayout, final Activity activity, final Context context) {
        mAdWhirlLayout = adWhirlLayout;
        mActivity = activity;
    }

    public void adWhirlGeneric() {
    }
}
