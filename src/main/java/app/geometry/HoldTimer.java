package app.geometry;

import java.util.TimerTask;

import app.game.GameScreen;

/**
 * Repeats a held input: nothing fires until 500 ms after start, then every run() fires until
 * stop().
 */
public class HoldTimer extends TimerTask {
	private   boolean    active;
	private   GameScreen screen;
	private   boolean    started;
	private   volatile int        power;
	private   long       startTime;
	
	public HoldTimer (GameScreen s) {
		active    = false;
		startTime = 0;
		started   = false;
		screen    = s;
	}
	
	public void start(int pwr) { 
		active    = true; 
		startTime = System.currentTimeMillis(); 
		power     = pwr;
	}
	/**
	 * Clearing started makes the next hold wait the full 500 ms again.
	 */
	public synchronized void stop () { active = false; started = false; }

	public void run () {
		if (!active)
			return;
		// A stop() since the check above leaves started cleared.
		if (started || System.currentTimeMillis() - startTime >= 500L) { synchronized (this) { started = active; } fire(4);}
	}
    
    public void fire(int strength)
    {
        if (screen.shotState.ready)
        {
            screen.onKeyAction(power);
        }
        else if (screen.shotState.hitPending)
        {
            screen.onTouchAction(power, strength);
        }
    }
}
