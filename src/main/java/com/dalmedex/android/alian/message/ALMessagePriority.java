/*
 * Ranks message priorities, mapping each to an int from 1 (High) to 4 (Lowest).
 */
package com.dalmedex.android.alian.message;

public enum ALMessagePriority {

	High(1),

	Normal(2),

	Low(3),

	Lowest(4);

	private int opt;

	private ALMessagePriority(int opt) {
		this.opt = opt;
	}

	final int getValue() {
		return this.opt;
	}

}
