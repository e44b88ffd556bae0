/*
 * Builds one interlude on the shared canvas: before a game, a level's picture and story text;
 * after a game, a line for levelResult. Both show 继续 on the left soft key (-6) and 退出 on the right
 * (-7). Continuing creates screen 4 after a passed level and screen 2 otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/* 说明：
 *  StoryScreen 是过场：局前显示本关的故事图和文字，局后显示本关的结果。
 */

public class StoryScreen extends BaseCanvasScreen {

    private boolean afterGame;
    private Button continueButton;
    private Button exitButton;

    /**
     * Before a game (afterGame false) shows the level's picture and text from result.scene; after a
     * game sets the bomb count back to 0 and shows a line for levelResult.
     */
    public StoryScreen(MainController app, boolean afterGame){
        super(app);
        this.afterGame=afterGame;
        Drawing.drawBackground(screen);
        String text;
        int textY=height/2;
        if (afterGame){
            // Cleared here, so the game started from this screen carries no bombs from the last
            // one.
            app.bombCount=0;
            if (app.levelResult==-1){
                text="恭喜过关！";
            }else if (app.levelResult==-2){
                text="本关失败，重新开始";
            }else {
                text="再接再厉，进入下一局";
            }
        }else {
            // Resources are keyed chapter-level, so chapter 1, level 1 reads "1-1"; entry 0 holds
            // the picture number and entry 1 the text.
            String[] story=(String[]) Drawing.resources.get(app.chapter+"-"+app.level);
            int picture=Integer.parseInt(story[0]);
            Drawing.loadFrame(picture, true);
            Image image=Drawing.getImage("story"+picture);
            Drawing.createImageButton((width-image.getWidth())/2, 0, screen, image);
            text=story[1];
            // The text goes 10 pixels below the picture, which is centred at the top.
            textY=image.getHeight()+10;
        }
        Button line=new Button(0, textY, width, 15, screen, null);
        line.text=text;
        line.textX=Drawing.centerX(width, text);
        line.textColor=0xffffff;
        continueButton=Drawing.createButton("继续", screen, false);
        continueButton.setListener(this);
        continueButton.setFireKey(-6);
        exitButton=Drawing.createButton("退出", screen, true);
        exitButton.setListener(this);
        exitButton.setFireKey(-7);
    }

    public void handleEvent(Sprite sprite){
        if (sprite==continueButton){
            app.createScreen(afterGame&&app.levelResult==-1?4:2);
        }
        if (sprite==exitButton){
            app.exitGame();
        }
    }
}
