package chicken;

import java.util.Random;

public class Chicken {

    public static int count=0;
    private Random random;
    public int id;
    public int age;
    public int stage;
    public int hunger;
    public int hungerRate;
    public int kind;
    public boolean immortal=false;

    public Chicken(int kind_){
        random=new Random();
        id=count++;
        age=0;
        stage=0;
        hunger=25;
        hungerRate=2;
        kind=kind_;
        immortal=false;
        // Kind 2 is stored as kind 0 at stage 1. Because immortal is set, it neither ages nor
        // starves, but it still lays eggs.
        if(kind_==2){
            immortal=true;
            stage=1;
            kind=0;
        }
    }

    private void layEgg(){
        if(stage==1){
            // nextInt()%5 is 0 for about one value in five, so a stage-1 hen lays on roughly 20%
            // of updates.
            if(Math.abs(random.nextInt()%5)==0)new Egg(true);
        }
    }

    private void ageUp(){
        age++;
        // Stage 0 covers ages 0–5 and stage 1 covers 6–150. The chicken is removed at age 151.
        if(age>=0&&age<=5)stage=0;
        else if(age>5&&age<=150)stage=1;
        else {
            ChickenGame.chickens.remove(Integer.toString(id));
            ChickenGame.showDeath=true;
            ChickenGame.showMessage("鸡正常死亡");
            ChickenGame.deathTimer=0;
        }
    }

    private void starve(){
        // Unfed from full, hunger goes 25, 17, 9, 1, -7, so it dies on the fourth update.
        hunger-=8;
        if(hunger<=0){
            ChickenGame.chickens.remove(Integer.toString(id));
            ChickenGame.showDeath=true;
            ChickenGame.showMessage("注意,鸡被饿死了");
            ChickenGame.deathTimer=0;
        }
    }

    /**
     * Fills hunger up to 25 and returns the rest. For example, hunger 17 fed 20 becomes 25 and
     * returns 12.
     */
    private int feed(int amount){
        int s=hunger+amount;
        if(s>25){
            hunger=25;
            return s-25;
        }else{
            hunger=s;
            return 0;
        }
    }

    public void update(){
        if(!immortal)
            ageUp();
        // A chicken that died of age or hunger is out of the table and takes no further step.
        if(!immortal&&ChickenGame.chickens.containsKey(Integer.toString(id)))
            starve();
        if(!ChickenGame.chickens.containsKey(Integer.toString(id)))return;
        if(kind==0)
            layEgg();
        // Leftover food goes back to the shared level, so chickens updated earlier eat first.
        ChickenGame.foodLevel=feed(ChickenGame.foodLevel);
    }
}
