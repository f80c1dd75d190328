package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {

        // Only logs the new token; this method neither stores nor sends it.
        Log.d("ContentValues", "Refreshed token: " + token);

    }

}
