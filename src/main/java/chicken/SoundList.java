/*
 * Lets the player turn sound on or off. It sets Start.soundOn and saves the choice as "t" or "f"
 * in record 9 of the chicken store, then returns to the previous screen.
 */
package chicken;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public class SoundList extends List implements CommandListener{

    private Displayable previous;

    public SoundList(Displayable d){
        super("声音设置",Choice.IMPLICIT);
        previous=d;
        append("开",null);
        append("关",null);
        // Index 0 is "on".
        setSelectedIndex(Start.soundOn?0:1,true);
        addCommand(new Command("返回",Command.BACK,1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {
        // Any command, including a selection, applies and saves the highlighted choice.
        Start.soundOn=getSelectedIndex()==0;
        byte b[];
        if(getSelectedIndex()==0)b="t".getBytes();else b="f".getBytes();
        try{
            // The store is not created here, and record 9 must already exist; any failure is
            // ignored, so the setting then lasts only until exit.
            RecordStore store=RecordStore.openRecordStore("chicken",false);
            store.setRecord(9,b,0,b.length);
            store.closeRecordStore();
        }catch(Exception e){
        }
        Start.setScreen(previous);
    }
}
