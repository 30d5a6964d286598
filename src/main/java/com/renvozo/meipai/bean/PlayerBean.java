/*
 * Tracks a player's progress and status. Status is one of PLAY (0), PAUSE (1), STOP (2) or
 * DOWNLOAD (3), and it starts at STOP.
 */
package com.renvozo.meipai.bean;

public class PlayerBean extends BaseBean{

	public final static int DOWNLOAD=3;
	public final static int PLAY=0;
	public final static int PAUSE=1;
	public final static int STOP=2;
	
	private int progress;
	private int status=STOP;
	public int getProgress() {
		return progress;
	}
	public int getStatus() {
		return status;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
}
