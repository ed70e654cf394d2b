/*
 * Enforces a limit of five chosen interests on the tag layout of a ChoiceInterestsActivity, using
 * that activity's allInterests and selectedInterests lists.
 */
package com.galbeto.flirting.Settings;

import android.view.View;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

// Keeps selectedInterests in step with the taps; a tap past the limit is undone with a toast.
class InterestLimitListener implements TagFlowLayout.OnTagClickListener {
    final ChoiceInterestsActivity activity;

    InterestLimitListener(ChoiceInterestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The tag position indexes allInterests, so the tags must be built from that list in the
        // same order.
        String interest = activity.allInterests.get(position);
        // remove returns true only if the interest was selected, so a tap on a selected tag clears
        // it.
        if (activity.selectedInterests.remove(interest)) {
            return true;
        }
        // For example, with 4 chosen the fifth is added; with 5 chosen the next tap falls through.
        if (activity.selectedInterests.size() < 5) {
            activity.selectedInterests.add(interest);
            return true;
        }
        AppUtils.showToast("You can choose up to 5 interests.", Toast.LENGTH_SHORT);
        // Selected positions are rebuilt from names with indexOf, so the layout shows exactly the
        // five kept interests again.
        Set<Integer> selectedSet = new HashSet<>();
        for (String tag : activity.selectedInterests) {
            selectedSet.add(activity.allInterests.indexOf(tag));
        }
        activity.tagLayout.getAdapter().setSelectedList(selectedSet);
        return true;
    }
}
