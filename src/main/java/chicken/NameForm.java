/*
 * Asks for a player name and stores it with Start.currentScore in the chicken record store at
 * record slot+1. It first moves the lower-ranked records down one place. Both commands end at
 * Start.showMenu.
 */
package chicken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class NameForm extends Form implements CommandListener{

    private TextField nameField;
    private Command saveCommand;
    private Command closeCommand;
    private RecordStore store;
    int slot=0;

    public NameForm(int slot_){
        super("");
        slot=slot_;
        // The name is limited to 10 characters.
        nameField=new TextField("请输入你的姓名:","",10,TextField.ANY);
        append(nameField);
        saveCommand=new Command("保存",Command.OK,1);
        closeCommand=new Command("关闭",Command.CANCEL,2);
        addCommand(saveCommand);
        addCommand(closeCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s){
        if(c==saveCommand){
            String name=nameField.getString().trim();
            // A name that is empty after trimming shows an alert, and nothing is saved.
            if(name.length()==0){
                Start.setScreen(new Alert("","姓名不能为空",null,null));
            }else{
                // The store is opened without being created. If that fails, every later store call
                // throws and is swallowed, so the form still returns to the menu.
                try{store=RecordStore.openRecordStore("chicken",false);}catch(Exception e){}
                // shift lower-ranked entries down one record to make room
                for(int i=7;i>slot;i--){
                    try{
                        // Records move from i to i+1, going from 7 down to slot+1, so each record
                        // is copied before it is overwritten. For slot 2 the copies are 7→8, 6→7,
                        // 5→6, 4→5 and 3→4, which frees record 3. The old record 8 is dropped, and
                        // record 9, which SoundList uses, is never reached. A missing record is
                        // skipped.
                        byte b[]=store.getRecord(i);
                        store.setRecord(i+1,b,0,b.length);
                    }catch(Exception e){
                    }
                }
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                DataOutputStream dos=new DataOutputStream(bos);
                try{
                    // The record holds the UTF name followed by the score as a 4-byte int.
                    dos.writeUTF(name);
                    dos.writeInt(Start.currentScore);
                    byte b[] = bos.toByteArray();
                    // setRecord replaces an existing record id and never appends.
                    store.setRecord(slot+1,b,0,b.length);
                    dos.close();
                    bos.close();
                    store.closeRecordStore();
                }catch(Exception e){
                    // A failed write still closes the store.
                    try{store.closeRecordStore();}catch(Exception e2){}
                }
                Start.showMenu();
            }
        }else{
            Start.showMenu();
        }
    }
}
