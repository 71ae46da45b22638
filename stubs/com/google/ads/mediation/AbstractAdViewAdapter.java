package com.google.ads.mediation;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's mediation adapter (not served here; no ad network is rebuilt): it
 * holds the mediation listener and the loaded ad that AdEventForwarder and AdInfoForwarder read.
 */
public abstract class AbstractAdViewAdapter {
    private MediationAdListener listener;
    protected LoadedAd ad;

    public static MediationAdListener zza(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }

    public static void zza(AbstractAdViewAdapter adapter, MediationAdListener listener) {
        adapter.listener = listener;
    }

    public static LoadedAd zzb(AbstractAdViewAdapter adapter) {
        return adapter.ad;
    }

    /** A loaded ad; a.a() gives its extras. */
    public static final class LoadedAd {
        public final Extras a;

        public LoadedAd(Bundle extras) {
            this.a = new Extras(extras);
        }
    }

    public static final class Extras {
        private final Bundle extras;

        Extras(Bundle extras) {
            this.extras = extras;
        }

        public Bundle a() {
            return extras;
        }
    }
}
