/*
 * MainController holds the game state that the screens read and write, such as progress, bids,
 * scores and end-of-game flags. It also builds the shared canvas, the level rules, screens,
 * transitions and menus. The canvas, level rules and scene objects live here. Music and storage
 * come from singletons. getCanvas creates the canvas lazily, but createScreen, createTransition,
 * createMenu, buildButtons, computeMenuOrigin and exitGame read the canvas field directly, so
 * getCanvas must have run before any of them. saveSettings writes chapter and level to storage,
 * and exitGame saves them before closing storage.
 */
package unnamed;

import com.zalribex.mobile.game.lord.nokias60.Main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

//************************游戏主控制器************************
public class MainController {
    //Main(Midlet)逻辑类
    public MIDlet midlet;
    //显示管理对象
    public Display display;
    //关卡进度
    public int chapter = 1;//章
    public int level = 1;//关
    //叫分记录
    public int landlordScore;//当前的最大叫分值
    public int totalScore;//总积分
    /**
     * ResultScreen shows this value and then resets it to 0.
     */
    public int gameScore;
    //当前出牌下标
    public int turnIndex;
    //已玩局数
    public int gamesPlayed;
    public int winStreak;
    public int cardOffset;
    public int bombCount;
    //是否成为地主标志
    public boolean playerIsLandlord;
    public boolean playerHasPlayed;
    public boolean playerPlayedJokers;
    public boolean spring;
    public boolean playerWon = false;
    public int bid;
    public int levelResult = -100;
    //拼图各格打开的顺序，每章一组
    public int puzzleOrder[][] = {{1, 0},
            {0, 3, 1, 2},
            {8, 2, 5, 3, 4, 7, 6, 1, 0}
    };
    //每章拼图底图的偏移量，x,y 各一
    public static int[] offsets = new int[]{-10, -10, -10, -70, -68, -10};

    /**
     * soundOffLabel is shown as the text of menu item 1 when muted, and soundOnLabel otherwise.
     */
    public static String soundOffLabel = "\u97f3\u6548\u5173";
    public static String soundOnLabel = "\u97f3\u6548\u5f00";
    public static Point cursor;
    public LordGameScreen gameScreen;
    public GameCanvas canvas;
    //游戏难度对象
    private LevelRules levelRules;

    public MainController(MIDlet midlet) {
        initMidlet(midlet);
    }

    public GameCanvas getCanvas() {
        // The canvas is created once and reused, so every screen shares the same sprite list.
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        return canvas;
    }

    public MusicPlayer getMusicPlayer() {
        return MusicPlayer.getInstance();
    }

    public SaveData getStorage() {
        return SaveData.getInstance();
    }

    // 进行帮助信息展示
    public void showHelp(CommandListener acl) {
        Form help = new Form("帮助");
        Command cmdBack = new Command("返回", Command.BACK, 1);
        StringBuffer sb = new StringBuffer();
        sb.append("[简介]:\n");
        sb.append("单机版美女悬疑斗地主全新登场！悬疑、离奇的故事情节，引导玩家通过n局难易程度不等的扑克牌斗地主游戏，历经层层特别关卡，一步步接近谜底，打开拼图，救出关底美女。\n");
        sb.append("[游戏使用规则]:\n");
        sb.append("1:在主菜单中选择“开始”进行游戏;\n");
        sb.append("2:游戏规则是1副牌斗地主规则;\n");
        sb.append("3:每过一关美女拼图开一格，失败后根据游戏提示进行下一步操作。\n");
        sb.append("[按键操作]:\n");
        sb.append("1:左右方向键（或4、6键）移动光标，上下键（或2、8键）选出\n");
        sb.append("2:5键确定，3键不要\n");
        sb.append("3:左键菜单\n");
        sb.append("[客服电话]:000-00000000\n");
        sb.append("[客服EMAIL]：support@mail.example\n");
        sb.append("\n示例工作室出品\n");
        help.append(sb.toString());
        help.addCommand(cmdBack);
        // The caller's listener receives the back command and must switch the display away from
        // this form itself.
        help.setCommandListener(acl);
        sb = null;
        display.setCurrent(help);
        System.gc();
    }

    //创建相应的画板场景
    public BaseCanvasScreen createScreen(int id) {
        // Clearing first leaves only the new screen's sprites on the canvas.
        canvas.clearSprites();
        // Only ids 4, 2 and 3 build a screen, and any other id returns null. Only the game screen
        // (2) is also kept in gameScreen.
        switch (id) {
            case 4:
                return new ChapterScreen(this); //关卡选择场景
            case 2:
                this.gameScreen = new LordGameScreen(this);//斗地主关卡对战场景
                return this.gameScreen;
            case 3:
                return new ResultScreen(this);//游戏结果场景
        }
        return null;
    }

