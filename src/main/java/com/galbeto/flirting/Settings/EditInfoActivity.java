/*
 * Lets the signed-in user edit their profile. Fields are filled from the cached Parse user and
 * edited in child screens or pickers whose results come back through onActivityResult. Camera,
 * gallery and location access first pass runtime permission checks, and each request code routes
 * its result back to the same action. save sends only the fields that differ from the stored user,
 * and uploads a chosen photo first when there is one. The profile call and the location Handler
 * each report through a callback object that holds this activity.
 */
package com.galbeto.flirting.Settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.ParseCloud;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import pl.aprilapps.easyimage.EasyImage;

public class EditInfoActivity extends BaseActivity {

    /**
     * These views are bound in onCreate before loadUserInfo writes to them, and save later
     * compares their text against the stored user fields.
     */
    ImageView avatarView;
    TextView ageView;
    TextView tagsView;
    TextView nameView;
    TextView bioView;
    TextView cityView;
    /**
     * Set only when the interests picker returns OK, so save sends tags only then and does not
     * resend the list loaded from the user.
     */
    boolean interestsChanged = false;
    /**
     * Stays (0, 0) until requestLocation reads a last known fix; save sends it as loc together
     * with a changed city.
     */
    ParseGeoPoint location = new ParseGeoPoint(0, 0);
    /**
     * When non-null, save uploads it as photo.jpg and adds the file to the profile parameters.
     */
    Bitmap selectedBitmap;
    Dialog photoDialog;

    /**
     * Starts empty and is replaced by the stored tags or by the picker result; it is also handed
     * to the picker as its starting list.
     */
    ArrayList<String> interests = new ArrayList<>();

    /**
     * Receives the double array of latitude and longitude that requestLocation posts; the callback
     * is given this activity.
     */
    private Handler handler = new Handler(new LocationMessageCallback(this));

    /**
     * Builds the photo source dialog once in onCreate; editAvatar shows it and changePhoto
     * dismisses it. It sits at the bottom of the window at full width, and its height follows its
     * content.
     */
    private void setupPhotoDialog() {
        photoDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_custom_layout, null);
        if (view == null) {
            return;
        }
        photoDialog.setContentView(view);
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.setWindowAnimations(R.style.main_menu_animStyle);//设置动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the collected changes to the Parse cloud function modify_profile in the background;
     * the result goes to EditInfoFunctionCallback, which holds this activity.
     */
    void modifyProfile(HashMap<String, Object> param) {
        ParseCloud.callFunctionInBackground("modify_profile", param, new EditInfoFunctionCallback(this));
    }

    /**
     * On API 23 and up only CAMERA is checked, but both CAMERA and external storage write are
     * requested under 1001, and a grant opens the camera. Below 23 permissions are granted at
     * install time, so the camera opens directly. 1001 is also passed to EasyImage as the type.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.
                    CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                EasyImage.openCamera(this, 1001);
            }
        } else {
            EasyImage.openCamera(this, 1001);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Age is shown through string concatenation, the same form save compares against, so an
     * untouched age is not sent. Tags replace interests only when the user has them.
     */
    void loadUserInfo() {
        ParseObject currentUser = ParseUser.getCurrentUser();
        String avatarUrl = (String) currentUser.get("photo_url");
        com.bumptech.glide.Glide.with(this).load(avatarUrl).centerCrop().into(avatarView);
        nameView.setText((String) currentUser.get("name"));
        ageView.setText(currentUser.get("age") + "");

        cityView.setText((String) currentUser.get("ct"));
        bioView.setText(currentUser.getString("bio"));
        if (currentUser.get("tags") != null) {
            interests = (ArrayList<String>) currentUser.get("tags");
            tagsView.setText(joinInterests(interests));
        }


    }

