/*
 * Robolectric tests of separate player and ad parts. They cover the buffering thresholds of
 * BufferingLoadControl, the renderer state order and stream time offsets of BaseRenderer through
 * the small TestRenderer and TestStream, and the relaying of callbacks to a MediationAdListener by
 * the ad forwarders. AdSize equality by value and BitmapList clone and remove are tested as well.
 * TestStream returns whatever result the test set and fills the holder or buffer to match, so each
 * read is scripted by the test.
 */
package com;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.ads.mediation.MediationAdListener;
import com.google.android.exoplayer2.Format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndAdPartsTest {

    /** A renderer of one track type that records its lifecycle. */
    static final class TestRenderer extends BaseRenderer {
        /**
         * Hook names in call order, so a test can assert the whole lifecycle sequence.
         */
        final List<String> calls = new ArrayList<>();

        TestRenderer(int trackType) {
            super(trackType);
        }

        @Override
        public void onStarted() {
            calls.add("started");
        }

        @Override
        public void onStopped() {
            calls.add("stopped");
        }

        @Override
        public void onEnabled(boolean joining) {
            calls.add("enabled");
        }

        @Override
        public void onDisabled() {
            calls.add("disabled");
        }

        int read(FormatHolder holder, DecoderInputBuffer buffer) {
            // Passes formatRequired as false, so these reads depend only on the stream's scripted
            // result.
            return readSource(holder, buffer, false);
        }
    }

    /** A stream that gives one prepared answer to each read. */
    static final class TestStream implements SampleStream {
        /**
         * -4 fills the buffer's time and end flag, -5 sets the format, and any other value is
         * returned with nothing filled.
         */
        int result;
        long sampleTimeUs;
        boolean ends;
        Format format;

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
            if (result == -4) {
                buffer.timeUs = sampleTimeUs;
                buffer.endOfStream = ends;
            } else if (result == -5) {
                formatHolder.format = format;
            }
            return result;
        }

        @Override
        public void maybeThrowError() throws IOException {
            // Always throws, so a renderer's maybeThrowStreamError surfaces an IOException once
            // this stream is set.
            throw new IOException("stream error");
        }
    }

    @Test
    public void loadControlKeepsLoadingStartsPlaybackAndSizesItsTarget() {
        BufferingLoadControl control = new BufferingLoadControl();
        // With a renderer selected the target bytes are not reached, so buffering goes on in the middle.
        Renderer[] renderers = {new TestRenderer(1), new TestRenderer(2)};
        control.onTracksSelected(renderers, new TrackSelectionArray("audio", null));
        DefaultAllocator allocator = (DefaultAllocator) control.getAllocator();
        // Times are in microseconds: 14 s of buffer continues loading, and 20 s still continues
        // because buffering started below the lower bound.
        assertTrue(control.shouldContinueLoading(14_000_000L));
        assertTrue("still buffering between the bounds", control.shouldContinueLoading(20_000_000L));
        // 31 s reaches the upper bound and ends buffering, so the next 20 s check stops, and 10 s
        // starts buffering again.
        assertFalse(control.shouldContinueLoading(31_000_000L));
        assertFalse("not buffering, so the middle stops", control.shouldContinueLoading(20_000_000L));
        assertTrue(control.shouldContinueLoading(10_000_000L));
        control.onPrepared();
        // onPrepared clears the buffering flag, so a value between the bounds stops loading again.
        assertFalse("a reset ends buffering", control.shouldContinueLoading(20_000_000L));
        control.onTracksSelected(renderers, new TrackSelectionArray(null, null));
        assertTrue(control.shouldContinueLoading(10_000_000L));
        assertFalse("an empty target is reached at once", control.shouldContinueLoading(20_000_000L));
        control.onStopped();
        control.onReleased();
        // After stop and release the allocator holds no bytes.
        assertEquals(0, allocator.getTotalBytesAllocated());

        // Without rebuffering, playback starts from 2.5 s of buffer (2.4 s is too little); with
        // rebuffering it needs 5 s (4.9 s is too little).
        assertFalse(control.shouldStartPlayback(2_400_000L, false));
        assertTrue(control.shouldStartPlayback(2_500_000L, false));
        assertFalse(control.shouldStartPlayback(4_900_000L, true));
        assertTrue(control.shouldStartPlayback(5_000_000L, true));
    }

    @Test
    public void rendererStatesCheckTheirOrder() throws Exception {
        TestRenderer renderer = new TestRenderer(2);
        TestStream stream = new TestStream();
        assertEquals(2, renderer.getTrackType());
        // With no stream set the renderer reports it has read to the end.
        assertTrue("ended until a stream is set", renderer.hasReadStreamToEnd());
        // start before enable throws; the checks below show state 1 after enable and 2 after
        // start, stop only from 2 and disable only from 1.
        assertThrows(IllegalStateException.class, renderer::start);
        renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, 1000);
        assertEquals(1, renderer.getState());
        assertSame(stream, renderer.getStream());
        assertThrows(IllegalStateException.class, renderer::stop);
        renderer.start();
        assertEquals(2, renderer.getState());
        assertThrows(IllegalStateException.class, renderer::disable);
        renderer.stop();
        renderer.disable();
        assertEquals(0, renderer.getState());
        assertNull(renderer.getStream());
        assertEquals(List.of("enabled", "started", "stopped", "disabled"), renderer.calls);
        // Re-enabling with the same stream lets maybeThrowStreamError pass on the stream's
        // IOException.
        assertThrows(IOException.class, () -> {
            renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, 0);
            renderer.maybeThrowStreamError();
        });
    }

    @Test
    public void streamReplaceAndReadsFollowTheStreamOffset() throws Exception {
        TestRenderer renderer = new TestRenderer(1);
        TestStream stream = new TestStream();
        renderer.enable(new RendererConfiguration(), new Format[0], stream, 0, false, 500);
        // A final stream can't be replaced; resetPosition clears the flag so replacement works
        // again.
        renderer.setCurrentStreamFinal();
        assertTrue(renderer.isCurrentStreamFinal());
        assertThrows(IllegalStateException.class, () -> renderer.replaceStream(new Format[0], stream, 0));
        renderer.resetPosition(0L);
        assertFalse(renderer.isCurrentStreamFinal());
        // The new stream's offset of 700 is added to read times: a sample at 100 comes back at
        // 800.
        renderer.replaceStream(new Format[0], stream, 700);

        FormatHolder holder = new FormatHolder();
        DecoderInputBuffer buffer = new DecoderInputBuffer();
        stream.result = -4;
        stream.sampleTimeUs = 100;
        assertEquals(-4, renderer.read(holder, buffer));
        assertEquals(800, buffer.timeUs);

        stream.ends = true;
        // A sample marked as end of stream is held back as -3 until the stream is final, yet the
        // renderer then counts the stream as read to the end.
        assertEquals("an ended stream is not read until final", -3, renderer.read(holder, buffer));
        assertTrue(renderer.hasReadStreamToEnd());
        renderer.setCurrentStreamFinal();
        assertEquals(-4, renderer.read(holder, buffer));

        stream.result = -5;
        stream.format = new Format(50);
        assertEquals(-5, renderer.read(holder, buffer));
        // The format's subsample offset 50 gets the same 700 added, giving 750; Long.MAX_VALUE is
        // left as is.
        assertEquals(750, holder.format.subsampleOffsetUs);
        stream.format = new Format(Long.MAX_VALUE);
        renderer.read(holder, buffer);
        assertEquals(Long.MAX_VALUE, holder.format.subsampleOffsetUs);
        stream.result = -3;
        assertEquals(-3, renderer.read(holder, buffer));
    }

    /** An adapter whose listener records each relayed callback. */
    static final class TestAdapter extends AbstractAdViewAdapter {
        TestAdapter(Bundle extras) {
            // With no extras there is no loaded ad; AdInfoForwarder then relays nothing for this
            // adapter.
            ad = extras == null ? null : new LoadedAd(extras);
        }
    }

    static final class RecordingListener implements MediationAdListener {
        final List<String> calls = new ArrayList<>();

        @Override public void b(AbstractAdViewAdapter adapter) { calls.add("b"); }
        @Override public void c(AbstractAdViewAdapter adapter) { calls.add("c"); }
        @Override public void d(AbstractAdViewAdapter adapter) { calls.add("d"); }
        @Override public void e(AbstractAdViewAdapter adapter) { calls.add("e"); }
        @Override public void f(AbstractAdViewAdapter adapter) { calls.add("f"); }
        @Override public void g(AbstractAdViewAdapter adapter) { calls.add("g"); }
        @Override public void a(AbstractAdViewAdapter adapter, AdRequestError error) { calls.add("error " + error.code); }
        @Override public void a(AbstractAdViewAdapter adapter, int errorCode) { calls.add("code " + errorCode); }
        @Override public void a(Bundle extras) { calls.add("extras " + extras.getString("k")); }
    }

    @Test
    public void adForwardersRelayEachCallback() {
        TestAdapter adapter = new TestAdapter(null);
        RecordingListener listener = new RecordingListener();
        // Stores the listener on the adapter through the two-argument zza, so forwarders built
        // from this adapter reach it.
        AbstractAdViewAdapter.zza(adapter, listener);
        AdEventForwarder events = new AdEventForwarder(adapter);
        events.a();
        events.b();
        events.c();
        events.e();
        events.f();
        events.a(new AdRequestError(3));
        events.a(2);
        events.d();
        // Each forwarder call maps to a listener method: a to b, b to c, c to d, e to f, f to g,
        // the error and code overloads to the two a overloads, and d to e last; afterwards the
        // one-argument zza gives null.
        assertEquals(List.of("b", "c", "d", "f", "g", "error 3", "code 2", "e"), listener.calls);
        assertNull(AbstractAdViewAdapter.zza(adapter));

        // Two calls add nothing: the first adapter has no loaded ad, and the loaded one has no
        // listener yet.
        new AdInfoForwarder(adapter).a();
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        TestAdapter loaded = new TestAdapter(extras);
        new AdInfoForwarder(loaded).a();
        AbstractAdViewAdapter.zza(loaded, listener);
        // Only this third call, with both a listener and loaded extras, relays; 8 earlier calls
        // plus this one make 9.
        new AdInfoForwarder(loaded).a();
        assertEquals("extras v", listener.calls.get(listener.calls.size() - 1));
        assertEquals(9, listener.calls.size());
    }

    @Test
    public void adSizesCompareByValue() {
        // Sizes compare by width and height, so a new 320 by 50 size equals the constant and has
        // the same hash code.
        assertEquals(AdSize.BANNER_320x50, new AdSize(new AdSizeImpl(320, 50)));
        assertEquals(AdSize.BANNER_320x50.hashCode(), new AdSize(new AdSizeImpl(320, 50)).hashCode());
        assertNotEquals(AdSize.BANNER_320x50, AdSize.BANNER_468x60);
        assertNotEquals(AdSize.LEADERBOARD, null);
        // toString gives width, "x", then height.
        assertEquals("300x250", AdSize.MEDIUM_RECTANGLE.toString());
    }

    @Test
    public void bitmapListClonesAndRemovesWithoutThrowing() {
        BitmapList<String, Object, Object> list = new BitmapList<>();
        BitmapList<?, ?, ?> copy = (BitmapList<?, ?, ?>) list.clone();
        // clone returns a new object, not the list itself.
        assertNotEquals(null, copy);
        assertFalse(copy == list);
        // remove on an empty list with a null key must return without throwing.
        list.remove(null, 0);
    }
}
