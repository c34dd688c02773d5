package com.cyrilor.PenNative;

import java.util.TimerTask;

// stops a recognition pass that runs longer than maxWaitMs
final class CountdownTask extends TimerTask {
	private DrawInputViewBase owner;

	CountdownTask(DrawInputViewBase owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.extraTimer.cancel();
		NativeFunctionsHolder.crStopRecognition((short)0);
	}
}
