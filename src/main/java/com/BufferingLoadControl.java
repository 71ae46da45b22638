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
	public final void a() {
		resetBuffering(false);
	}

	private void resetBuffering(boolean resetAllocator) {
		targetBufferSize = 0;
		if (priorityTaskManager != null && isBuffering) {
			priorityTaskManager.a();
		}
		isBuffering = false;
		if (resetAllocator) {
			allocator.b_4();
		}
	}

	@Override
	public final void b() {
		resetBuffering(true);
	}

	@Override
	public final void a(Renderer[] renderers, TrackSelectionArray trackSelectionArray) {
		targetBufferSize = 0;
		for (int i = 0; i < renderers.length; i++) {
			if (trackSelectionArray.a[i] != null) {
				targetBufferSize += Util.b(renderers[i].a_4());
			}
		}
		allocator.a(targetBufferSize);
	}

	@Override
	public final void c() {
		resetBuffering(true);
	}

	@Override
	public final Allocator a_4() {
		return allocator;
	}

	@Override
	public final boolean a(long bufferedDurationUs) {
		boolean targetBufferBytesReached = true;
		int loadingPriority;
		if (bufferedDurationUs > maxBufferUs) {
			loadingPriority = 0;
		} else if (bufferedDurationUs < minBufferUs) {
			loadingPriority = 2;
		} else {
			loadingPriority = 1;
		}
		boolean targetBufferBytesReached2 = allocator.b() >= targetBufferSize ? targetBufferBytesReached : false;
		boolean wasBuffering = isBuffering;
		isBuffering = loadingPriority == 2 || (loadingPriority == 1 && isBuffering && !targetBufferBytesReached2) ? targetBufferBytesReached : false;
		if (priorityTaskManager != null && isBuffering != wasBuffering) {
			if (isBuffering) {
				// register loading with priority 0
				synchronized (priorityTaskManager.a_4) {
					priorityTaskManager.a_5.add(0);
					priorityTaskManager.a = Math.max(priorityTaskManager.a, 0);
				}
			} else {
				priorityTaskManager.a();
			}
		}
		return isBuffering;
	}

	@Override
	public final boolean a(long bufferedDurationUs, boolean rebuffering) {
		long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
		return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
	}
}
