/*
 * Base for on-screen objects. Each sprite adds itself to its canvas when built, and the canvas
 * calls paint and handleKey. When a key matches the sprite's fireKey or gameAction, its one
 * listener (a BaseCanvasScreen) gets handleEvent(this). visible gates both painting and key
 * handling, and enabled gates keys only.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* 说明：
 *  Sprite是显示对象的基类，里面提供了处理按键事件时触发的一些方法；
 */

public abstract class Sprite {

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean visible=true;
    public boolean enabled=true;
    public boolean pressed=false;
    public GameCanvas canvas;
    public Image image;
    public int fireKey=65535;
    public int gameAction=16777215;
    /**
     * Only one listener at a time; setListener returns the one it replaced.
     */
    private BaseCanvasScreen listener=null;

    public Sprite(int x, int y, int width, int height, GameCanvas canvas){
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
        this.canvas=canvas;
        canvas.addSprite(this);
    }

    /**
     * A key fires if it equals the raw fireKey, or if the canvas maps it to gameAction. Disabled
     * or invisible sprites let the key pass by returning false.
     */
    public boolean handleKey(int key){
        if (!enabled||!visible){
            return false;
        }
        if (fireKey==key){
            notifyListener();
            return true;
        }
        if (gameAction==canvas.getGameAction(key)){
            notifyListener();
            return true;
        }
        return false;
    }

    public void paint(Graphics graphics){
        if (!visible){
            return;
        }
        if (image!=null){
            Drawing.drawImage(image, x, y, graphics);
        }
    }

    public void setPosition(int x, int y){
        this.x=x;
        this.y=y;
    }

    public Point offsetPoint(int offsetX,int offsetY){
        Point point=new Point(0,0);
        point.x=offsetX+x;
        point.y=offsetY+y;
        return point;
    }

    public void hide(){
        if (canvas!=null){
            canvas.removeSprite(this);
        }
        visible=false;
    }

    /**
     * Always removes first, then adds to the canvas again, so a sprite already shown is
     * re-registered instead of added on top.
     */
    public void show(){
        hide();
        if (canvas!=null){
            canvas.addSprite(this);
        }
        visible=true;
    }

    public void notifyListener(){
        if (listener!=null){
            listener.handleEvent(this);
        }
    }

    public BaseCanvasScreen setListener(BaseCanvasScreen listener){
        BaseCanvasScreen oldListener=this.listener;
        this.listener=listener;
        return oldListener;
    }

    public void setFireKey(int key){
        fireKey=key;
    }

    /**
     * Only clears visible; the sprite stays on the canvas and needs show to appear again.
     */
    public void disable(){
        visible=false;
    }
    
    public boolean isVisible(){
        return visible;
    }
}
