/*
 * Stand-in for the DK platform SDK's exit-dialog listener.
 */
package com.bridetra.platform;

public interface DkExitListener {
    void exitGame();
}