    //创建相关过场场景
    public StoryScreen createTransition(boolean afterGame) {
        // The old scene's sprites are dropped before the transition builds its own.
        canvas.clearSprites();
        return new StoryScreen(this, afterGame);
    }

    //主菜单退出游戏
    public void exitGame() {
        // Music is stopped and its cache cleared, then settings are saved before storage is
        // closed, since saveSettings writes through that storage. The MIDlet is destroyed last.
        getMusicPlayer().stopMusic();
        getMusicPlayer().clearCache();
        saveSettings();
        getStorage().close();
        canvas.clearSprites();
        ((Main) midlet).destroyApp(true);
        midlet.notifyDestroyed();
    }

    //保存游戏的设置
    public void saveSettings() {
        // Storage slot 0 holds the chapter and slot 1 the level, both as decimal strings.
        getStorage().setValue(0, String.valueOf(chapter));
        getStorage().setValue(1, String.valueOf(level));
    }

    //游戏设置
    public LevelRules getLevelRules() {
        if (levelRules == null) {
            // The rules object is created on first use and then shared.
            levelRules = new LevelRules(this);
        }
        return levelRules;
    }

    //创建相关的功能菜单
    public ItemMenu createMenu(String[] items, Callback callback) {
        ItemMenu menu = new ItemMenu(canvas);
        menu.setItems(buildButtons(items));
        menu.background = Drawing.getImage("zmtcank");
        // The menu background is centred horizontally, and its top sits 10 px above the first
        // button. items[0] must therefore exist, and an empty item array fails already in
        // buildButtons.
        menu.left = (canvas.getWidth() - menu.background.getWidth()) / 2;
        menu.top = menu.items[0].y - 10;
        menu.setListener(callback);
        return menu;
    }

    //切换音效开关并更新菜单文字
    public void toggleSound(Sprite menu, String tune) {
        // The new state is the opposite of the current one. The label is then chosen from the
        // state read back from the player after the change.
        boolean mute = !getMusicPlayer().isMuted();
        applySound(mute);
        String label = getMusicPlayer().isMuted() ? soundOffLabel : soundOnLabel;
        ((ItemMenu) menu).items[1].text = label;
        if (!getMusicPlayer().isMuted()) {
            getMusicPlayer().playMusic(tune);
        }
    }

    //控制音频的播放
    public void applySound(boolean mute) {
        if (mute) {
            // Music is stopped before muting is set, so nothing keeps playing once muted.
            getMusicPlayer().stopMusic();
        }
        getMusicPlayer().setMuted(mute);
    }

    //构建菜单按钮
    public Button[] buildButtons(String items[]) {
        Button[] buttons = new Button[items.length];
        Image image = Drawing.getImage("zmtcan");
        // The sheet has two rows in one column, so cell 0 (top) matches the default normalFrame
        // and cell 1 (bottom) the default selectedFrame.
        TileSheet sheet = new TileSheet(image, 2, 1);
        int w = sheet.getCellWidth();
        int h = sheet.getCellHeight();
        Point initPoint = computeMenuOrigin(w, h, buttons.length);
        for (int i = 0, len = items.length; i < len; i++) {
            // Buttons stack with no gap: button i sits i cell heights below the first.
            Button btn = new Button(initPoint.x, initPoint.y + h * i, 0, 0, this.canvas, null);
            btn.setSheet(sheet);
            btn.pressed = false;
            btn.textX = Drawing.centerX(w, items[i]);
            btn.textY = 5;
            btn.text = items[i];
            buttons[i] = btn;
        }
        // The first entry starts highlighted as the initial selection.
        buttons[0].pressed = true;
        return buttons;
    }

    //菜单绘制位置的计算，x值一样的，y值计算
    public Point computeMenuOrigin(int buttonWidth, int buttonHeight, int buttonCount) {
        int centerX = (canvas.getWidth() - buttonWidth) / 2;
        // The block starts a third of the free height down, plus 8 px. For a 208 px canvas, 30 px
        // cells and 3 buttons, this gives (208 - 90) / 3 + 8 = 47.
        int centerY = (canvas.getHeight() - buttonHeight * buttonCount) / 3;
        return new Point(centerX, centerY + 8);
    }

    //保存MIDlet对象并获取其显示对象
    private void initMidlet(MIDlet midlet) {
        this.midlet = midlet;
        // The MIDlet must be a Main, whose display field is reused here.
        this.display = ((Main) this.midlet).display;
    }

}
