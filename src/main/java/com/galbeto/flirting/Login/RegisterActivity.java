/*
 * Registration form reached from LoginActivity, with the login credentials passed as an intent
 * extra. Each field is edited in a separate activity started for a result. The avatar comes from
 * the camera or gallery through EasyImage, and the location comes from the last known fix, with
 * the city filled in by GeocodeCallback. save validates the form, adds the fields to
 * registerParams and uploads the photo. From there PhotoUploadCallback, registerUser,
 * RegisterFunctionCallback and RegisterLoginCallback run in that order to create and sign in the
 * account.
 */
package com.galbeto.flirting.Login;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Settings.ChoiceInterestsActivity;
import com.galbeto.flirting.Settings.EditAgeActivity;
import com.galbeto.flirting.Settings.EditBioActivity;
import com.galbeto.flirting.Settings.EditGenderActivity;
import com.galbeto.flirting.Settings.EditNameActivity;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.ParseCloud;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import pl.aprilapps.easyimage.EasyImage;

public class RegisterActivity extends BaseActivity {


    /**
     * Only when this is true does save send the tags list, so an untouched interests list is never
     * sent.
     */
    boolean interestsChosen = false;
    ImageView avatarView;
    TextView ageView;
    TextView tagsView;
    TextView nameView;
    TextView genderView;
    TextView bioView;
    TextView cityView;
    /**
     * Set by ImagePickCallback; save refuses to proceed while it is null.
     */
    Bitmap avatarBitmap;
    Button signUpButton;
    /**
     * Starts at 0,0 and is replaced only when updateLocation finds a last known fix; save sends
     * whatever is here.
     */
    ParseGeoPoint location = new ParseGeoPoint(0,0);
    ArrayList<String> interests = new ArrayList<>();
    /**
     * Replaced in onCreate by the map LoginActivity passed in, so the registration call carries
     * the login_token, login_id, login_type and device_type gathered at login.
     */
    HashMap<String, Object> registerParams = new HashMap<>();
    Dialog photoDialog;

    /**
     * Created without a Looper argument, so geocode messages are handled on the thread that builds
     * the activity.
     */
    private Handler geocodeHandler = new Handler(new GeocodeCallback(this));

