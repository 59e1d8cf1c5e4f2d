/*
 * Callback receiving an agent state as a plain int.
 */
package com.dalmedex.android.alian;

public interface ALAgentStateChangedListener {
   public class ALAgentState
    {
    }
    public void agentStateDidChange(int state);
}
