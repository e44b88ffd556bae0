/*
 * Chapter progress screen. Each chapter has a building picture split into cells: the cells already
 * earned show part of the shared background, the rest are covered by the chapter's character
 * image, and the cell just earned blinks. The constructor resets and saves the round counters.
 * When the level count passes the chapter's cell count, it plays music, draws the whole stage with
 * the later buildings and a door, and moves to the next chapter. Continue and Exit buttons send
 * events to handleEvent, where animator ticks also flash the glow and the door.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/*  说明：
 * 这个类用来完成关卡的显示！
 * */

public class ChapterScreen extends BaseCanvasScreen {

    /**
     * Static, so it is decoded when the class loads; the image bundle must already be in
     * Drawing.resources by then.
     */
    private static final Image backgroundImage=Drawing.getImage("dapingtu");
    /**
     * Indexed by building number minus 1, so buildings 1 to 3.
     */
    private Image[] characterImages=new Image[3];
    private Button continueButton;
    private Button exitButton;
    private Button levelSprite;
    private Button glow;
    public Button door;
    /**
     * Lets animator ticks toggle the glow and door; buildDoor sets it and Continue clears it.
     */
    public boolean active;

    /**
     * Order matters. Character images are needed by buildLevel, and chapter must be 1..3 to
     * index puzzleOrder and characterImages. Round state is reset and saved before the unlock
     * check, and on unlock the chapter advances and is saved again.
     */
    public ChapterScreen(MainController app){
        super(app);
        Drawing.drawBackground(screen);
        loadCharacterImages();
        int[] offsets=app.puzzleOrder[app.chapter-1];
        // level-1 is the number of cells already earned. Example: level 3 in chapter 2 leaves the
        // first two cells of the puzzle order showing background.
        levelSprite=buildLevel(app.chapter,offsets,app.level-1);
        resetProgress();
        app.saveSettings();
        if (checkUnlock()){
            playScene(app);
            buildStage(app.chapter);
            app.chapter++;
            app.saveSettings();
        }
        createButtons();
    }

    // 事件处理
    public void handleEvent(Sprite sprite) {
        if (null!=continueButton&&sprite==continueButton){
            app.getMusicPlayer().playMusic("00");
            if (null!=glow){
                active=false;
                animator.stop();
                glow.hide();
                glow=null;
            }
            // This is the state left after chapter 3 is finished: checkUnlock keeps level at 10,
            // and the constructor then raises chapter to 4.
            if (3< app.chapter&&9< app.level){
                restartGame();
            }else {
                screen.setBackground(null,false);
                app.createTransition(false);
            }
        }
        if (null!=exitButton&&sprite==exitButton){
            if (3< app.chapter&&9< app.level){
                restartGame();
            }else {
                app.exitGame();
            }
        }
        // Each animator tick flips both the glow's visibility and the door's pressed frame, so the
        // two alternate together.
        if (null!=animator&&sprite==animator&&active&&null!=glow&&null!=door){
            glow.visible=!glow.visible;
            door.pressed=!door.pressed;
        }
    }

    /**
     * The glow is centered on the screen. The door is placed from pairs in doorOffsets by chapter:
     * chapter 1 at (13,82), chapter 2 at (90,43), and chapter 3 at negative coordinates outside
     * the canvas.
     */
    public void buildDoor(){
        // 生成光
        Image cache=Drawing.getImage("guang");
        int x=(width-cache.getWidth())/2;
        int y=(height-cache.getHeight())/2;
        glow=Drawing.createImageButton(x, y,screen,cache);
        // 生成门
        cache=Drawing.getImage("daikai");

        TileSheet doorSheet=new TileSheet(cache,1,2);
        door=new Button(0, 0, 0, 0,screen,null);
        door.setSheet(doorSheet);
        int[] doorOffsets=new int[]{13,82,90,43,-200,-200};

        door.setPosition(doorOffsets[(app.chapter-1)*2], doorOffsets[(app.chapter-1)*2+1]);
        door.show();
        active=true;
    }

    private void playScene(MainController app){
        String filename=null;
        if(app.chapter==3){
            filename="start";
        }else {
            filename="movie";
        }
        app.getMusicPlayer().playMusic(filename);
    }

    /**
     * True when level has passed the cell count of the chapter's building (2, 4, 9). Chapters 1
     * and 2 reset level to 1 for the next chapter; chapter 3 leaves it unchanged, which
     * handleEvent relies on.
     */
    private boolean checkUnlock(){
        switch (app.chapter){
            case 1:
                if (app.level>2){
                    app.level=1;
                    return true;
                }else {
                    break;
                }
            case 2:
                if (app.level>4){
                    app.level=1;
                    return true;
                }else  {
                    break;
                }
            case 3:
                if (app.level>9){
                    return true;
                }else {
                    break;
                }
        }
        return false;
    }

    private void loadCharacterImages(){
        String[] filenames=new String[]{"baobaoge","yifuge","meinvge"};
        for (int i=0;i<characterImages.length;i++){
            characterImages[i]=Drawing.getImage(filenames[i]);
        }
    }

