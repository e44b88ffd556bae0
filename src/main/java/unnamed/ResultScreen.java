/*
 * ResultScreen builds the whole end-of-game screen in its constructor. The steps are the
 * background, a portrait of the player in a win or loss pose, a title, a win/loss badge, one row
 * per scoring factor, the final score and a continue button. initPlayer has to run first, because
 * the badge, the rows and the score take their positions from mainPlayer. Building the screen also
 * starts the win or loss tune and clears the controller's gameScore. Pressing continue starts
 * another tune and asks the controller for the after-game transition.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ResultScreen extends BaseCanvasScreen {
    //主要的玩家
    public CharacterSprite mainPlayer;


    private Button continueButton;
    //构造函数
    public ResultScreen(MainController app) {
        //调用父类构造函数
        super(app);
        // The order matters: initTable and drawScore read mainPlayer's position and size, which
        // initPlayer sets.
        Drawing.drawBackground(this.screen);
        initPlayer();
        drawTitle();
        initTable();
        drawScore();
        initContinueButton();
    }

    public void handleEvent(Sprite event) {
        //继续按钮的事件处理，用户点击继续按钮后进行音乐的播放，
        if ((continueButton != null) && (event == continueButton)) {
            //进行音乐的播放
            app.getMusicPlayer().playMusic("00");
            //然后载入游戏的过场
            app.createTransition(true);
        }
    }

    //绘制标题函数
    public void drawTitle() {
        Image img = Drawing.getImage("jsdb");
        // The title image is centred on the screen width at a fixed y of 55.
        int x = (width - img.getWidth()) / 2;
        Drawing.createImageButton(x, 55, this.screen, img);
    }

    //设置玩家位置
    public void positionPlayer() {
        this.mainPlayer.setPosition(30, 5);
    }


    //关卡的积分
    public void drawScore() {
        Image image = Drawing.getImage("jstaio");
        //计算游戏积分行的位置
        int bgY = mainPlayer.y + 64;
        //每行的高度
        int bgHeight = image.getHeight();
        //行
        int rows = 0;
        // rows goes up only when a row is drawn, so skipped factors leave no gaps. With spring off
        // and bombs present, the bomb row lands right under the bid row at bgY + bgHeight.
        String labelInit = " ";
        //叫分
        drawInfoRow(bgY + bgHeight * rows++, "\u53eb\u5206", labelInit + String.valueOf(app.bid));
        //春天
        if(app.spring){
            drawInfoRow(bgY + rows++ * bgHeight, "\u6625\u5929", "\u00d72");
        }
        //炸弹
        if((app.bombCount > 0)){
            // The bomb row's multiplier comes from Drawing.power(2, bombCount).
            drawInfoRow(bgY + rows++ * bgHeight, "\u70b8\u5f39", "\u00d7" + Drawing.power(2, app.bombCount));
        }
        //判断地主内容
        if(app.playerIsLandlord){
            drawInfoRow(bgY + rows++ * bgHeight, "\u5730\u4e3b", "\u00d72");
        }
        //计算游戏最后的得分
        Image pts = Drawing.drawNumber(app.gameScore);
        // The score image is centred horizontally at a fixed y of 134.
        int x = (width - pts.getWidth()) / 2;
        Drawing.createImageButton(x,134,this.screen, pts);
        //重置得分
        app.gameScore = 0;
    }

    //初始化运行玩家
    private void initPlayer() {
        // Position comes before setName, and setRole before setName and setFrame, because those
        // calls read the position and the role state.
        this.mainPlayer = new CharacterSprite(0, 0, this.screen);
        positionPlayer();
        mainPlayer.setRole(false);
        mainPlayer.setName("\u5434\u5947", true);
        mainPlayer.show();
        mainPlayer.setFrame(0);
        // A blank image of one portrait cell is filled below. Drawing the four-cell jztx sheet
        // shifted left by srcX puts one cell at the origin. With a 40 px width, a win gives -80
        // (cell 2) and a loss gives -120 (cell 3).
        Image img = Drawing.createImage(mainPlayer.width, mainPlayer.height, 0);
        //计算游戏动作输出开始的位置
        int srcX;
        if (app.playerWon) {
            //播放音乐
            app.getMusicPlayer().playMusic("v1");
            srcX = -2 * mainPlayer.width;
        }else{
            app.getMusicPlayer().playMusic("f1");
            srcX = -3 * mainPlayer.width;
        }
        Drawing.drawImageTo(Drawing.getImage("jztx"), srcX, 0, img);
        Drawing.createImageButton(mainPlayer.x, mainPlayer.y, this.screen, img);
    }
    private void initTable(){
        //加载图片
        Image image = Drawing.getImage("shuying");
        int columns = 2;
        TileSheet sheet = new TileSheet(image, 1, columns);
        // The badge's right edge mirrors the player's left margin from the screen's right side,
        // moved 3 px outward.
        int x = width - mainPlayer.x - sheet.getCellWidth() + 3;
        // The badge's bottom lines up with the player's bottom edge.
        int y = mainPlayer.y + mainPlayer.height - sheet.getCellHeight();
        Button button = new Button(x, y, 0, 0, this.screen, null);
        // With pressed set to playerWon, a win draws cell 0 and a loss draws cell 1 of the
        // two-cell sheet.
        button.setSheet(sheet);
        //选中模式下的图片元素下标
        button.selectedFrame = 0;
        //普通模式下的图片元素下标
        button.normalFrame = 1;
        //是否选中
        button.pressed = app.playerWon;
    }

    private void drawInfoRow(int y, String title, String data) {
        Image image = Drawing.getImage("jstaio");
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        int x = (width - imgWidth) / 2;
        Button button = new Button(x, y, 0, 0, this.screen, image);
        //文字水平偏移
        button.textX = imgWidth / 5;
        //文字垂直居中
        button.textY = (imgHeight - 12) / 2;
        //标题与数值之间的间隔
        String prefix = "        ";
        button.text = title + prefix + data;
        // 0xffff is RGB cyan, since the red byte is zero.
        button.textColor = 0xffff;

    }

    //初始化继续按钮
    private void initContinueButton() {
        this.continueButton = Drawing.createButton("\u7ee7\u7eed", this.screen, false);
        this.continueButton.setListener(this);
        // Key code -6 is the left soft key on Nokia full canvases.
        this.continueButton.setFireKey(-6);
    }
}
