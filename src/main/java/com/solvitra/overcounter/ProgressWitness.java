/*
 * Start and stop callbacks that bracket a feedback upload's progress display.
 */
package com.solvitra.overcounter;

public interface ProgressWitness {
    void startFeedbackDownload();
    void stopFeedbackDownload();
}
