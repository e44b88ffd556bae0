/*
 * Entry point of the game as a MIDlet. The constructor takes the Display, builds the
 * MainController and shows its canvas. On the first startApp it loads the saved chapter and level
 * and the resource bundles, plays the splash images while blocking, and then builds the main menu.
 * Menu picks come back through onResult, keyed by option position. Any command from another screen
 * returns the display to the canvas.
 */
package com.zalribex.mobile.game.lord.nokias60;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.Callback;
import unnamed.CardHand;
import unnamed.Drawing;
import unnamed.GameCanvas;
import unnamed.ItemMenu;
import unnamed.MainController;
import unnamed.Point;
import unnamed.SaveData;
import unnamed.Sprite;

/**
 *
 * 入口文件
 */

public class Main extends MIDlet implements Callback, CommandListener{
    public Display display;
    public MainController game;
    public GameCanvas canvas;
    public ItemMenu menu;
    
    /**
     * Cell size of CardHand.cardSheet, copied in initGameData; both stay 0 until then.
     */
    public static int cardWidth,cardHeight; 
    
    public Main(){
        initDisplay();
        // initDisplay must run first, because display is used on the next lines to show the
        // canvas.
        game=new MainController(this);
        canvas=game.getCanvas();
        display.setCurrent(canvas);        
    }
    
    /**
     * Sets statics shared with other screens. ChapterScreen reads MainController.offsets as x,y
     * pairs at index (building-1)*2, so the six entries cover buildings 1 to 3.
     */
    public void initGameData(){
        MainController.cursor=new Point(-1, -8);
        MainController.offsets=new int[]{-10,-10,-10,-70,-68,-10};
        cardWidth=CardHand.cardSheet.getCellWidth();
        cardHeight=CardHand.cardSheet.getCellHeight();
    }
    
    public void showMainMenu(){
        Drawing.drawBackground(canvas);
        // Positions 0 to 3 here are the case values that onResult switches on.
        String[] options={"开始",MainController.soundOnLabel,"帮助","退出"};
        // loadProgress clamps both values to at least 1, so a sum of 2 means chapter 1, level 1;
        // any further progress swaps in the other first label.
        if (2<game.chapter+game.level){
            options[0]="继续";
        }
        menu=game.createMenu(options,this);
    }
    
    /**
     * Only results from the current menu are acted on, and result is the picked option's index.
     */
    public void onResult(Sprite sprite, int result) {
        if (sprite==menu){
            switch (result){
                case 0:
                    menu.hide();
                    game.createTransition(false);
                    break;
                case 1:
                    game.toggleSound(menu, "start");
                    break;
                case 2:
                    game.showHelp(this);
                    break;
                case 3:
                    game.exitGame();
                    break;

            }
        }
    }
    
    public void commandAction(Command command, Displayable displayable) {
        display.setCurrent(canvas);
    }

    public void startApp() {        
        // A resume after pauseApp finds the menu built and keeps the screen as it was.
        if (menu!=null){
            return;
        }
        // Must come before showMainMenu, whose first label depends on chapter and level.
        loadProgress();
        // Music is kept as streams. Images must be loaded with false (raw byte arrays), because
        // Drawing.getImage casts resource entries to byte[]; they are loaded before showSplash,
        // which needs them.
        Drawing.loadStreams("/music.m", true);
        Drawing.loadTextTable("/result.scene");
        Drawing.loadStreams("/image.im", false);
        game.getMusicPlayer().playMusic("start");        
        showSplash();            
        showMainMenu();
        // The cursor, offsets and card size statics are set only after the splash and the menu
        // have run.
        initGameData();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean cond){
    }
    
    private void initDisplay(){
        display=Display.getDisplay(this);
    }

    /**
     * Open errors are swallowed, and getValue turns placeholder or missing records into "0".
     * clampLevel then lifts the values, so a fresh store "0","0" becomes chapter 1, level 1.
     */
    private void loadProgress(){
        SaveData save=game.getStorage();

        try {
            save.open();
        } catch (RecordStoreFullException e) {
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreException e) {
        }
        
        game.chapter=Integer.parseInt(save.getValue(0));
        game.level=Integer.parseInt(save.getValue(1));
        int[] temp=clampLevel(game.chapter,game.level);
        game.chapter=temp[0];
        game.level=temp[1];
        
    }

    /**
     * Keeps the chapter in 1..3 and the level in 1..N, where N is the cell count of that chapter's
     * building (2, 4, 9). Example: (5, 12) gives {3, 9}, and (1, 7) gives {1, 2}. The result is a
     * new array.
     */
    public int[] clampLevel(int chapter, int levelNum) {
        if(chapter<1){
            chapter=1;
        }
        if (levelNum<1){
            levelNum=1;
        }
        if(chapter>3){
            chapter=3;
        }
        switch(chapter){
            case 1:
                if (levelNum>2){
                    levelNum=2;
                }
            break;
            case 2:
                if(levelNum>4){
                    levelNum=4;
                }
            break;
            case 3:
                if(levelNum>9){
                    levelNum=9;
                }
            break;
        }
        return new int[]{chapter,levelNum};
    }


    /**
     * Each image is shown for a fixed time and then dropped from the Drawing.images cache.
     * getImage has already removed its raw bytes, so nothing of it stays in memory. Total blocking
     * time is 2.5 seconds.
     */
    private void showSplash() {
        showSplashImage(Drawing.getImage("logo1"), 1000);        
        Drawing.images.remove("logo1");
        showSplashImage(Drawing.getImage("logo2"), 500);
        Drawing.images.remove("logo2");
        canvas.setBackgroundColor(0x000000);
        showSplashImage(Drawing.getImage("zhuti"), 1000);
        Drawing.images.remove("zhuti");
        
    }

    /**
     * Repaints, then blocks the calling thread for millis milliseconds.
     */
    private void showSplashImage(Image image, int millis) {
        canvas.setBackground(image, true);
        Drawing.sleepScreen(canvas, millis);

    }
}
