// Plain stand-in for Google's ad SDK (not served): extra settings of an ad request.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    public AdMobExtras(Bundle extras) {
    }
}
