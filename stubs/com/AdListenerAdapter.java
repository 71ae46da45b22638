package com;

/**
 * Stand-in for the ad SDK's ad listener (not served here): the callbacks AdEventForwarder relays.
 */
public interface AdListenerAdapter {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void a(AdRequestError error);

    void a(int errorCode);
}
