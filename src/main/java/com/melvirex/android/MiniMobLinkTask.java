/*
 * Runnable that carries an ad channel and type and passes both to sendWithExtras on the given
 * MiniMob1373233319 when run.
 */
package com.melvirex.android;

class MiniMobLinkTask implements Runnable {
	final MiniMob1373233319 miniMob;
	final String adChannel;
	final String adType;

	MiniMobLinkTask(MiniMob1373233319 miniMob, String adChannel, String adType) {
		this.miniMob = miniMob;
		this.adChannel = adChannel;
		this.adType = adType;
	}

	@Override
	public void run() {
		miniMob.sendWithExtras(adChannel, adType);
	}
}
