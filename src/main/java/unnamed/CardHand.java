/*
 * Holds one player's hand of cards, kept sorted by value, and draws it from a card tile sheet in
 * one row or in rows stacked upward. A cursor moves across the hand, and a card is lifted when
 * selected. Selecting a card asks TileHands for the best matching set against the cards in the
 * lead seat's trick panel, and all of those cards are marked too. Every change to the hand
 * re-sorts the cards and puts the cursor on the last card. Key actions notify the listener, and
 * the status line is updated after each selection change.
 */
package unnamed;

import com.zalribex.mobile.game.lord.nokias60.Main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardHand
    extends Sprite
{
    /**
     * The owning controller supplies the canvas and gives access to the game screen, which holds
     * the trick panels and the status line.
     */
    private MainController game;

    /**
     * Static and reassigned from Main.cardHeight by every constructor, so all hands use the value
     * set by the last hand created.
     */
    public static int rowHeight = -1;

    public static final TileSheet cardSheet = new TileSheet(Drawing.getImage(
        "pai"), 5, 13);
    private static Image cursorImage = Drawing.getImage("zmxpbz");

    /**
     * Number of pixels a chosen card is drawn above its row; static, and set to 6 by every
     * constructor.
     */
    public static int selectedLift = -1;
    public int columns = -1;
    public int columnWidth = -1;
    private boolean multiRow = false;
    private Vector cards = new Vector();
    private Vector selectedCards = new Vector();
    /**
     * Index into cards of the card under the cursor; it becomes -1 when resetCursor runs on an
     * empty hand.
     */
    public int cursorIndex = 0;

    public CardHand(int x,
                    int y,
                    MainController game,
                    int columns,
                    boolean multiRow,
                    int columnWidth) {
        super(x, y, game.getCanvas().getWidth(),
              game.getCanvas().getHeight(),
              game.getCanvas());
        this.game = game;
        this.canvas = game.getCanvas();
        this.columns = columns;
        this.multiRow = multiRow;
        this.columnWidth = columnWidth;
        rowHeight = Main.cardHeight;
        selectedLift = 6;
        // A disabled hand ignores keys in handleKey and draws no cursor in paintRange, until
        // enabled is set.
        enabled = false;
    }

    /**
     * Copies the element references into the hand's own vector, so later changes to the argument
     * vector do not reach the hand; null gives an empty hand.
     */
    public void setCards(Vector cards) {
        this.cards.removeAllElements();
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                this.cards.addElement(cards.elementAt(i));
            }
        }
        sortCards();
        resetCursor();
    }

    /**
     * Returns the internal vector itself rather than a copy, so a caller's edits change the hand
     * directly.
     */
    public Vector getCards() {
        Vector tmp;
        synchronized (cards) {
            tmp = this.cards;
        }
        return tmp;
    }

    public void clearCards() {
        synchronized (cards) {
            this.cards.removeAllElements();
        }
    }

    public void addCards(Vector cardsToAdd) {
        synchronized (cards) {
            if (cardsToAdd == null || cards == null) {
            }
            else {
                for (int i = 0; i < cardsToAdd.size(); i++) {
                    this.cards.addElement(cardsToAdd.elementAt(i));
                }
            }
            sortCards();
        }
        resetCursor();
    }

    public void addCard(Card c) {
        synchronized (cards) {
            if (c != null) {
                this.cards.addElement(c);
            }
            sortCards();
        }
        resetCursor();
    }

    /**
     * The whole selection is cleared afterwards, because the removed cards may have been part of
     * it.
     */
    public void removeCards(Vector cd) {
        synchronized (cards) {
            for (int i = 0; i < cd.size(); i++) {
                removeCard( (Card) cd.elementAt(i));
            }
        }
        clearSelection();
        selectedCards.removeAllElements();
        resetCursor();
    }

    public Vector getSelectedCards() {
        return selectedCards;
    }

    public void paint(Graphics g) {
        // One extra row is always counted: with 20 cards and 10 columns, rows is 3, and the top
        // row paints the empty range 20 to 20.
        int rows = ( (cards.size() / columns) + 1);
        if ( (this.multiRow == true) && (rows > 1)) {
            // Rows are painted from the highest index down, so row 0 is drawn last and lies over
            // any row that overlaps it.
            for (int i = rows - 1; i >= 0; i--) {
                int start = i * columns;
                int end = -100;
                if (i == rows - 1) {
                    end = cards.size();
                }
                else {
                    end = (i + 1) * columns;
                }
                this.paintRange(start, end, g, this.multiRow);
            }
        }
        else {
            this.paintRange(0, cards.size(), g, this.multiRow);
        }
    }

    public int lastKeyCode;

    public boolean handleKey(int keyCode) {
        super.handleKey(keyCode);
        if (!enabled) {
            return false;
        }
        lastKeyCode = keyCode;
        // Keys 7 and 3 are checked on the raw key code before game-action mapping, so they only
        // notify, even on a device that maps them to a direction.
        if ( (keyCode == Canvas.KEY_NUM7) ||
            (keyCode == Canvas.KEY_NUM3)) {
            notifyListener();
            return true;
        }
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                toggleSelected(true);
                return true;
            case Canvas.LEFT:
                moveCursor( -1);
                return true;
            case Canvas.RIGHT:
                moveCursor(1);
                return true;
            case Canvas.DOWN:
                toggleSelected(false);
                return true;
            case Canvas.FIRE:
                notifyListener();
                return true;
            default:
                return false;
        }
    }

    public void clearSelection() {
        for (int i = 0; i < cards.size(); i++) {
            ( (Card) cards.elementAt(i)).chosen = false;
        }
        selectedCards.removeAllElements();
        resetCursor();
    }

    public void drawCard(Graphics g, Card card, int x, int y) {
        Point p = offsetPoint(x, y);
        // Card codes start at 1 while sheet cells start at 0, so code 1 draws cell 0.
        cardSheet.drawCell(g, p.x, p.y, card.getCode() - 1);
    }

    private void sortCards() {
        synchronized (cards) {
            TileHands.sortByValue(cards);
        }
    }

    private void removeCard(Card card) {
        for (int i = 0; i < cards.size(); i++) {
            // Cards are matched by code, not by object, and only the first match is removed.
            if ( ( (Card) cards.elementAt(i)).getCode() == card.getCode()) {
                cards.removeElementAt(i);
                return;
            }
        }
    }

    private void paintRange(int start, int end, Graphics g, boolean vertical)
    {
        int lastPoint = -1;
        int lastCard = -1;
        int mulY = 1;
        if (vertical) {
            // A negative multiplier stacks later rows upward on the screen instead of downward.
            mulY = -1;
        }
        for (int i = start; i < end; i++) {
            // For card 13 with 10 columns, x is 3 * columnWidth and y is rowHeight, or -rowHeight
            // when vertical.
            int tempX = (i % columns) * this.columnWidth;
            int tempY = mulY * (i / columns) * rowHeight;
            Card aCard = ( (Card) cards.elementAt(i));
            if (aCard.chosen) { //显示被选中牌
                tempY -= selectedLift;
            }
            drawCard(g, aCard, tempX, tempY);
            if (enabled) {
                if (this.cursorIndex == i) { //显示鼠标箭头
                    Point p = offsetPoint(tempX, tempY);
                    Drawing.drawImage(cursorImage, p.x + MainController.cursor.x,
                                      p.y + MainController.cursor.y, g);
                }
            }
        }
    }

    /**
     * UP selects the card under the cursor and DOWN deselects it; a call that would not change the
     * card's state still refreshes the status and notifies the listener.
     */
    private void toggleSelected(boolean selected) {
        if ( (cursorIndex >= 0) && (cursorIndex < cards.size())) {
            Card c = (Card) cards.elementAt(cursorIndex);
            if ( (c.chosen == false) && (selected == true)) {
                c.chosen = true;
                selectedCards.addElement(c);
                // Selecting one card can pull in more cards, so the selection may grow by several
                // cards at once.
                selectMatching();
            }
            else if ( (c.chosen == true) && (selected == false)) {
                c.chosen = false;
                // Only this card is dropped; cards that were auto-selected along with it stay
                // chosen.
                selectedCards.removeElement(c);
            }
            if (canPlaySelected()) {
                game.gameScreen.showStatus("5键出牌");
            }
            else {
                game.gameScreen.showStatus("2键选出，3键不要");
            }
            notifyListener();
        }
    }

    /**
     * Passes the whole hand, the current selection and the lead seat's trick cards to
     * findBestMatch, then marks each unchosen hand card whose code matches a returned card.
     */
    private void selectMatching() {
        //扫描配牌
        Vector pveCards = TileHands.findBestMatch(cards, selectedCards,
                                                  game.gameScreen.trickPanels[game.
            gameScreen.leadSeat].getCards());
        if ( (pveCards != null) && (!pveCards.isEmpty())) {
            for (int i = 0; i < pveCards.size(); i++) {
                Card c = (Card) pveCards.elementAt(i);
                for (int j = 0; j < cards.size(); j++) {
                    Card c2 = (Card) cards.elementAt(j);
                    // Every card in the hand with a matching code is marked, once.
                    if (c.getCode() == c2.getCode() && !c2.chosen) {
                        c2.chosen = true;
                        selectedCards.addElement(c2);
                    }
                }
            }
        }
        else {
            // When there is no match, the prompt points to the 3 key, which handleKey turns into a
            // listener notification.
            game.gameScreen.showStatus("3键不要");
        }
    }

    /**
     * The selection is judged against the cards in the lead seat's trick panel.
     */
    private boolean canPlaySelected() {
        return TileHands.canClaim(game.gameScreen.
                                  trickPanels[game.gameScreen.leadSeat].getCards(),
                                  selectedCards);
    }

    /**
     * Moving left from card 0 wraps to the last card through resetCursor, and moving right from
     * the last card wraps to 0.
     */
    private void moveCursor(int aDirection) {
        cursorIndex += aDirection;
        if (cursorIndex < 0) {
            resetCursor();
        }
        else if (cursorIndex > cards.size() - 1) {
            cursorIndex = 0;
        }
        notifyListener();
    }

    private void resetCursor() {
        cursorIndex = cards.size() - 1;
    }

}
