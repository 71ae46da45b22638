package com;

public final class BufferingLoadControl implements LoadControl {

	private final DefaultAllocator allocator;

	private final long bufferForPlaybackAfterRebufferUs;
	private final long bufferForPlaybackUs;
	private final long minBufferUs;
	private final long maxBufferUs;

	private final PriorityTaskManager priorityTaskManager;

	private boolean isBuffering;
	private int targetBufferSize;


	public BufferingLoadControl() {
		this(new DefaultAllocator());
	}

	private BufferingLoadControl(DefaultAllocator allocator) {
		this(allocator, (byte) 0);
	}

	private BufferingLoadControl(DefaultAllocator allocator, byte b) {
		this(allocator, '\u0000');
	}

	private BufferingLoadControl(DefaultAllocator allocator, char c) {
		this.allocator = allocator;
		this.minBufferUs = 15000000;
		this.maxBufferUs = 30000000;
		this.bufferForPlaybackUs = 2500000;
		this.bufferForPlaybackAfterRebufferUs = 5000000;
		this.priorityTaskManager = null;
	}


	@Override
	public final void onPrepared() {
		resetBuffering(false);
	}

	private void resetBuffering(boolean resetAllocator) {
		targetBufferSize = 0;
		if (priorityTaskManager != null && isBuffering) {
			priorityTaskManager.remove();
		}
		isBuffering = false;
		if (resetAllocator) {
			allocator.reset();
		}
	}

	@Override
	public final void onStopped() {
		resetBuffering(true);
	}

	@Override
	public final void onTracksSelected(Renderer[] renderers, TrackSelectionArray trackSelectionArray) {
		targetBufferSize = 0;
		for (int i = 0; i < renderers.length; i++) {
			if (trackSelectionArray.trackSelections[i] != null) {
				targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
			}
		}
		allocator.setTargetBufferSize(targetBufferSize);
	}

	@Override
	public final void onReleased() {
		resetBuffering(true);
	}

	@Override
	public final Allocator getAllocator() {
		return allocator;
	}

	@Override
	public final boolean shouldContinueLoading(long bufferedDurationUs) {
		int loadingPriority;
		if (bufferedDurationUs > maxBufferUs) {
			loadingPriority = 0;
		} else if (bufferedDurationUs < minBufferUs) {
			loadingPriority = 2;
		} else {
			loadingPriority = 1;
		}
		boolean targetBufferBytesReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
		boolean wasBuffering = isBuffering;
		isBuffering = loadingPriority == 2 || (loadingPriority == 1 && isBuffering && !targetBufferBytesReached);
		if (priorityTaskManager != null && isBuffering != wasBuffering) {
			if (isBuffering) {
				// register loading with priority 0
				synchronized (priorityTaskManager.lock) {
					priorityTaskManager.queue.add(0);
					priorityTaskManager.highestPriority = Math.max(priorityTaskManager.highestPriority, 0);
				}
			} else {
				priorityTaskManager.remove();
			}
		}
		return isBuffering;
	}

	@Override
	public final boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
		long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
		return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
	}
}
