/*
 * Fills the say-hi flow layout with one avatar tag per user. Each tag's check icon flips between
 * the chosen and unchosen drawables as the flow layout selects or deselects it. Each view is
 * inflated from item_say_hi, and the avatar is loaded with Glide, center-cropped, from the user's
 * photo_tiny_url.
 */
package com.galbeto.flirting.MainSocial;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galbeto.flirting.NaughtyChatApplication;
import com.galbeto.flirting.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseUser;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class SayHiTagAdapter extends TagAdapter<ParseUser> {
  final MainActivity activity;

  SayHiTagAdapter(MainActivity mainActivity, List list) {
    super(list);
    this.activity = mainActivity;
  }

  @Override
  public void unSelected(int position, View view) {
    super.unSelected(position, view);
    ((RoundedImageView) view.findViewById(R.id.riv_say_hi_choose)).setImageResource(R.drawable.icon_hi_unchoose);
  }

  @Override
  public View getView(FlowLayout parent, int position, ParseUser user) {
    // Inflation and image loading use the application context rather than the activity held in
    // this adapter.
    FrameLayout itemView = (FrameLayout) LayoutInflater.from(NaughtyChatApplication.getContext()).inflate(R.layout.item_say_hi, parent, false);
    RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.riv_say_hi_avatar);
    String url = (String) user.get("photo_tiny_url");
    com.bumptech.glide.Glide.with(NaughtyChatApplication.getContext()).load(url).centerCrop().into(imageView);
    return itemView;
  }

  @Override
  public void onSelected(int position, View view) {
    // The base implementation runs first. After that only the chosen-mark image changes, and the
    // loaded avatar is left alone.
    super.onSelected(position, view);
    ((RoundedImageView) view.findViewById(R.id.riv_say_hi_choose)).setImageResource(R.drawable.icon_hi_choose);
  }
}
