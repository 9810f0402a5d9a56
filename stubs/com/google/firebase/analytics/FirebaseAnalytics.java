// Stand-in for Firebase Analytics: the real package only reports to Google's servers. The app
// only asks for the instance.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        // Returns a new object on each call, unlike the library's single shared instance.
        return new FirebaseAnalytics();
    }
}
