/*
 * Contact category of a call party.
 */
package com.dalmedex.android.alian;

public enum ALContactsType {
    Colleague, Customer, Stranger;

    /**
     * 0 maps to Colleague, 1 to Customer, and any other value, including negatives, to Stranger.
     */
    public static ALContactsType valueOf(int value) {
        switch (value) {
            case 0:
                return Colleague;
            case 1:
                return Customer;
            default:
                return Stranger;
        }
    }
}
