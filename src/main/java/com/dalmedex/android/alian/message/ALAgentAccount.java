/*
 * Agent account made from a manage id and agent name, or parsed from a string that joins them with
 * an underscore; toString joins them the same way.
 */
package com.dalmedex.android.alian.message;

public class ALAgentAccount {
    public String mManageId;
    public String mAgentName;

    public ALAgentAccount(String manageId, String agentName) {
        mManageId = manageId;
        mAgentName = agentName;
    }

    public ALAgentAccount(String accountString) {
        if (accountString != null) {
            String array[] = accountString.split("_");
            if (array.length >= 2) {
                mManageId = array[0];
                // The name is everything after the first underscore, so underscores inside it
                // survive: "12_ann_b" gives id "12" and name "ann_b". A string without one leaves
                // both fields null.
                mAgentName = accountString.substring(mManageId.length() + 1);
            }
        }
    }

    @Override
    public String toString() {
        return mManageId + "_" + mAgentName;
    }

    @Override
    public boolean equals(Object obj) {
        ALAgentAccount imAccount = (ALAgentAccount)obj;
        return imAccount != null
                && (mAgentName == null ? imAccount.mAgentName == null : mAgentName.equals(imAccount.mAgentName))
                && mManageId.equals(imAccount.mManageId);


    }
}
