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
	 * streamEnded starts true, so hasReadStreamToEnd() reports ended until a stream is set.
	 */
	public BaseRenderer(int trackType) {
		this.trackType = trackType;
		streamEnded = true;
	}

	@Override
	public int supportsMixedMimeTypeAdaptation() {
		return 0;
	}

	@Override
	public final int getTrackType() {
		return trackType;
	}

	/**
	 * Results other than -4 and -5 pass through unchanged. For a -4 result that has not ended,
	 * streamOffsetUs is added to buffer.timeUs.
	 */
	protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
		int result = stream.readData(formatHolder, buffer, formatRequired);
		if (result == -4) {
			if (buffer.isEndOfStream()) {
				// the stream has ended; only a final stream reports the buffer as read
				streamEnded = true;
				return streamFinal ? -4 : -3;
			}
			buffer.timeUs += streamOffsetUs;
		} else if (result == -5) {
			Format format = formatHolder.format;
			// Long.MAX_VALUE is left as is, because adding the offset to it would overflow to a
			// negative value.
			if (format.subsampleOffsetUs != Long.MAX_VALUE) {
				formatHolder.format = format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + streamOffsetUs);
			}
		}
		return result;
	}

	@Override
	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final void resetPosition(long positionUs) throws ExoPlaybackException {
		// Clears both stream flags, so hasReadStreamToEnd() and isCurrentStreamFinal() report false
		// after the reset.
		streamFinal = false;
		streamEnded = false;
		onPositionReset(positionUs, false);
	}

	@Override
	public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException {
		// streamFinal must be false here. setCurrentStreamFinal sets it, and only resetPosition and
		// disable clear it.
		Assertions.checkState(!streamFinal);
		this.stream = stream;
		streamEnded = false;
		streamOffsetUs = offsetUs;
		onStreamChanged(formats);
	}

	@Override
	public final SampleStream getStream() {
		return stream;
	}

	@Override
	public final boolean hasReadStreamToEnd() {
		return streamEnded;
	}

	@Override
	public final void setCurrentStreamFinal() {
		streamFinal = true;
	}

	@Override
	public final boolean isCurrentStreamFinal() {
		return streamFinal;
	}

	@Override
	public MediaClock getMediaClock() {
		return null;
	}

	@Override
	public final int getState() {
		return state;
	}

	@Override
	public final RendererCapabilities getCapabilities() {
		return this;
	}

	@Override
	public void handleMessage(int messageType, Object message) throws ExoPlaybackException {

	}

	@Override
	public final void start() {
		// State goes from 0 to 1 on enable, 1 to 2 here, back to 1 on stop(), and to 0 on
		// disable(). Each step checks its starting state.
		Assertions.checkState(state == 1);
		state = 2;
		onStarted();
	}

	@Override
	public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
		// The order is onEnabled, then installing the stream with its offset, then the position
		// reset, so onPositionReset sees the new stream.
		Assertions.checkState(state == 0);
		this.configuration = configuration;
		state = 1;
		onEnabled(joining);
		replaceStream(formats, stream, offsetUs);
		onPositionReset(positionUs, joining);
	}

	@Override
	public final void maybeThrowStreamError() throws IOException {
		stream.maybeThrowError();
	}

	@Override
	public final void stop() {
		Assertions.checkState(state == 2);
		state = 1;
		onStopped();
	}

	@Override
	public final void disable() {
		Assertions.checkState(state == 1);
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
