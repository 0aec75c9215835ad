/*
 * Drives the simulation on its own thread: while enabled and not paused, each frame calls run once
 * on every ball with positive speed, in list order, then redraws the table if any ball moved.
 * Frames last at least 60 ms. enableUpdate and resume wake the waiting loop; pause and
 * disableUpdate only set flags that the loop checks before its next frame.
 */
package app.geometry;

import app.game.GameScreen;
import app.screens.GameView;

public class GameLoopThread extends Thread{

    public boolean    running = false;
    private   GameScreen screen;
    private   boolean    paused = false;
    
    public GameLoopThread (GameScreen screen) {
        this.screen = screen;
    }
    
    public void pause() { paused = true; }
    public synchronized void resume() { paused = false; notify (); }
    
    public void run()
    {
        try
        {
            while (true)
            {
                // The whole frame, sleep included, holds this monitor, so callers of enableUpdate
                // and resume wait until the current frame ends.
                synchronized (this)
                {
                    while (!running || paused)
                    {
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException e) {}
                    }
                
                    // 1 means no ball was moving; a ball counts as moving if its speed was
                    // positive before its run, even if that run stops it.
                    int done = 1;
                    long start = System.currentTimeMillis();
                    
                    for (int i = 0; i < screen.getBalls().size(); i++)
                    {
                    
                        if (((Ball) screen.getBalls().elementAt(i)).speed > 0)
                        {
                            done = 0;
                            ((Ball) screen.getBalls().elementAt(i)).run();
                        }
                    }
                    
                    if (done == 0)
                    {
                        screen.getRenderer().setStateFlag(GameView.STATE_TABLE, true);
                    	screen.repaint();
                    	screen.serviceRepaints();
                    }

                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed < 60L)
                    {
                        try {Thread.sleep(60L - elapsed);} catch (InterruptedException e) {}
                    }
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); return; }
    }
    
    public synchronized void enableUpdate()
    {
        running = true;
        notify();
    }
    
    public void disableUpdate()
    {
        running = false;
    }
}
