package com.google.ads.mediation;

import android.os.Bundle;

import com.AdRequestError;

/**
 * Stand-in for the ad SDK's mediation listener (not served here): the callbacks the forwarders
 * relay, each with the adapter that raised it.
 */
public interface MediationAdListener {
    void b(AbstractAdViewAdapter adapter);

    void c(AbstractAdViewAdapter adapter);

    void d(AbstractAdViewAdapter adapter);

    void e(AbstractAdViewAdapter adapter);

    void f(AbstractAdViewAdapter adapter);

    void g(AbstractAdViewAdapter adapter);

    void a(AbstractAdViewAdapter adapter, AdRequestError error);

    void a(AbstractAdViewAdapter adapter, int errorCode);

    void a(Bundle extras);
}
