/*
 * A keyboard menu over an array of Button items, in which a set pressed flag marks the selection.
 * handleKey moves that flag one item forward or back with wrap-around, and on FIRE reports the
 * selected index to the Callback without moving it. hide, show and disable change the menu's own
 * state first and then that of every item. paint draws only the optional background at left, top.
 * setItems and setListener must come before the first key, since handleKey reads both.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* 说明：
 *  ItemMenu 是一组按钮组成的菜单，被按下(pressed)的按钮就是当前选项；
 *  上/左键前移，下/右键后移，确定键把选项下标交给监听者。
 */

public class ItemMenu extends Sprite {

    /**
     * The buttons of the menu; the last one with pressed set is the selection, and item 0 is taken
     * when none is.
     */
    public Button[] items;
    public Image background;
    public int left;
    public int top;
    private Callback callback;

    public ItemMenu(GameCanvas canvas){
        super(0,0,0,0,canvas);
    }

    public void setItems(Button[] items){
        this.items=items;
    }

    public void setListener(Callback callback){
        this.callback=callback;
    }

    /**
     * Only the moving keys and FIRE are consumed, and nothing while disabled or hidden. The
     * selection wraps from the last item to the first and back.
     */
    public boolean handleKey(int key){
        if (!enabled||!visible){
            return false;
        }
        int selected=0;
        for (int i=0;i<items.length;i++){
            if (items[i].pressed){
                selected=i;
            }
        }
        int step;
        switch (canvas.getGameAction(key)){
            case Canvas.UP:
            case Canvas.LEFT:
                // Adding length-1 and taking the remainder moves back one place without a negative
                // index: with four items, (0+3)%4 selects the last.
                step=items.length-1;
                break;
            case Canvas.DOWN:
            case Canvas.RIGHT:
                step=1;
                break;
            case Canvas.FIRE:
                callback.onResult(this,selected);
                return true;
            default:
                return false;
        }
        items[selected].pressed=false;
        items[(selected+step)%items.length].pressed=true;
        return true;
    }

    public void paint(Graphics graphics){
        if (visible&&background!=null){
            Drawing.drawImage(background,left,top,graphics);
        }
    }

    public void hide(){
        super.hide();
        for (int i=0;i<items.length;i++){
            items[i].hide();
        }
    }

    public void show(){
        super.show();
        for (int i=0;i<items.length;i++){
            items[i].show();
        }
    }

    public void disable(){
        super.disable();
        for (int i=0;i<items.length;i++){
            items[i].disable();
        }
    }
}
