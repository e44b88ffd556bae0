package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterSprite extends Button {
    public static final Image bubbleImage = Drawing.getImage("zmtxk1");
    /**
     * Loaded once, when the class initializes. npc and jztx are single-row strips of 12 and 4
     * cells.
     */
    private static final TileSheet npcSheet = new TileSheet(Drawing.getImage("npc"), 1, 12);
    private static final TileSheet heroSheet = new TileSheet(Drawing.getImage("jztx"), 1, 4);
    private static final Image landlordIcon = Drawing.getImage("dizhubiaozhi");
    public boolean highlighted = false;
    public boolean drawn = false;
    //玩家名字标签
    public Button nameLabel;
    public Button nameBadge;
    public Button turnMarker;
    private TileSheet currentSheet;
    //使用图片的哪个元素进行绘制
    private int frame;
    private boolean isNpc;

    //构造函数
    public CharacterSprite(int paramX, int paramY, GameCanvas parent) {
        //调用父类的构造方法
        super(paramX, paramY, 0, 0, parent, null);
        this.enabled = false;

        //回合标记
        this.turnMarker = new Button(paramX, paramY, 0, 0, parent, null);
    }


    //电脑角色或玩家角色的设置
    public void setRole(boolean npc) {
        this.drawn = false;
        this.isNpc = npc;
        if (npc) {
            this.currentSheet = npcSheet;
        } else {
            this.currentSheet = heroSheet;
        }
        setSheet(this.currentSheet);
        //设置按钮选中与普通状态的帧下标
        this.selectedFrame = normalFrame = this.frame;
    }

    public void setFrame(int index) {
        // setRole must come first, because isNpc and currentSheet are read here and in
        // syncTurnMarker.
        this.frame = index;
        /* 处理错误下标 */
        if (index < 0 || index > 7) {
            index = 0;
        }
        // On the npc sheet, index n becomes cell (n - 1) * 2; for example, 3 gives 4.
        // Otherwise the index is stored as given.
        if (this.isNpc)
            this.frame = (index - 1) * 2;
        syncTurnMarker();
        this.drawn = true;
    }

    public void setName(String text, boolean bubbleRight) {
        // Uses the current position and size, so call this after setPosition and setRole. A later
        // setPosition moves only the turn marker, not the label or badge.
        nameLabel = new Button(0, 0, 0, 0, canvas, bubbleImage);
        nameLabel.text = text;
        nameLabel.textX = Drawing.centerX(bubbleImage.getWidth(), text);
        nameLabel.textY = 15;
        // The bubble sits right of the sprite, or left, overlapping it by 8 px with bottoms
        // aligned.
        if (bubbleRight)
            nameLabel.setPosition(x + width - 8, y + height - nameLabel.height);
        else
            nameLabel.setPosition(x - nameLabel.width + 8, y + height - nameLabel.height);
        // Badge centered on the bubble, its bottom 3 px above the bubble's middle.
        nameBadge = new Button((bubbleImage.getWidth() - landlordIcon.getWidth()) / 2 + nameLabel.x,
                nameLabel.y + (bubbleImage.getHeight() / 2) - landlordIcon.getHeight() - 3, 0, 0, canvas, landlordIcon);
        nameBadge.disable();
    }

    public void showBadge() {
        nameBadge.show();
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        turnMarker.setPosition(x, y);
    }

    //图片的绘制
    public void paint(Graphics g2d) {
        // Nothing shows until setFrame. This draws the cell directly, without Button's text or
        // super.paint.
        if (this.drawn) {
            this.currentSheet.drawCell(g2d, this.x, this.y, this.frame);
        }
    }

    //同步回合标记的帧
    private void syncTurnMarker() {
        this.turnMarker.setSheet(currentSheet);
        // The turn marker shows the cell after frame.
        this.turnMarker.selectedFrame = this.frame + 1;
        this.turnMarker.normalFrame = this.frame + 1;
        /* 隐藏按钮区域 */
        this.turnMarker.disable();
    }


}
