/*
 * Final step of coin-pack verification: after the user refetch completes, it passes the cloud
 * function's result as a string to onUserIdReceived.
 */
package com.galbeto.flirting.Utils.billing;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class UserFetchCallback implements GetCallback<ParseObject> {
    final VerifyCallback verifier;
    final Object result;

    UserFetchCallback(VerifyCallback verifier, Object result) {
        this.verifier = verifier;
        this.result = result;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        // This fires even if the fetch failed; only a null result or a null listener stops it.
        if (result != null
                && verifier.manager.listener != null) {
            verifier.manager.listener.onUserIdReceived(result.toString());
        }
    }
}
