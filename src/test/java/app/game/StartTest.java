package app.game;

import app.screens.MainMenuCanvas;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends Harness {
    @Test
    public void startShowsTheMainMenu() {
        assertTrue(current() instanceof MainMenuCanvas);
    }
}
