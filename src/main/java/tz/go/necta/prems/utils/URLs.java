/*
 * Picks the staging or production photo base URL from a live flag, and gives the device's active
 * network info for connectivity checks.
 */
package tz.go.necta.prems.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class URLs {
    Boolean live;

    public URLs(Boolean live){
        this.live = live;
    }

    public String getPictureUrl() {
        // live must be non-null, since unboxing a null Boolean throws NullPointerException.
        return !live ? "https://staging.example/prems/img/photoentry/"
                         : "https://production.example/prems/img/photoentry/" ;
    }

    public NetworkInfo checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active.
        return connectivityManager.getActiveNetworkInfo();
    }
}
