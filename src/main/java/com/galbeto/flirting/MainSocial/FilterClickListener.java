/*
 * Starts the filter screen for a result when the social fragment's filter button is tapped.
 */
package com.galbeto.flirting.MainSocial;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class FilterClickListener implements View.OnClickListener {

    final MainSocialFragment fragment;

    FilterClickListener(MainSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), FilterMainSocialActivity.class);
        // Request code 98 must match the check in MainSocialFragment.onActivityResult, which
        // refreshes the tab lists on RESULT_OK.
        fragment.startActivityForResult(intent, 98);

        Log.d(fragment.TAG, "jdoe filter: 筛选条件");
    }
}
