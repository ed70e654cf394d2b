/*
 * Builds one benefit page per entry of the VIP benefit arrays and keeps a circle indicator in step
 * with the pager. The subscribe button launches a subscription purchase for "com.flirting.vip".
 * Its result returns through onActivityResult to the billing helper, then to
 * VipPurchaseFinishedListener. The helper is disposed when the activity is destroyed.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.FragmentListPagerAdapter;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Utils.billing.BillingManager;
import com.galbeto.flirting.Utils.iab.BillingClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import java.util.ArrayList;

// VIP screen: benefit pages and a subscribe button. The caller gets RESULT_OK once the subscription is registered.
public class RechargeVIPActivity extends FragmentActivity {
    public String TAG = RechargeVIPActivity.class.getSimpleName();

    ViewPager pager;
    BillingManager billingManager;
    /**
     * Shared by every VipPurchaseFinishedListener created here, which forwards each purchase
     * outcome to it.
     */
    PurchaseListener purchaseListener = new PurchaseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_vip);
        pager = findViewById(R.id.pager);

        ArrayList<Fragment> pages = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.vip_benefit_titles);
        String[] contents = getResources().getStringArray(R.array.vip_benefit_contents);
        TypedArray images = getResources().obtainTypedArray(R.array.vip_benefit_images);
        // The titles array sets the page count, so contents and images need at least as many
        // entries; getResourceId gives 0 for a missing image.
        for (int i = 0; i < titles.length; i++) {
            pages.add(VipBenefitFragment.newInstance(images.getResourceId(i, 0), titles[i], contents[i]));
        }
        // A TypedArray must be recycled once read.
        images.recycle();
        pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new RechargeVipPageListener(this));

        CircleNavigator navigator = new CircleNavigator(this);
        // One circle per page, matching the pager's page count.
        navigator.setCircleCount(pages.size());
        navigator.setCircleColor(Color.WHITE);
        navigator.setCircleClickListener(new RechargeVIPTabListener(this));
        MagicIndicator indicator = findViewById(R.id.vip_indicator);
        indicator.setNavigator(navigator);
        // bind makes the indicator follow the pager's scrolling and page changes.
        ViewPagerHelper.bind(indicator, pager);

        // Setup also restores a subscription the user already owns.
        billingManager = new BillingManager(new VipPurchaseFinishedListener(this));
        billingManager.setupHelper();
    }

    public void subscribe(View view) {
        try {
            // Request code 10001 is the code onActivityResult later hands back to the helper to
            // match the purchase result.
            billingManager.getHelper().launchPurchaseFlow(this, "com.flirting.vip", BillingClient.ITEM_TYPE_SUBS,
                    10001, new VipPurchaseFinishedListener(this), "");
        } catch (BillingClient.IabAsyncInProgressException | IllegalStateException e) {
            // An operation already running or billing not set up throws here, so the user gets a
            // toast instead.
            purchaseNotDone();
        }
    }

    public void close(View view) {
        finish();
    }

    void purchaseNotDone() {
        AppUtils.showToast(getString(R.string.vip_purchase_not_done), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns false for a request code that is not its purchase flow's, so other
        // results still reach the superclass.
        if (!billingManager.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dispose drops pending billing callbacks and any purchase listener, so nothing is
        // reported to the destroyed activity.
        billingManager.getHelper().dispose();
    }
}
