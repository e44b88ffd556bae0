/*
 * Static helpers shared by all screens. Bundled files are read into the resources table. getImage
 * decodes an entry on first use and moves it into the images cache. Other helpers compose images
 * (number digits, speech bubbles, buttons, the tiled map), block the thread after a repaint, and
 * make random permutations.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* 说明：
 * 图形操作常用函数
 */

public class Drawing {

    public static Font font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Image mapImage=null;
    /**
     * Values differ by loader: a ByteArrayInputStream or a byte[] from loadStreams, or a String[]
     * {number, text} from loadTextTable.
     */
    public static Hashtable resources=new Hashtable();
    public static Hashtable images=new Hashtable();

    /**
     * The bundle is a run of records: a UTF name, an int length, then that many bytes. The loop
     * only stops on an exception, normally end-of-stream, so whatever was read before the error is
     * kept. A repeated name overwrites the earlier entry.
     */
    public static void loadStreams(String fileName,boolean saveAsStream){
        InputStream in=null;
        try {
            Class cls=Class.forName("unnamed.Drawing");
            in=cls.getResourceAsStream(fileName);
            DataInputStream stream=new DataInputStream(in);
            String name;
            while (true){
                name=stream.readUTF();
                int length=stream.readInt();
                byte[] bytes=new byte[length];
                stream.readFully(bytes);
                if (saveAsStream){
                    resources.put(name,new ByteArrayInputStream(bytes));
                }else {
                    resources.put(name,bytes);
                }
            }
        } catch (Exception e) {
            return;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
   }

    /**
     * Each record is a UTF name, an int and a UTF text, stored as {decimal string of the int,
     * text}.
     */
    public static void loadTextTable(String file){
        InputStream in=null;
        try {
            Class cls=Class.forName("unnamed.Drawing");
            in=cls.getResourceAsStream(file);
            DataInputStream stream=new DataInputStream(in);
            String name;
            String number;
            while (true){
                name=stream.readUTF();
                int value=stream.readInt();
                number=String.valueOf(value);
                String textStr=stream.readUTF();
                String[] table=new String[]{number,textStr};
                resources.put(name,table);
            }
        } catch (Exception e) {
            return;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static Image createImage(int width,int height,int color){
        return DirectUtils.createImage(width, height, color);
    }

    /**
     * Only the first call decodes. It then removes the raw bytes from resources, so afterwards the
     * cached Image is the only copy.
     */
    public static Image getImage(String name){
        if (images.containsKey(name)){
            return (Image) images.get(name);
        }
        byte[] bytes=(byte[]) resources.get(name);
        Image image=Image.createImage(bytes, 0, bytes.length);
        images.put(name,image);
        resources.remove(name);
        return (Image) images.get(name);
    }

    public static int textWidth(String text){
        return font.stringWidth(text);
    }
    
    /**
     * Two digits at most. For 10 or more, the tens digit is drawn at 0 and the units digit at half
     * the width minus 3, so 47 gives digits 4 and 7 in an image two digit-cells wide (sheet width
     * / 5).
     */
    public static Image drawNumber(int number){
        Image image=getImage("shuzi");
        Image image2=null;
        if (number>=10){
            image2=createImage(image.getWidth()/5,image.getHeight(),0);
                drawImageTo(digitImage(image, number / 10), 0, 0, image2);
                drawImageTo(digitImage(image, number % 10), image2.getWidth() / 2 - 3, 0, image2);
         }else {
                image2=digitImage(image, number);
         }
        return image2;
    }

   public static void drawText(String text, int x, int y,Graphics g){
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);
    }

    public static void drawImageTo(Image image, int x, int y, Image target) {
        drawImage(image, x, y, target.getGraphics());
    }

    public static void drawImage(Image image, int x, int y,Graphics g) {
        g.drawImage(image,x,y,0);
    }

    /**
     * The image is aligned to the bottom edge, at the left or right, and the text is centered
     * across its width at y 1.
     */
    public static Button createButton(String text,GameCanvas game,boolean rightSide){
        Image image=getImage("anniu");
        int startx=0;
        if (rightSide){
            startx=game.getWidth()-image.getWidth();
        }
       
        Button sprite=new Button(startx,game.getHeight()-image.getHeight(),0,0,game,image);
        sprite.text=text;
        sprite.textX=centerX(image.getWidth() ,text);
        sprite.textY=1;
        return sprite;
    }

    /**
     * Repaints right away, then blocks the calling thread; an interrupt only cuts the wait short.
     */
    public static void sleepScreen(GameCanvas canvas, int time){
        canvas.repaintNow();
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns 0..count-1 in random order, each value shifted by offset, by redrawing until an
     * unused value comes up. Example: count 3 with offset 1 gives some order of 1, 2, 3; count 0
     * gives an empty array.
     */
    public static int[] randomPermutation(int count, int offset) {
        int[] rancount=new int[count];
        boolean[] visited=new boolean[count];
        Random random=new Random();
        int temp;
        for (byte i=0;i<rancount.length;i++){
            do {
                temp=random.nextInt();
                temp=Math.abs(temp%count);
                if (visited[temp]==false){
                    break;
                }
            } while (true);
            visited[temp]=true;
            temp+=offset;
            rancount[i]=temp;
        }
        return rancount;
   }

    public static int centerX(int x,String text){
        return (x-textWidth(text))/2;
    }

    public static Button createImageButton(int x, int y, GameCanvas canvas, Image image) {
        return new Button(x, y, image.getWidth(), image.getHeight(), canvas, image);
    }

    /**
     * The frame sits at the bottom, and the tail is the left half of paopaojiao for dir 0 or 2, or
     * its right half for dir 1, drawn at (12,2). Any other dir leaves the tail area at its fill
     * value 0.
     */
    public static Image createBubble(int dir) {
        Image image=getImage("paopaokuang");
        Image image2=getImage("paopaojiao");
        Image image3=createImage(image.getWidth(),image2.getHeight()+image.getHeight(),0);
        drawImageTo(image, 0, image3.getHeight()-image.getHeight(), image3);
        Image img3=createImage(image2.getWidth()/2,image2.getHeight(),0);
        switch (dir){
            case 0:
            case 2:
            drawImageTo(image2, 0, 0,img3);
            break;
            case 1:
            drawImageTo(image2, -1*img3.getWidth(), 0,img3);
            break;
        }
        drawImageTo(img3, 12, 2, image3);

        return image3;        
    }

    /**
     * Plain repeated multiplication: n of 0 or less gives 1, and a large result wraps around.
     */
    public static int power(int basic,int n){
        int result=1;
        for (int i=0;i<n;i++){
            result*=basic;
       }
        return result;
    }

    /**
     * The map is built once, cached in mapImage and reused on every call. It is 15 px shorter than
     * the canvas and only whole tiles are drawn: a 176 px width with a 40 px tile gives 4 columns
     * and leaves a 16 px strip blank.
     */
    public static void drawBackground(GameCanvas gameCanvas){

        gameCanvas.setBackground(null,false);
        gameCanvas.setBackgroundColor(0x000000);
        if (mapImage==null){
            mapImage=Image.createImage(gameCanvas.getWidth(),gameCanvas.getHeight()-15);
            Graphics g=mapImage.getGraphics();
            Image image=getImage("ditu");
           int sw=image.getWidth();
           int sh=image.getHeight();
           int repCountX=mapImage.getWidth()/sw;
           int repCountY;
            for (int i=0;i<repCountX;i++){
                repCountY=mapImage.getHeight()/sh;
                for (int j=0;j<repCountY;j++){
                    drawImage(image, i*sw, j*sh, g);
               }
            }
       }
        gameCanvas.setBackground(mapImage,false);
        
    }

    /**
     * Decoding frame index and dropping frame index-1 from the cache keeps one frame of each
     * sequence in memory, as long as frames are loaded in order.
     */
    public static void loadFrame(int index, boolean story) {
        String prefix=story?"story":"zmdt";
        String frameStr=new StringBuffer().append(prefix).append(index).toString();
        getImage(frameStr);
        if (index>1){
           images.remove(new StringBuffer().append(prefix).append(index-1).toString());
        }

    }
    
    /**
     * The sheet holds ten cells in the order 1..9 then 0. Digit n is shifted left by n-1 cells and
     * 0 by 9 cells, so 3 shifts by 2 cells.
     */
    private static Image digitImage(Image base,int number){
        Image temp=createImage(base.getWidth()/10, base.getHeight(), 0);
        if (number==0){
            drawImageTo(base, -9*base.getWidth()/10, 0,temp);
        }else {
            drawImageTo(base, -1*(number-1)*base.getWidth()/10, 0,temp);
        }
        return temp;
    }
}
