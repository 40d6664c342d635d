/*
 * Receives the newly chosen plan type: 1 for day, 2 for night.
 */
package com.fenravo.labour.ui.dialog;

public interface OnPlanListener {
    void onPlan(int type);
}
