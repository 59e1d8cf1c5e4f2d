/*
 * Lists the states of a message, from sending through sent or failed to deleted.
 */
package com.dalmedex.android.alian.message;

public enum ALMessageStatus {

	Invalid,

	Sending,

	SendSucc,

	SendFail,

	HasDeleted;

}
