package com.calmelin.swackett.ui;

/**
 * Interface which helps us push load messages back to the peep view holder
 */
public interface PeepViewLoadListener {
    /**
     * Called by notifyOnLoad from showContent once both layers have loaded.
     */
    void onPeepLoad(PeepView peepView);
}
