/*
 * Final step of VIP registration: once the user refetch ends, successful or not, the listener is
 * told about the registered purchase.
 */
package com.galbeto.flirting.Utils.billing;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class UserRefreshCallback implements GetCallback<ParseObject> {
    final VipRegisterCallback registration;

    UserRefreshCallback(VipRegisterCallback registration) {
        this.registration = registration;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if (registration.manager.listener != null)
            registration.manager.listener.onPurchaseRegistered(registration.purchase);
    }
}
