/*
 * Timer built as an always-invisible Sprite. While started, each canvas repaint calls paint, which
 * notifies the listener once whenever elapsed time reaches a new whole multiple of interval. Ticks
 * are counted only during repaints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/* 说明：
 * 这是一个隐藏的Sprite，被当做一个简单的定时器使用，尽管它继承自Sprite，
 * */

public class Ticker extends Sprite {

    private int interval=1000;
    private long startTime;
    private int lastTick=0;
    public int repeats;

    public Ticker(GameCanvas canvas){
        super(0,0,0,0,canvas);
        // Hidden, so it does not tick, until start.
        visible=false;
    }

    public void paint(Graphics graphics){
        if (!visible){
            return;
        }
        long now=System.currentTimeMillis();
        // With interval 1000 and 2500 ms elapsed, tick is 2. If several intervals pass between
        // paints, only one notification is sent.
        int tick=(int)((now-startTime)/interval);
        if (tick>lastTick){
            lastTick=tick;
            notifyListener();
        }
    }

    public void setInterval(int interval){
        this.interval=interval;
    }

    public void start(){
        visible=true;
        startTime=System.currentTimeMillis();
        // Resetting to 0 means the first notification comes one full interval after start.
        lastTick=0;
    }

   public void stop(){
        visible=false;
    }

    /**
     * Ignores every key, and setFireKey below does nothing, so a Ticker never fires from input.
     */
    public boolean handleKey(int key){
        return false;
    }

    public void setFireKey(int key){
        ;
    }
}