    /**
     * Builds the chooser whose take-photo and gallery entries call changePhoto; if inflation
     * returns null, the dialog is left without content.
     */
    private void setupPhotoDialog(){
        photoDialog = new Dialog(this,R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_custom_layout,null);
        if(view==null)return;
        photoDialog.setContentView(view);
        Window window = photoDialog.getWindow();
        // Anchored to the bottom edge and stretched to full width, with wrap-content height.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //set size
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Code 1002 serves as both the permission request code and the EasyImage type; a grant arrives
     * in onRequestPermissionsResult, which opens the gallery then.
     */
    public void pickFromGallery(){
        // Below API 23 permissions are granted at install, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1002);
            } else {
                EasyImage.openGallery(this, 1002);
            }
        } else {
            EasyImage.openGallery(this, 1002);
        }
    }
    /**
     * Follows the same pattern as pickFromGallery, with code 1001 for both the permission request
     * and the camera intent.
     */
    public void takePhoto(){
//        capture camera photo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1001);
            } else {
                EasyImage.openCamera(this, 1001);
            }
        } else {
            EasyImage.openCamera(this, 1001);
        }
    }
    public void back(View view){
        finish();
    }
    /**
     * Called by PhotoUploadCallback once the avatar file is saved, so image_file in registerParams
     * already refers to a stored file. It then calls "u_register" with the whole map, and
     * RegisterFunctionCallback handles the reply.
     */
    void registerUser(){
        // Generate random UUID.
        String uuid = AppUtils.getPreference("UUID");
        // The id is created once and saved as a preference, so later registrations from this
        // install send the same uuid.
        if(TextUtils.isEmpty(uuid)){
            uuid = UUID.randomUUID().toString();
            AppUtils.savePreference("UUID", uuid);
            registerParams.put("uuid", uuid);
        }else{
            registerParams.put("uuid", uuid);
        }
        ParseCloud.callFunctionInBackground("u_register", registerParams, new RegisterFunctionCallback(this));
    }

    /**
     * Handles both dialog entries by view id; the dialog is dismissed whichever view was tapped,
     * including ids that match neither case.
     */
    public void changePhoto(View view){
       switch (view.getId()){
           case R.id.tv_take_photo:
               takePhoto();
               break;
           case R.id.tv_take_pic:
               pickFromGallery();
               break;
       }
        photoDialog.dismiss();
    }

    /**
     * Passes the current selection so the chooser can show it; the reply arrives as request 99.
     */
    public void choiceInterests(View view){
        Intent intent = new Intent(this, ChoiceInterestsActivity.class);
        intent.putStringArrayListExtra("Intent_Key_Interests", interests);
        startActivityForResult(intent, 99);
    }
    /**
     * Needs fine or coarse location. Without either, it asks (API 23+ only) and returns. A grant
     * on 1003 calls this again. The network provider is read, else GPS. A null last location leaves
     * location unchanged and shows a toast.
     */
    void updateLocation(){
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1003);
            }
            return;
        }
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        // Network is preferred over GPS when both are enabled.
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER)?LocationManager.NETWORK_PROVIDER
                :providers.contains(LocationManager.GPS_PROVIDER)?LocationManager.GPS_PROVIDER:"";
        // Only a cached fix is read; no new location update is requested.
        Location locationInfo = locationManager.getLastKnownLocation(provider);
        if(locationInfo != null){
            location = new ParseGeoPoint(locationInfo.getLatitude(), locationInfo.getLongitude());
            // Packed as latitude then longitude, the order GeocodeCallback reads.
            double[] latLon = new double[2];
            latLon[0] = location.getLatitude();
            latLon[1] = location.getLongitude();
            Message message = geocodeHandler.obtainMessage();
            message.obj = latLon;
            geocodeHandler.sendMessage(message);
        }else{
            AppUtils.showToast("Unknown Location.", Toast.LENGTH_SHORT);
        }

    }
    public void editAvatar(View view){
        photoDialog.show();
    }
    /**
     * Each gotoEdit method except gender sends the current text, and each uses its own request
     * code matched in onActivityResult: 102 age, 101 bio, 108 gender, 103 name.
     */
    public void gotoEditAge(View view){
        Intent intent = new Intent(this, EditAgeActivity.class);
        intent.putExtra("Intent_Key_Age", ageView.getText().toString());
        startActivityForResult(intent, 102);
    }
    public void gotoEditBio(View view){
        Intent intent = new Intent(this, EditBioActivity.class);
        intent.putExtra("Intent_Key_Bio", bioView.getText().toString());
        startActivityForResult(intent, 101);
    }
    public void gotoEditGender(View view){
        Intent intent = new Intent(this, EditGenderActivity.class);
        startActivityForResult(intent, 108);
    }
    public void gotoEditName(View view){
        Intent intent = new Intent(this, EditNameActivity.class);
        intent.putExtra("Intent_Key_Name", nameView.getText().toString());
        startActivityForResult(intent, 103);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK; a cancelled editor falls through to EasyImage, as do the
        // camera and gallery results with codes 1001 and 1002.
        if(requestCode == 99 && resultCode== Activity.RESULT_OK){
            interestsChosen = true;
            // The returned list replaces the old one and is shown joined, so ["music","travel"]
            // shows as "music,travel,".
            interests = data.getStringArrayListExtra("Intent_Key_Interests");
            tagsView.setText(joinInterests(interests));

        }else if(requestCode == 102 && resultCode == Activity.RESULT_OK){
            ageView.setText(data.getStringExtra("Intent_Key_Age"));

        }else if(requestCode == 103 && resultCode == Activity.RESULT_OK){
            nameView.setText(data.getStringExtra("Intent_Key_Name"));

        }else if(requestCode == 108 && resultCode == Activity.RESULT_OK){
            genderView.setText(data.getStringExtra("Intent_Key_Gender"));
        }else if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            bioView.setText(data.getStringExtra("Intent_Key_Bio"));

        }else{
            // ImagePickCallback receives the picked file and sets avatarBitmap.
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImagePickCallback(this));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_register);

        avatarView = (ImageView)findViewById(R.id.riv_avatar);
        ageView = (TextView)findViewById(R.id.tv_age);
        tagsView = (TextView)findViewById(R.id.tv_tags);
        nameView = (TextView)findViewById(R.id.tv_name);
        genderView = (TextView)findViewById(R.id.tv_gender);
        bioView = (TextView)findViewById(R.id.tv_bio);
        cityView = (TextView)findViewById(R.id.tv_city);
        signUpButton = (Button)findViewById(R.id.ib_sign_up);
        // Unchecked cast of the map that LoginActivity.startRegister put in the intent.
        registerParams = (HashMap)getIntent().getSerializableExtra("Intent_Key_Register_Params");
        // The dialog must exist before editAvatar can show it; updateLocation may ask for location
        // permission at once, and a grant returns as 1003.
        setupPhotoDialog();
        updateLocation();

    }

    /**
     * Each code retries the action that asked for it. Only grantResults[0] is checked, but 1003
     * also takes coarse location (grantResults[1]), and a denial shows a toast. Other codes go to
     * super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1001:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openCamera(this, 1001);
                } else {
                    AppUtils.showToast("Please open camera permissions", Toast.LENGTH_SHORT);
                }
                break;
            case 1002:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openGallery(this, 1002);
                } else {
                    AppUtils.showToast("Please open external storage permissions", Toast.LENGTH_SHORT);
                }
                break;
            case 1003:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    updateLocation();
                } else {
                    AppUtils.showToast("Please open location permissions", Toast.LENGTH_SHORT);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a toast first; updateLocation may then return early to ask for permission, or show its
     * own toast if no fix is cached.
     */
    public void refresLocation(View view){
        AppUtils.showToast("refreshing current location...", Toast.LENGTH_SHORT);
        updateLocation();
    }

    /**
     * Checks run in the order avatar, age, name, and stop at the first failure with a toast before
     * any state changes. Age must parse as an integer from 18 to 60 inclusive: "17" and "61" are
     * rejected, while "18" and "60" pass.
     */
    public void save(View view){
        if(avatarBitmap==null){
            AppUtils.showToast("please upload your avatar.", Toast.LENGTH_SHORT);
            return;
        }
        String ageString = ageView.getText().toString();
        int age = 0;
        if(TextUtils.isEmpty(ageString)){

            AppUtils.showToast("Age Empty", Toast.LENGTH_SHORT);
            return;

        }else{
            age = Integer.parseInt(ageString);
            if(age > 60 || age < 18){
                AppUtils.showToast("Age Illegal", Toast.LENGTH_SHORT);
                return;
            }
        }

        if(TextUtils.isEmpty(nameView.getText().toString())) {

            AppUtils.showToast("empty name.", Toast.LENGTH_SHORT);
            return;
        }

        // Disabled so a second tap cannot start another upload; PhotoUploadCallback or
        // RegisterFunctionCallback re-enables it on failure.
        signUpButton.setEnabled(false);


        AppUtils.showToast("Registering personal information, please wait a minute.", Toast.LENGTH_SHORT);
        LoadingDialog.showLoading(this);
        registerParams.put("age", age);
        // Any text other than "Male" in any letter case, including an empty field, is sent as 2.
        if(genderView.getText().toString().equalsIgnoreCase("Male")){
            registerParams.put("gender", 1);
        }else{
            registerParams.put("gender", 2);
        }
        registerParams.put("name", nameView.getText().toString());
        registerParams.put("bio", bioView.getText().toString());

        // Sent even when no fix was found, in which case it is still 0,0.
        registerParams.put("loc", location);
        // city is omitted when geocoding never filled the field.
        if(!TextUtils.isEmpty(cityView.getText().toString())){
            registerParams.put("city", cityView.getText().toString());
        }
        if(interestsChosen){
            registerParams.put("tags", interests);
        }
        // The bitmap is encoded by AppUtils.bitmapToBytes, and the ParseFile is put in the map
        // before saving, so registerUser sends the file once PhotoUploadCallback reports it saved.
        ParseFile file = new ParseFile("photo.jpg", AppUtils.bitmapToBytes(avatarBitmap));
        registerParams.put("image_file", file);

        file.saveInBackground(new PhotoUploadCallback(this));
    }

    /**
     * Appends each tag followed by a comma, so ["a","b"] gives "a,b,".
     */
    String joinInterests(ArrayList<String> tagsArray){
        String tags = "";
        for(String tag: tagsArray){
            tags += tag + ",";
        }
        return tags;
    }
}
