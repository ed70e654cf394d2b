package com.galbeto.flirting.Settings;

class RechargeVIPTabListener implements net.lucode.hackware.magicindicator.b.a.a_2.a_3 {
    final RechargeVIPActivity activity;

    RechargeVIPTabListener(RechargeVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        this.activity.pager.setCurrentItem(i);
    }
}
