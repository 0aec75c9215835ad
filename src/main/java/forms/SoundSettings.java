/*
 * Lets the user turn sound on or off. The list shows the current state, and two OK commands set
 * the MIDlet's soundOn. Either command then goes back to the given screen through setScreen, which
 * also drops the cached list.
 */
package forms;

import MainPackage.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SoundSettings extends List implements CommandListener {

    public static boolean soundEnabled = true;
    private GameMIDlet midlet;
    private final Displayable returnScreen;
    private final String soundLabel;

    public SoundSettings(GameMIDlet midlet, Displayable returnScreen) {
        super("设置", List.IMPLICIT);
        this.midlet = midlet;
        this.returnScreen = returnScreen;
        // Built once from soundOn, so the text shows the state at the time the list was created.
        soundLabel = "声音 " + (this.midlet.soundOn ? "开" : "关");
        append(soundLabel, null);

        addCommand(new Command("开", Command.OK, 1));
        addCommand(new Command("关", Command.OK, 1));

        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Commands are matched by label text, so these strings must stay the same as the labels
        // added in the constructor. Any other command, such as selecting the list item, matches
        // neither branch and does nothing.
        if (command.getLabel().equals("关")) {
            midlet.soundOn =false;
            midlet.setScreen(returnScreen);

        } else if (command.getLabel().equals("开")) {
           midlet.soundOn =true;
            midlet.setScreen(returnScreen);
        } 
    }

}
