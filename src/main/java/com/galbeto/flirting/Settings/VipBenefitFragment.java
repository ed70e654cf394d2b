/*
 * Displays one page made of an image, a title and text, all read from the arguments that
 * newInstance stores.
 */
package com.galbeto.flirting.Settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.flirting.R;

public class VipBenefitFragment extends android.support.v4.app.Fragment {
    /**
     * Public copies of the arguments, overwritten each time onCreateView runs; until the view is
     * first built they hold default values.
     */
    public int imageRes;
    public String title;
    public String content;

    ImageView imageView;
    TextView titleView;
    TextView contentView;

    /**
     * The page content is kept in the arguments, which survive the fragment being recreated, and
     * onCreateView reads them into the fields each time the view is built.
     */
    public static VipBenefitFragment newInstance(int imageResId, String title, String content) {
        VipBenefitFragment benefitFragment = new VipBenefitFragment();
        Bundle args = new Bundle();
        args.putInt("imageRes", imageResId);
        args.putString("title", title);
        args.putString("content", content);
        benefitFragment.setArguments(args);
        return benefitFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        // Expects arguments from newInstance; a fragment created without them gets null from
        // getArguments and fails here. A missing image key reads as 0.
        imageRes = getArguments().getInt("imageRes");
        title = getArguments().getString("title");
        content = getArguments().getString("content");

        imageView = view.findViewById(R.id.iv_vip);
        titleView = view.findViewById(R.id.tv_vip_title);
        contentView = view.findViewById(R.id.tv_vip_content);

        imageView.setImageResource(imageRes);
        titleView.setText(title);
        contentView.setText(content);
        return view;
    }
}
