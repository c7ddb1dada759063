/*
 * Runnable that calls sendDefault on the given MiniMob1373233319 when it runs.
 */
package com.melvirex.android;

class MiniMobDelayedTask implements Runnable {
	final MiniMob1373233319 miniMob;

	MiniMobDelayedTask(MiniMob1373233319 miniMob) {
		this.miniMob = miniMob;
	}

	@Override
	public void run() {
		miniMob.sendDefault();
	}
}
