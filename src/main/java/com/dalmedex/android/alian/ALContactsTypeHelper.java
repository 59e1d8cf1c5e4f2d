package com.dalmedex.android.alian;

import android.util.Patterns;

/**
 * Tells the contact type of a caller from the form of its identity: agent accounts have the form
 * of an e-mail address and are colleagues; anything else is a stranger until the app knows better.
 */
public class ALContactsTypeHelper implements ALContactsTypeListener {

    @Override
    public ALContactsType getContactsType(String identify) {
        return email(identify) ? ALContactsType.Colleague : ALContactsType.Stranger;
    }

    public static boolean email(String identify) {
        return identify != null && Patterns.EMAIL_ADDRESS.matcher(identify).matches();
    }
}
