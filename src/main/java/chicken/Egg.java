/*
 * Each new egg joins ChickenGame.eggQueue; move slides it right four pixels until x passes 144,
 * then down.
 */
package chicken;

public class Egg{

    public static int count=0;
    int posX;
    int posY;
    int id=count++;
    boolean laid;

    public Egg(boolean _laid){
        laid=_laid;
        ChickenGame.eggQueue.addElement(this);
    }

    public void move(){
        if(posX>144)posY+=4;else posX+=4;
    }
}
