/*
 * This full-screen canvas keeps an ordered Vector of sprites and redraws them from its own thread.
 * showNotify starts that thread and hideNotify ends it. The loop repaints, then waits up to 200 ms
 * on the canvas monitor, and keyPressed can wake it early with notify. Each paint fills the
 * background colour, draws the optional background image, then paints each visible sprite in list
 * order. Key presses are offered to the sprites in the same order until one reports it handled the
 * key. add, remove, clear and paint all lock the sprites Vector.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    private Thread thread;//线程
    public Vector sprites;//精灵数组

    private int backgroundColor = 0xffffff;//背景颜色
    private Image backgroundImage = null;//背景图像
    private boolean centerBackground = false;//背景是否居中

    public boolean clearBeforePaint = true;//是否在绘制画板前进行擦除操作

    public GameCanvas() {
        this.sprites = new Vector();
    }

    //线程运行方法
    public void run() {
        // Runs while thread is this loop's own; hideNotify clears it, showNotify starts a fresh
        // thread each time the canvas is shown, and the old loop stops at its next check.
        while (this.thread == Thread.currentThread()) {
            repaint();

            try {
                synchronized (this) {
                    // The wait caps the frame rate at about five repaints a second when idle, and
                    // the notify in keyPressed cuts the wait short.
                    wait(200);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    //键盘按下事件处理，依次交给精灵处理
    public void keyPressed(int keyCode) {
        // This loop does not lock the Vector, and any exception from a handler or from the list is
        // swallowed. If a sprite consumes the key, the method returns here, skipping the memory
        // check and the notify, so the redraw waits for the timeout.
        try {
            for (int i = 0; i < this.sprites.size(); i++)
                if (((Sprite) this.sprites.elementAt(i)).handleKey(keyCode))
                    return;
        } catch (Exception e) {
        }
        // Garbage collection is requested only when free heap drops below 0x10000 bytes (64 KiB).
        if (Runtime.getRuntime().freeMemory() < 0x10000)
            System.gc();
        synchronized (this) {
            this.notify();
        }
    }

    public void addSprite(Sprite sprite) {
        synchronized (this.sprites) {
            this.sprites.addElement(sprite);
        }
    }

    public void removeSprite(Sprite sprite) {
        synchronized (this.sprites) {
            this.sprites.removeElement(sprite);
        }
    }

    public void clearSprites() {
        synchronized (this.sprites) {
            this.sprites.removeAllElements();
        }
    }

    public void repaintNow() {
        this.repaint();
        this.serviceRepaints();
    }

    public void setBackground(Image background, boolean center) {
        this.centerBackground = center;
        this.backgroundImage = background;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    //绘制画板
    public void paint(Graphics g2d) {
        g2d.setColor(this.backgroundColor);

        // With clearBeforePaint off, the previous frame stays under the new drawing. The colour is
        // still set, so later fills use the background colour.
        if (this.clearBeforePaint)
            g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

        drawBackground(g2d);
        try {
            // The lock is held for the whole paint pass, so addSprite, removeSprite and
            // clearSprites on other threads wait until drawing ends.
            synchronized (sprites) {
                //进行精灵的遍历绘制
                for (int i = 0; i < sprites.size(); i++) {
                    Sprite spr = (Sprite) sprites.elementAt(i);
                    if (spr.isVisible())
                        spr.paint(g2d);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void hideNotify() {
        // Clearing the field makes the running loop's identity check fail, so that thread exits
        // after its current wait.
        thread = null;
    }

    public void showNotify() {
        thread = new Thread(this);
        thread.start();
    }

    //绘制背景
    private void drawBackground(Graphics g2d) {
        if (backgroundImage != null) {
            if (centerBackground) {
                // These offsets go negative when the image is larger than the canvas, which crops
                // it evenly on both sides.
                int centerX = (this.getWidth() - this.backgroundImage.getWidth()) / 2;
                int centerY = (this.getHeight() - this.backgroundImage.getHeight()) / 2;
                Drawing.drawImage(this.backgroundImage, centerX, centerY, g2d);
            } else {
                Drawing.drawImage(backgroundImage, 0, 0, g2d);
            }
        }
    }

}