    /**
     * Handles both dialog options, chosen by view id; the dialog is dismissed after any click,
     * including one from another id.
     */
    public void changePhoto(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                requestCamera();
                break;
            case R.id.tv_take_pic:
                requestStoragePermission();
                break;
            default:
                break;
        }
        photoDialog.dismiss();
    }

    /**
     * The picker's answer returns under request code 99 with the same extra key.
     */
    public void choiceInterests(View view) {
        Intent intent = new Intent(this, ChoiceInterestsActivity.class);
        intent.putStringArrayListExtra("Intent_Key_Interests", interests);
        startActivityForResult(intent, 99);
    }

    /**
     * Continues when either fine or coarse location is granted. With neither, API 23 and up asks
     * for both under 1003, and a grant calls this method again from onRequestPermissionsResult;
     * older versions just return.
     */
    void requestLocation() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        1003);
            }
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);

        // The network provider is preferred over GPS when both are enabled. Only the last known
        // fix is read and no updates are requested.
        String locationProvider = "";
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        //获取Location
        Location location = locationManager.getLastKnownLocation(locationProvider);
        // A null fix leaves the location field unchanged and only shows a toast.
        if (location != null) {
            //不为空
            this.location = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

            // The fix is posted as a plain array with latitude first, e.g. {31.2, 121.5}.
            double[] loc = {this.location.getLatitude(), this.location.getLongitude()};
            Message m = handler.obtainMessage();
            m.obj = loc;
            handler.sendMessage(m);
        } else {
            AppUtils.showToast("Unknown Location.", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the dialog built in onCreate; its options call changePhoto.
     */
    public void editAvatar(View view) {
        photoDialog.show();
    }

    /**
     * Each edit screen gets the displayed text and returns the new value under the same extra key:
     * age uses 102, bio 101, name 103. The view changes only on RESULT_OK.
     */
    public void gotoEditAge(View view) {
        Intent intent = new Intent(this, EditAgeActivity.class);
        intent.putExtra("Intent_Key_Age", ageView.getText().toString());
        startActivityForResult(intent, 102);
    }

    public void gotoEditBio(View view) {
        Intent intent = new Intent(this, EditBioActivity.class);
        intent.putExtra("Intent_Key_Bio", bioView.getText().toString());
        startActivityForResult(intent, 101);
    }

    public void gotoEditName(View view) {
        Intent intent = new Intent(this, EditNameActivity.class);
        intent.putExtra("Intent_Key_Name", nameView.getText().toString());
        startActivityForResult(intent, 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 99 and 101 to 103 are handled here only with RESULT_OK.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            interestsChanged = true;
            interests = data.getStringArrayListExtra("Intent_Key_Interests");
            tagsView.setText(joinInterests(interests));
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            ageView.setText(data.getStringExtra("Intent_Key_Age"));
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            nameView.setText(data.getStringExtra("Intent_Key_Name"));
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            bioView.setText(data.getStringExtra("Intent_Key_Bio"));
        } else {
            // Every other result, including a cancelled edit, is handed to EasyImage with a
            // PhotoPickCallback that holds this activity.
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new PhotoPickCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the layout is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_edit_info);

        // Views are bound before loadUserInfo fills them and before the photo dialog can be shown;
        // location is requested last.
        avatarView = findViewById(R.id.riv_avatar);
        ageView = findViewById(R.id.tv_age);
        tagsView = findViewById(R.id.tv_tags);
        nameView = findViewById(R.id.tv_name);
        bioView = findViewById(R.id.tv_bio);
        cityView = findViewById(R.id.tv_city);

        loadUserInfo();
        setupPhotoDialog();

        requestLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Only the first result is checked for CAMERA (1001); 1003 takes fine or coarse
                // location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openCamera(this, 1001);
                } else {
                    AppUtils.showToast("Please open camera permissions", Toast.LENGTH_SHORT);
                }
                break;
            // 1002 comes from requestStoragePermission, and a grant opens the gallery.
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openGallery(this, 1002);

                } else {
                    AppUtils.showToast("Please open external storage permissions", Toast.LENGTH_SHORT);
                }
                break;
            case 1003:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocation();
                } else {
                    AppUtils.showToast("Please open location permissions", Toast.LENGTH_SHORT);
                }
                break;
            // Any other code goes to the base activity.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Re-reads the last known fix through the same permission flow, so a missing permission is
     * requested again on API 23 and up.
     */
    public void refresLocation(View view) {
        AppUtils.showToast("refreshing current location...", Toast.LENGTH_SHORT);
        requestLocation();
    }


    /**
     * Puts only the fields that differ from the stored user into params. Any validation failure
     * returns before anything is sent, even when other fields have changed.
     */
    public void save(View view) {
        ParseObject currentUser = ParseUser.getCurrentUser();
        HashMap<String, Object> params = new HashMap();
        // An unchanged name skips the empty check.
        if (!nameView.getText().toString().equals((String) currentUser.get("name"))) {
            if (TextUtils.isEmpty(nameView.getText().toString())) {
                AppUtils.showToast("Name empty.", Toast.LENGTH_SHORT);
                return;
            } else {
                params.put("name", nameView.getText().toString());
            }
        }

        // City and loc are sent only when the user already has a stored city and the shown city
        // differs. loc is the last fix or (0, 0).
        if (currentUser.get("ct") != null) {
            if (!cityView.getText().toString().equals((String) currentUser.get("ct"))) {
                params.put("city", cityView.getText().toString());
                params.put("loc", location);
            }
        }

        if (!bioView.getText().toString().equals(currentUser.getString("bio"))) {
            params.put("bio", bioView.getText().toString());
        }

        // A changed age must be non-empty and from 18 to 60 inclusive: "17" stops here with a
        // toast, and "60" is accepted and sent as an int.
        if (!ageView.getText().toString().equals(currentUser.get("age") + "")) {
            if (TextUtils.isEmpty(ageView.getText().toString())) {
                AppUtils.showToast("Age empty.", Toast.LENGTH_SHORT);
                return;
            }
            int age = Integer.parseInt(ageView.getText().toString());

            if (age < 18 || age > 60) {
                AppUtils.showToast("Age Illegal.", Toast.LENGTH_SHORT);
                return;
            }

            params.put("age", Integer.parseInt(ageView.getText().toString()));
        }

        if (interestsChanged) {
            params.put("tags", interests);
        }

        // With a new photo the file is uploaded first, and EditInfoSaveCallback receives params,
        // which already hold the file. The loading dialog is shown before either background call.
        if (selectedBitmap != null) {
            ParseFile file = new ParseFile("photo.jpg", AppUtils.bitmapToBytes(selectedBitmap));
            params.put("image_file", file);

            LoadingDialog.showLoading(this);

            file.saveInBackground(new EditInfoSaveCallback(this, params));
        } else if (params.size() > 0) {
            LoadingDialog.showLoading(this);
            modifyProfile(params);
        } else {
            AppUtils.showToast("No personal information has been modified.", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Same shape as requestCamera, but it checks and requests only external storage write under
     * code 1002 and opens the gallery instead.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
            } else {
                EasyImage.openGallery(this, 1002);
            }
        } else {
            EasyImage.openGallery(this, 1002);
        }
    }

    /**
     * Appends a comma after every item, so ["music", "travel"] gives "music,travel," and an empty
     * list gives an empty string.
     */
    String joinInterests(ArrayList<String> arr) {
        String joined = "";
        for (Iterator<String> iterator = arr.iterator(); iterator.hasNext(); ) {
            String s = iterator.next();
            joined += s + ",";
        }
        return joined;
    }
}
