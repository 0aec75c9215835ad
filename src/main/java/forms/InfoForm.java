/*
 * Shows a titled block of text with a single back command whose label the caller gives; that
 * command returns to the main menu.
 */
package forms;

import MainPackage.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {
    private final GameMIDlet midlet;
    public InfoForm(GameMIDlet midlet, String title, String description, String close) {
        super(title);
        this.midlet = midlet;
        this.append(description);
        this.addCommand(new Command(close, Command.BACK, 1));
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only one command is added, so the command is not checked and any command goes back to
        // the menu.
        midlet.showMenu();
    }
}
