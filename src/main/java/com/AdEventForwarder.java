/*
 * Relays ad events to the object returned by AbstractAdViewAdapter.zza(adapter). Each callback
 * calls one method on that object and passes the wrapped adapter as the first argument, along with
 * any error value it received. The object is looked up again on every event rather than kept in a
 * field.
 */
package com;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdEventForwarder implements AdListenerAdapter {
	private final AbstractAdViewAdapter adapter;

	public AdEventForwarder(AbstractAdViewAdapter adapter) {
		this.adapter = adapter;
	}


	@Override
	public final void a() {
		AbstractAdViewAdapter.zza(this.adapter).b(this.adapter);
	}

	@Override
	public final void b() {
		AbstractAdViewAdapter.zza(this.adapter).c(this.adapter);
	}

	@Override
	public final void c() {
		AbstractAdViewAdapter.zza(this.adapter).d(this.adapter);
	}

	@Override
	public final void d() {
		// The lookup and forwarding happen before zza(adapter, null) runs, so this event is
		// delivered before the two-argument zza is handed null.
		AbstractAdViewAdapter.zza(this.adapter).e(this.adapter);
		AbstractAdViewAdapter.zza(this.adapter, null);
	}

	@Override
	public final void e() {
		AbstractAdViewAdapter.zza(this.adapter).f(this.adapter);
	}

	@Override
	public final void f() {
		AbstractAdViewAdapter.zza(this.adapter).g(this.adapter);
	}

	@Override
	public final void a(AdRequestError adError) {
		AbstractAdViewAdapter.zza(this.adapter).a(this.adapter, adError);
	}

	@Override
	public final void a(int errorCode) {
		AbstractAdViewAdapter.zza(this.adapter).a(this.adapter, errorCode);
	}
}
