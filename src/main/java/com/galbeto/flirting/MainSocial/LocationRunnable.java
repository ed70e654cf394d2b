/*
 * Wraps MainSocialFragment.loadLocation as a Runnable so onCreate can post it with a 300 ms delay.
 */
package com.galbeto.flirting.MainSocial;

class LocationRunnable implements Runnable {

    final MainSocialFragment fragment;

    LocationRunnable(MainSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadLocation();
    }
}
