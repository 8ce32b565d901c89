package com.dordevio.android.lib.console;

/**
 * Declares ILogicCallback, a no-argument hook for running business logic.
 */
public interface Interface {

    interface ILogicCallback {
        void doBusiness();
    }
}
