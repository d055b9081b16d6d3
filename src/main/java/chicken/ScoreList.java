/*
 * A titled implicit list whose only added command returns to the MenuCanvas passed in.
 */
package chicken;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ScoreList extends List implements CommandListener{

    private Command backCommand;
    public MenuCanvas parent;

    public ScoreList(MenuCanvas parent_){
        super("高手榜",Choice.IMPLICIT);
        parent=parent_;
        // Deleting index 0 once per original item empties the list, since the remaining items
        // shift up.
        int i=size();
        for(int j=0;j<i;j++){
            delete(0);
        }
        backCommand=new Command("返回",Command.SCREEN,0);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Any command, including a list selection, goes back.
     */
    public void commandAction(Command c, Displayable s) {
        Start.setScreen(parent);
    }
}
