/*
 * Mutable x,y pair; toString gives "[x,y]".
 */
package unnamed;

/* 说明：
 *  Point　对象定义了一个二维坐标系的点　[x,y]
 */

public class Point {

    public int x;
    public int y;

    public Point(int x,int y){
        this.x=x;
        this.y=y;
    }

    public Point(){
        this(0,0);
    }

    public String toString(){
        return new StringBuffer().append("[").append(x).append(",").append(y).append("]").toString();
    }

}
