package com;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public abstract class BaseRenderer implements Renderer, RendererCapabilities {
	private final int trackType;

	protected int index;
	protected int state;
	protected RendererConfiguration configuration;
	protected SampleStream stream;
	protected long streamOffsetUs;
	protected boolean streamFinal;
	protected boolean streamEnded;

	/**
	 * streamEnded starts true, so a() reports ended until a stream is set.
	 */
	public BaseRenderer(int trackType) {
		this.trackType = trackType;
		streamEnded = true;
	}

	@Override
	public int c_3() {
		return 0;
	}

	@Override
	public final int a_4() {
		return trackType;
	}

	/**
	 * Results other than -4 and -5 pass through unchanged. For a -4 result that has not ended,
	 * streamOffsetUs is added to buffer.a.
	 */
	protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
		int result = stream.a(formatHolder, buffer, formatRequired);
		if (result == -4) {
			if (buffer.b()) {
				// the stream has ended; only a final stream reports the buffer as read
				streamEnded = true;
				return streamFinal ? -4 : -3;
			}
			buffer.a += streamOffsetUs;
		} else if (result == -5) {
			Format format = formatHolder.a;
			// Long.MAX_VALUE is left as is, because adding the offset to it would overflow to a
			// negative value.
			if (format.a_8 != Long.MAX_VALUE) {
				formatHolder.a = format.a(format.a_8 + streamOffsetUs);
			}
		}
		return result;
	}

	@Override
	public final void a(int index) {
		this.index = index;
	}

	@Override
	public final void a(long offsetUs) throws ExoPlaybackException {
		// Clears both stream flags, so a() and b() report false after the reset.
		streamFinal = false;
		streamEnded = false;
		onPositionReset(offsetUs, false);
	}

	@Override
	public final void a(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException {
		// streamFinal must be false here. b_5 sets it, and only a(long) and e() clear it.
		Assertions.b(!streamFinal);
		this.stream = stream;
		streamEnded = false;
		streamOffsetUs = offsetUs;
		onStreamChanged(formats);
	}

	@Override
	public final SampleStream a_5() {
		return stream;
	}

	@Override
	public final boolean a() {
		return streamEnded;
	}

	@Override
	public final void b_5() {
		streamFinal = true;
	}

	@Override
	public final boolean b() {
		return streamFinal;
	}

	@Override
	public MediaClock a_6() {
		return null;
	}

	@Override
	public final int b_4() {
		return state;
	}

	@Override
	public final RendererCapabilities a_7() {
		return this;
	}

	@Override
	public void a(int messageType, Object message) throws ExoPlaybackException {

	}

	@Override
	public final void a_8() {
		// State goes from 0 to 1 on enable, 1 to 2 here, back to 1 on d(), and to 0 on e(). Each
		// step checks its starting state.
		Assertions.b(state == 1);
		state = 2;
		onStarted();
	}

	@Override
	public final void a(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
		// The order is onEnabled, then installing the stream with its offset, then the position
		// reset, so onPositionReset sees the new stream.
		Assertions.b(state == 0);
		this.configuration = configuration;
		state = 1;
		onEnabled(joining);
		a(formats, stream, offsetUs);
		onPositionReset(positionUs, joining);
	}

	@Override
	public final void c() throws IOException {
		stream.a_4();
	}

	@Override
	public final void d() {
		Assertions.b(state == 2);
		state = 1;
		onStopped();
	}

	@Override
	public final void e() {
		Assertions.b(state == 1);
		// Drops the stream and its final flag, but streamEnded keeps its value.
		state = 0;
		stream = null;
		streamFinal = false;
		onDisabled();
	}

	public void onStarted() {
	}

	public void onStopped() {
	}

	public void onEnabled(boolean joining) {
	}

	public void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
	}

	public void onDisabled() {
	}

	public void onStreamChanged(Format[] formats) {
	}
}
