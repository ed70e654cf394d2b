/*
 * Receives the verification cloud function's result. On success it refetches the current Parse
 * user before handing the result on; an error ends the chain silently.
 */
package com.galbeto.flirting.Utils.billing;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class VerifyCallback implements FunctionCallback<Object> {
    final BillingManager manager;

    VerifyCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void done(Object result, ParseException e) {
        if (e == null) {
            ParseUser.getCurrentUser().fetchInBackground(new UserFetchCallback(this, result));
        }
    }
}
