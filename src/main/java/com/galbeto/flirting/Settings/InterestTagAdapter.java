/*
 * Renders each interest as an item_tag text view and recolors it as the tag layout selects or
 * deselects it. A selected tag gets a yellow fill and white text. An unselected tag gets a white
 * fill and dark text.
 */
package com.galbeto.flirting.Settings;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeto.flirting.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

// item_tag shows an unselected tag; a selected one is white text on a filled yellow box.
class InterestTagAdapter extends TagAdapter<String> {
    final ChoiceInterestsActivity activity;

    InterestTagAdapter(ChoiceInterestsActivity activity, List<String> datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // attachToRoot is false so the flow layout adds the view itself while still getting layout
        // params from its parent.
        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false);
        tv.setText(s);
        return tv;
    }

    @Override
    public void onSelected(int position, View view) {
        // The tag layout calls this and unSelected whenever a tag's state changes, including on
        // setSelectedList.
        showState((TextView) view, true);
    }

    @Override
    public void unSelected(int position, View view) {
        showState((TextView) view, false);
    }

    void showState(TextView tv, boolean selected) {
        int yellow = activity.getResources().getColor(R.color.colorYellow);
        ((GradientDrawable) tv.getBackground().mutate()).setColor(selected ? yellow : Color.WHITE);
        tv.setTextColor(selected ? Color.WHITE : activity.getResources().getColor(R.color.text_color_dark));
    }
}
