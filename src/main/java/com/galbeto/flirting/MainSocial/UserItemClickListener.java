/*
 * Opens UserDetailActivity for a tapped grid cell. It passes the user at that position and the
 * fragment's current location. When the avatar has loaded, it also passes a compressed JPEG copy
 * of the avatar as a byte array.
 */
package com.galbeto.flirting.MainSocial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.MainSocial.UserDetail.UserDetailActivity;
import com.galbeto.flirting.R;

import java.io.ByteArrayOutputStream;

class UserItemClickListener implements MainSocialAdapter.OnItemClickListener {
  final BaseUserListFragment fragment;

  UserItemClickListener(BaseUserListFragment baseUserListFragment) {
    this.fragment = baseUserListFragment;
  }

  @Override
  public void onItemClick(View view, int position) {
    Intent intent = new Intent(this.fragment.getContext(), UserDetailActivity.class);
    // position indexes the fragment's shared users list, the same list the adapter displays.
    intent.putExtra("Intent_Key_User_Detail", this.fragment.users.get(position));
    intent.putExtra("DistanceParseGeoPoint", this.fragment.location);

    ImageView avatarImageView = (ImageView) view.findViewById(R.id.iv_avatar);
    // When the avatar image has not loaded yet, the bitmap extra is simply absent.
    if (avatarImageView.getDrawable() != null) {
      Bitmap selectedImage = AppUtils.drawableToBitmap(avatarImageView.getDrawable());
      ByteArrayOutputStream bs = new ByteArrayOutputStream();
      // Quality 30 on the 0 to 100 JPEG scale keeps the byte array small, since intent extras have
      // a limited size.
      selectedImage.compress(Bitmap.CompressFormat.JPEG, 30, bs);
      intent.putExtra("Intent_Key_Bitmap_Avatar", bs.toByteArray());
    }

    this.fragment.startActivity(intent);

  }
}
