package com.sylabex.moneymanager.base;

/**
 * Runnable that only resets the owner's backPressedOnce flag; it changes no other state and can run on
 * whichever thread it is posted to.
 */
class ClearFlagTask implements Runnable {

    final BaseActivity owner;

    ClearFlagTask(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the flag so the owner accepts the next action it was holding off.
        owner.backPressedOnce = false;
    }
}
