/*
 * Serves as the ad SDK's listener while only holding the activity it was created with.
 */
package com.ixlenor.main;

import com.fenribex.sdk.Listener;

final class MainActivityCallback implements Listener
{
    final MainActivity activity;
    
    MainActivityCallback(MainActivity activity)
    {
        this.activity = activity;
    }
}
