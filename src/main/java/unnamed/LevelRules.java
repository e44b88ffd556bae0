package unnamed;

/* 说明：
 *  LevelRules 在每局结束后判定本关：第 n 章要连赢 n 局才算过关，输一局本关重来。
 */

public class LevelRules {

    private MainController app;

    public LevelRules(MainController app){
        this.app=app;
    }

    /**
     * Sets levelResult: -2 for a lost game with points, -1 for a won game whose streak has reached
     * the chapter number (the level then advances), -100 for any other game or a draw. The
     * progress is saved afterwards.
     */
    public void save(){
        if (app.gameScore>0&&!app.playerWon){
            app.levelResult=-2;
        }else if (app.gameScore>0&&app.winStreak>=app.chapter){
            app.levelResult=-1;
            app.level++;
        }else {
            app.levelResult=-100;
        }
        app.saveSettings();
    }
}
