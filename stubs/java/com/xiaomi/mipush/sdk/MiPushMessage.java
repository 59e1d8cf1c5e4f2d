// Stand-in for MiPush (com.xiaomi.mipush.sdk), which no registry serves: push is a service that
// cannot be had here.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
}
