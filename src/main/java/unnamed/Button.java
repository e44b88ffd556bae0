/*
 * Button is a Sprite with an optional image, tile sheet and text. A non-null image passed to the
 * constructor sets its size. setSheet then switches the size to one sheet cell. paint runs the
 * Sprite painting first, then draws the sheet cell chosen by the pressed flag, then draws the text
 * in textColor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Button extends Sprite {
    public int textColor = 0x000000;//按钮文字颜色
    public int selectedFrame = 1;//选中模式下状态帧
    public int normalFrame = 0;//普通模式下状态帧
    public String text;//按钮文字
    public int textX;//按钮文字x轴位置
    public int textY;//按钮文字y轴位置

    private TileSheet sheet;//使用图片的xy原点选择元素单元绘制图形

    public Button(int paramX, int paramY, int paramW, int paramH, GameCanvas parent, Image img) {
        super(paramX, paramY, paramW, paramH, parent);
        if (img != null) {
            this.image = img;
            // The image's own size replaces paramW and paramH, so those two arguments only count
            // when img is null.
            this.width = image.getWidth();
            this.height = image.getHeight();
        }
    }

    //配置绘制图像
    public void setSheet(TileSheet sheet) {
        this.sheet = sheet;
        // A later setSheet resizes the button again, this time to one cell, replacing any size
        // taken from an image.
        this.width = this.sheet.getCellWidth();
        this.height = this.sheet.getCellHeight();
    }

    public void paint(Graphics g2d) {
        super.paint(g2d);
        if (sheet != null) {
            // With the defaults, pressed draws cell 1 and unpressed draws cell 0.
            int target = pressed ? selectedFrame : normalFrame;
            sheet.drawCell(g2d, this.x, this.y, target);
        }
        if (this.text != null) {
            g2d.setColor(textColor);
            // textX and textY are offsets from the button's corner, so the text moves with the
            // button.
            Drawing.drawText(this.text, this.x + textX, this.y + textY, g2d);
        }
    }
}
