/*
 * When a() fires, reads a Bundle through zzb(adapter) and passes it to the object returned by
 * zza(adapter). Nothing happens unless both lookups return non-null, so neither dereference can
 * throw on a missing object.
 */
package com;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdInfoForwarder extends AdEventListener {
	private final AbstractAdViewAdapter adapter;

	public AdInfoForwarder(AbstractAdViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a() {
		if (AbstractAdViewAdapter.zzb(this.adapter) != null && AbstractAdViewAdapter.zza(this.adapter) != null) {
			Bundle bundle = AbstractAdViewAdapter.zzb(this.adapter).a.a();
			AbstractAdViewAdapter.zza(this.adapter).a(bundle);
		}
	}
}
