// Stand-in for the native call-centre libraries "xnrtc" and "QTBServiceAndroid": a Robolectric shadow
// of NativeQTBContextRegistry that loads no library and keeps the registered context.
package com.dalmedex.stubs;

import android.content.Context;

import com.dalmedex.android.qtb.NativeQTBContextRegistry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeQTBContextRegistry.class)
public class ShadowNativeQTBContextRegistry {

    static Context context;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void register(Context ctx) {
        context = ctx;
    }
}