    /**
     * createButton puts Continue at the bottom-left corner and Exit at the bottom-right.
     */
    private void createButtons() {
        continueButton=Drawing.createButton("继续", screen,false);
        continueButton.setListener(this);
        continueButton.setFireKey(-6);
        continueButton.show();
        exitButton=Drawing.createButton("退出", screen, true);
        exitButton.setListener(this);
        exitButton.setFireKey(-7);
        exitButton.show();
    }

    // 搭建关卡，building 取 1,2,3
    private Button buildLevel(int building,int[] offsets,int maxBlockNum){
        Image cachedSheet=characterImages[building-1];
        Image buffer=buildLevelFrame(building,cachedSheet,maxBlockNum);
        int columns = buffer.getWidth()/cachedSheet.getWidth();
        Button levelButton=paintTiles(offsets,maxBlockNum,buffer,cachedSheet,columns);
        playOpenAnimation(maxBlockNum,levelButton.x,levelButton.y,offsets,cachedSheet,columns);
        return levelButton;
    }

    private Image buildLevelFrame(int building,Image cachedSheet,int maxBlockNum){
        // Cells per building as column,row pairs: 1x2, 2x2 and 3x3, giving 2, 4 and 9 cells, the
        // same limits as clampLevel and checkUnlock.
        int[] bufferDimension=new int[]{1,2,2,2,3,3};
        Image buffer=Drawing.createImage(cachedSheet.getWidth()*bufferDimension[(building-1)*2]
                    ,cachedSheet.getHeight()*bufferDimension[(building-1)*2+1],0);
        // With no cell earned (level 1), the background is not drawn and the buffer keeps its fill
        // color.
        if (maxBlockNum-1<0){
            return buffer;
        }
        // 从数组的合适地方得到合适的x,y坐标！
        Drawing.drawImageTo(backgroundImage,
                            MainController.offsets[(building-1)*2],
                            MainController.offsets[(building-1)*2+1],
                            buffer);

        return buffer;
    }

    private Button paintTiles(int[] offsets,int maxBlockNum,Image buffer,Image cachedSheet,int columns){
        if (null!=offsets && offsets.length>1){
            // Only the cells from position maxBlockNum onward are covered with the character
            // image. Cell index 3 with 2 columns maps to row 1, column 1, that is, pixel (w, h).
            for (int i=maxBlockNum,span=offsets.length;i<span;i++){
                int row=offsets[i]/columns;                
                Drawing.drawImageTo(cachedSheet,
                                    cachedSheet.getWidth()*(offsets[i]%columns),
                                    cachedSheet.getHeight()*row,
                                    buffer);
            }
        }
        int x=(width-buffer.getWidth())/2;
        int y=(height-buffer.getHeight())/2;
        return Drawing.createImageButton(x, y,screen,buffer);
    }

    private void playOpenAnimation(int maxBlock,int startX,int startY,int[] offsets,Image sheet,int columns){
        if (maxBlock-1<0){
            return;
        }
        app.getMusicPlayer().playMusic("open");

        // 等于是对某一个子快做动画
        int cell=maxBlock-1;
        Sprite sprite=new Button(startX+sheet.getWidth()*(offsets[cell]%columns),
                                 startY+sheet.getHeight()*(offsets[cell]/columns),
                                 sheet.getWidth(),
                                 sheet.getHeight(),
                                 screen,
                                 sheet);
        // 显示 --> 消失 循环
        for (int i=0;i<3;i++){
            sprite.show();
            Drawing.sleepScreen(screen,300);
            // disable only clears visible and leaves the sprite on the canvas. Three 300 ms on/off
            // cycles block for 1.8 seconds, and the loop ends with the cell hidden, showing the
            // background.
            sprite.disable();
            Drawing.sleepScreen(screen,300);
        }
    }

    /**
     * Every building after the finished one is drawn fully covered, because maxBlockNum is 0 and
     * the cell order is 0..n-1. Each is placed at the stage origin plus the absolute value of its
     * offset pair. Finishing building 1 draws buildings 2 and 3; finishing building 3 draws none.
     */
    private void buildStage(int building){  // 搭建场景
        levelSprite.hide();
        levelSprite=null;
        // The level image is dropped before the full-size background and the new buffers are made.
        System.gc();
        screen.setBackground(backgroundImage,true);
        int startX=(width-backgroundImage.getWidth())/2;
        int startY=(height- backgroundImage.getHeight())/2;
        for (int i=building;i<3;i++){
            int[] offsets=new int[(i+1)*(i+1)];
            for (int j=0;j<offsets.length;j++){
                offsets[j]=j;
            }
            buildLevel(i+1,offsets,0).
                    setPosition(startX+Math.abs(MainController.offsets[i*2]), startY+Math.abs(MainController.offsets[i*2+1]));
        }
        // Runs before the constructor increments chapter, so the door uses the chapter that
        // was just finished.
        buildDoor();
    }

    /**
     * Zeroes the per-round counters; the constructor saves them right after.
     */
    private void resetProgress(){
        app.cardOffset=0;
        app.bombCount=0;
        app.landlordScore=0;
        app.totalScore=0;
        app.turnIndex=0;
        app.winStreak=0;
        app.gamesPlayed=0;
    }

    /**
     * Resets chapter and level in memory only; no saveSettings call is made here.
     */
    private void restartGame(){
        app.chapter=1;
        app.level=1;
        app.exitGame();
    }
}
