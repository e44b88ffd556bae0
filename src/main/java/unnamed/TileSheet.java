/*
 * TileSheet divides an image into a grid of equal cells given by rows and columns. drawCell draws
 * a single cell at a chosen point. It clips to one cell, shifts the image so the chosen cell lines
 * up with the clip, and then restores the caller's clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//保存图片的每一个单元，主要是用于原点的绘制处理
public class TileSheet {
    private Image image;
    private int cellHeight;
    private int cellWidth;
    private int columns;

    //构造函数
    public TileSheet(Image sheet, int rows, int columns) {
        this.image = sheet;
        this.columns = columns;

        // Integer division drops any leftover pixels at the right and bottom edges.
        cellHeight = sheet.getHeight() / rows;
        cellWidth = sheet.getWidth() / columns;
    }

    //单元绘制方法
    //@g2d 绘制图形对象
    //@x,y 绘制坐标值
    //@id 元素下标索引
    public void drawCell(Graphics g2d, int x, int y, int id) {
        int rx = g2d.getClipX();
        int ry = g2d.getClipY();
        int rw = g2d.getClipWidth();
        int rh = g2d.getClipHeight();

        // The clip is replaced, not intersected, so the cell can draw outside the caller's clip.
        // The saved clip is restored afterwards.
        g2d.setClip(x, y, cellWidth, cellHeight);
        //列右轴平移量
        x -= (id % this.columns) * cellWidth;
        //行左轴平移
        y -= (id / this.columns) * cellHeight;
        //移动左轴，右轴的元素，使得元素位置于图片的原点对应
        g2d.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        //恢复
        g2d.setClip(rx, ry, rw, rh);
    }


    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }
}
