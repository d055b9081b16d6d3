/*
 * A titled form with one back command; any command it receives sends the display back to the
 * canvas given at construction.
 */
package chicken;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener{

    private Command backCommand;
    public Canvas canvas;

    public InfoForm(String title,Canvas canvas_) {
        super(title);
        canvas=canvas_;
        backCommand=new Command("返回",Command.BACK,1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * The command is not checked, because back is the only one added.
     */
    public void commandAction(Command c, Displayable s) {
        Start.setScreen(canvas);
    }
}
