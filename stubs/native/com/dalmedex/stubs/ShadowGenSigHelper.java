// Stand-in for the native library "AlianGenSig" behind GenSigHelper: the IM sign-in signature is made
// by a service that cannot be had here, so the signature is a plain token naming the account.
package com.dalmedex.stubs;

import com.dalmedex.android.alian.GenSigHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GenSigHelper.class)
public class ShadowGenSigHelper {

    private static String account;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected static int Init(int sdkAppId, String accountType) {
        return 0;
    }

    @Implementation
    protected static int DoGen(String accountId) {
        account = accountId;
        return accountId == null || accountId.isEmpty() ? 1 : 0;
    }

    @Implementation
    protected static String GetSig() {
        return "sig:" + account;
    }

    @Implementation
    protected static String GetError() {
        return "empty account";
    }
}
