/*
 * Supplies the contact category for an identity.
 */
package com.dalmedex.android.alian;

public interface ALContactsTypeListener {
    ALContactsType getContactsType(String identify);
}
