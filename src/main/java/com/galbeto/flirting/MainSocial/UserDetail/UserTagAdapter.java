/*
 * Turns each tag string of the viewed user into a TextView for the TagFlowLayout in
 * UserDetailActivity. The flow layout calls getView for each position; getView inflates the item
 * layout and overrides its text colour and background with the activity's resources.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeto.flirting.NaughtyChatApplication;
import com.galbeto.flirting.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class UserTagAdapter extends TagAdapter<String> {

    final UserDetailActivity activity;

    UserTagAdapter(UserDetailActivity activity, List<String> datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Inflation uses the application context, while colour and background come from the
        // activity. With attachToRoot false, the flow layout itself adds the returned view.
        TextView tv = (TextView) LayoutInflater.from(NaughtyChatApplication.getContext())
                .inflate(R.layout.item_tag, parent, false);

        tv.setTextColor(activity.getResources().getColor(R.color.colorYellow));
        tv.setBackground(activity.getResources().getDrawable(R.drawable.button_rect_white));

        tv.setText(s);
        return tv;
    }
}
