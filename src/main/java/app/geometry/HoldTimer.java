/*
 * Repeats a held key's game action as a timer task: start records the action and time, and once
 * the key has been held 500 ms each timer run calls fire with amount 4, firing on every run from
 * then until stop.
 */
package app.geometry;

import java.util.TimerTask;

import app.game.GameScreen;

public class HoldTimer extends TimerTask {
	private   boolean    active;
	private   GameScreen screen;
	private   boolean    started;
	private   volatile int        gameAction;
	private   long       startTime;
	
	public HoldTimer (GameScreen screen) {
		active    = false;
		startTime = 0;
		started   = false;
		this.screen = screen;
	}
	
	public void start(int gameAction) { 
		active    = true; 
		startTime = System.currentTimeMillis(); 
		this.gameAction = gameAction;
	}
	public synchronized void stop () { active = false; started = false; }

	public void run () {
		if (!active)
			return;
		// A stop() since the check above leaves started cleared.
		if (started || System.currentTimeMillis() - startTime >= 500L) { synchronized (this) { started = active; } fire(4);}
	}
    
    public void fire(int amount)
    {
        // Moves the cursor while shotState.inHand is set, otherwise turns the cue while aiming; in
        // any other state nothing happens.
        if (screen.shotState.inHand)
        {
            screen.moveCursor(gameAction);
        }
        else if (screen.shotState.aiming)
        {
            screen.turnCue(gameAction, amount);
        }
    }
}
