/*
 * Posted runnable that lays out the target's view at frameValues left, top, right and bottom;
 * frameValues needs four non-null entries.
 */
package com.zenmeno.android.iCard.view;

/**
 * 根据参数设置视图位置和大小
 */
class FrameSetTask implements Runnable {

	final SnapBackTask target;
	private final Integer[] frameValues;

	FrameSetTask(SnapBackTask target, Integer[] frameValues) {
		this.target = target;
		this.frameValues = frameValues;
	}

	@Override
	public void run() {
		target.view.layout(frameValues[0], frameValues[1], frameValues[2],
				frameValues[3]);
	}
}
