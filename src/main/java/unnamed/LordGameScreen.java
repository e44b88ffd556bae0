/*
 * Runs one hand of a three-seat card game on a canvas. It deals and animates the deal, takes bids
 * for the landlord role, alternates plays between the human at seat 0 and two computer seats, and
 * settles the score into app. The constructor builds seats, menus and panels, then calls
 * startGame. Bidding runs through startTurn and onBidDone; the human's bid arrives later through
 * onResult. Play alternates between startPlayTurn, which runs the computer seats' playRound, and
 * onPlayerClick, which checks the human's play and hands back to startPlayTurn; leadSeat,
 * highestBid and the trick panels carry state between them. The hand ends in endGame or, when
 * nobody bids, finishDraw, and both call cleanup.
 */
package unnamed;

import com.zalribex.mobile.game.lord.nokias60.Main;
import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Callback so buttons, card panels, menus and the ticker report to handleEvent and
 * onResult; the CommandListener side only makes this canvas current again.
 */
public class LordGameScreen extends BaseCanvasScreen implements Callback, CommandListener {

	/**
	 * Seat whose turn marker is shown and blinked by handleEvent; setCurrentSeat leaves it
	 * unchanged when given a negative seat.
	 */
	private int currentSeat;

	/**
	 * -100 before bidding starts and after settleScore; otherwise STATE_BIDDING or STATE_PLAY,
	 * which gate the marker blink and the menu button in handleEvent.
	 */
	private int phase;

	/**
	 * The seat constants index every per-seat array here (seats, trickPanels, handPanels,
	 * shownFlags); the two computer arrays use seat - 1 instead.
	 */
	private static final int SEAT_COUNT = 3;

	private static final int SEAT_LEFT = 0;

	private static final int SEAT_TOP_RIGHT = 1;

	private static final int SEAT_TOP_LEFT = 2;

	private static final int STATE_BIDDING = 0;

	private static final int STATE_PLAY = 1;

	/**
	 * Cards each seat put down in the current round; trickPanels[leadSeat] holds what the next
	 * player must beat.
	 */
	public CardHand[] trickPanels;

	/**
	 * Only entry 0 holds a real hand; entries 1 and 2 are shown only by showCardCount, filled with
	 * face-down cards once that computer hand is down to three or fewer.
	 */
	public CardHand[] handPanels;

	/**
	 * Shows the three bottom cards centred near the top; it becomes null after playCards shows
	 * them with keep false.
	 */
	public CardHand tablePanel;

	/**
	 * One-card panel for the deal reveal; moveBottomCard sets it to null after the reveal.
	 */
	private CardHand playedPanel;

	/**
	 * The 17-card pile drawn while dealing; dealCards drops it once the deal ends.
	 */
	private CardHand dealPanel;

	private Button exitButton;

	private Button menuButton;

	public ItemMenu bidDialog;

	/**
	 * Non-null only while open; handleEvent opens it only when it is null, and item 0 in onResult
	 * closes and clears it.
	 */
	private ItemMenu popupMenu; // 菜单

	/**
	 * Ticker created on first use by waitForTimer; handleEvent advances its repeats counter.
	 */
	private Ticker timer;

	/**
	 * True when the player must lead: passing with key 3 is refused and an empty selection is
	 * rejected.
	 */
	public boolean playerLeads;

	/**
	 * Number of plays the landlord has made; isSpring treats fewer than 2 as a spring.
	 */
	private int landlordPlays;

	// 底牌牌组
	private Vector bottomCards;

	// 地主玩家
	private int landlordSeat;

	// 叫分最高或最后出牌的玩家
	public int leadSeat;

	// 当前最高分数
	public int highestBid;

	// 叫牌次数
	private int bidCount;

	// 显示过张数的玩家
	private boolean[] shownFlags;

	/**
	 * Two computer players at index seat - 1, rebuilt by startGame and given roles in onBidDone.
	 */
	private AiPlayer[] aiPlayers;

	// 两家电脑玩家的手牌
	private Vector[] aiHands;

	// 三家的人物
	public static CharacterSprite[] seats = new CharacterSprite[SEAT_COUNT];

	// 状态提示栏
	private Button menuBar;

	/**
	 * -100 marks leadSeat, landlordSeat and phase as unset. initSeats must run before initPanels
	 * and startGame, which read seat sizes and positions. startGame deals and runs every turn up
	 * to the first one that needs player input before the constructor returns.
	 */
	public LordGameScreen(MainController app) {
		super(app);
		trickPanels = new CardHand[SEAT_COUNT];
		handPanels = new CardHand[SEAT_COUNT];
		aiHands = new Vector[2];
		aiPlayers = new AiPlayer[2];
		landlordSeat = -100;
		bidDialog = null;
		leadSeat = -100;
		shownFlags = new boolean[] { false, false, false };
		highestBid = 0;
		bidCount = 0;
		phase = -100;
		playerLeads = false;
		loadBackground();
		initSeats();
		initMenus();
		initPanels();
		startGame();
	}

	/**
	 * The frame for app.chapter is loaded before the image keyed "zmdt" plus the chapter is read
	 * from Drawing.images.
	 */
	private void loadBackground() {
		// 按场景加载背景
		screen.setBackgroundColor(0);
		Drawing.loadFrame(app.chapter, false);
		screen.setBackground(
				(Image) Drawing.images.get("zmdt"
						+ app.chapter), false);
	}

	/**
	 * A random seat and a random card index choose which dealt card is revealed. After the deal,
	 * three Card(55) entries stay on the table (keep true) until the landlord takes the bottom
	 * cards. Bidding opens at that random seat.
	 */
	private void startGame() {
		for (int i = 0; i < aiPlayers.length; i++) {
			aiPlayers[i] = new AiPlayer();
		}
		int first = Drawing.randomPermutation(3, 0)[0];
		int index = Drawing.randomPermutation(17, 0)[0];
		dealCards(first, index);
		Vector vector = new Vector();
		vector.addElement(new Card(55));
		vector.addElement(new Card(55));
		vector.addElement(new Card(55));
		showCards(vector, true);
		startTurn(first);
	}

	/**
	 * dealHands returns four vectors: index 0 is the player's hand, 1 and 2 the computer hands,
	 * and 3 the bottom cards. For each card of the player's hand one card leaves the pile, so the
	 * pile shrinks in step with the deal.
	 */
	private void dealCards(int seat, int n) {
		Vector dealt[] = TileHands.dealHands(54);
		showDealtCard(seat, n, dealt);
		initDealPile();
		for (int i = 0; i < dealt[SEAT_LEFT].size(); i++) {
			dealOneCard(seat, n);
			handPanels[SEAT_LEFT].addCard((Card) dealt[SEAT_LEFT].elementAt(i));
			Drawing.sleepScreen(screen, 5);
		}
		// The hand is shown but left disabled until play begins.
		handPanels[SEAT_LEFT].show();
		handPanels[SEAT_LEFT].enabled = false;
		for (int i = 0; i < aiHands.length; i++) {
			aiHands[i] = dealt[i + 1];
		}
		bottomCards = dealt[3];
		dealPanel.hide();
		dealPanel = null;
	}

	/**
	 * With keep true the cards stay. With keep false they show for 1.5 s, and then the panel is
	 * cleared, hidden and dropped; the only keep-false caller is playCards, run once per hand from
	 * onBidDone.
	 */
	public void showCards(Vector cards, boolean keep) {
		// Centred for three columns: x = (width - 3 * columnWidth) / 2, just below the top-right
		// seat.
		tablePanel.setPosition(((width - (tablePanel.columnWidth * 3)) / 2),
				seats[SEAT_TOP_RIGHT].height + 2);
		tablePanel.setCards(cards);
		if (keep) {
			return;
		}
		Drawing.sleepScreen(screen, 1500);
		tablePanel.clearCards();
		tablePanel.hide();
		tablePanel = null;
	}

	public void playCards(int seat, Vector cards) {
		showCards(cards, false);
		// The player's bottom cards are added as chosen so they stand out for 1.5 s before the
		// selection is cleared. A computer landlord takes them into its pile.
		if (seat == SEAT_LEFT) {
			for (int i = 0; i < cards.size(); i++) {
				((Card) cards.elementAt(i)).chosen = true;
			}
			handPanels[SEAT_LEFT].addCards(cards);
			Drawing.sleepScreen(screen, 1500);
			handPanels[SEAT_LEFT].clearSelection();
		} else {
			for (int i = 0; i < cards.size(); i++) {
				aiHands[seat - 1].addElement(cards.elementAt(i));
			}
		}
	}

	/**
	 * Order matters. The blink and the ticker count run for any sprite, exit returns at once, and
	 * the menu button opens the menu only during play when no menu is open. Everything else falls
	 * to onPlayerClick, which ignores any sprite but the player's hand.
	 */
	public void handleEvent(Sprite sprite) {
		if (phase == STATE_BIDDING || phase == STATE_PLAY) {
			// During bidding and play, each animator tick toggles the current seat's turn marker,
			// making it blink.
			if (animator != null && sprite == animator) {
				Sprite marker = seats[currentSeat].turnMarker;
				if (marker != null) {
					marker.visible = !marker.visible;
				}
			}
		}
		// Each ticker event bumps repeats, the counter that waitForTimer polls.
		if (sprite == timer) {
			timer.repeats++;
		}
		if (sprite == exitButton) {
			app.exitGame();
			return;
		}
		if (phase == STATE_PLAY && sprite == menuButton && popupMenu == null) {
			// Input is frozen while the menu is up; onResult item 0 undoes this with
			// setPlayerTurn(false).
			setPlayerTurn(true);
			showMenu();
			return;
		}
		onPlayerClick(sprite);
	}

	/**
	 * Fills the visible pile with 17 Card(55) entries, centred at y 60.
	 */
	private void initDealPile() {
		Vector cards = new Vector(17);
		for (int i = 0; i < 17; i++) {
			cards.addElement(new Card(55));
		}
		dealPanel.setCards(cards);
		// For 17 cards the spread is 16 * columnWidth + Main.cardWidth wide.
		int width = ((cards.size() - 1) * dealPanel.columnWidth) + Main.cardWidth;
		dealPanel.setPosition(((this.width - width) / 2), 60);
		dealPanel.show();
	}

	/**
	 * The pile loses its first card on each call, so its size counts down from 17. When it holds
	 * exactly n cards, the revealed card is drawn at the pile's right end and flown to the chosen
	 * seat. Example: with n 5, the reveal runs once 12 cards have been removed.
	 */
	private void dealOneCard(int seat, int n) {
		Vector cards = dealPanel.getCards();
		if (cards.size() == n) {
			int deltaX = (cards.size() - 1) * dealPanel.columnWidth;
			int x = dealPanel.x + deltaX;
			playedPanel.setPosition(x, dealPanel.y);
			playedPanel.show();
			Drawing.sleepScreen(screen, 1000);
			moveBottomCard(seat);
		}
		cards.removeElementAt(0);
	}

	/**
	 * targets holds an x,y pair per seat at index seat * 2: the centre above the player's hand for
	 * seat 0, three-quarter width under the top seats for seat 1, and quarter width for seat 2.
	 */
	private void moveBottomCard(int seat) {
		int[] targets = {
				width / 2,
				height - 15 - 3 * Main.cardHeight,
				width / 4 * 3,
				seats[SEAT_TOP_RIGHT].height,
				width / 4,
				seats[SEAT_TOP_RIGHT].height };
		playedPanel.setPosition(targets[seat * 2], targets[seat * 2 + 1]);
		playedPanel.show();
		Drawing.sleepScreen(screen, 500);
		playedPanel.hide();
		playedPanel = null;
	}

	/**
	 * Takes card n of the chosen seat's dealt hand and shows it face up in the centre for 0.5 s
	 * before disabling the panel; n must lie within that hand.
	 */
	private void showDealtCard(int seat, int n, Vector[] cards) {
		Vector cards2 = new Vector();
		cards2.addElement(cards[seat].elementAt(n));
		playedPanel.setCards(cards2);
		playedPanel.setPosition(((width - Main.cardWidth) / 2), 60);
		playedPanel.show();
		Drawing.sleepScreen(screen, 500);
		playedPanel.disable();
	}

	/**
	 * Seat 0 sits at x 0 above the player's hand, with a fixed name and frame 0. The two top seats
	 * sit at y 1 against the right and left edges, with names and frame numbers from getSeatNames.
	 * The top-right seat's name bubble faces left (bubbleRight false).
	 */
	private void initSeats() {
		String names[] = getSeatNames();
		for (int seat = 0; seat < SEAT_COUNT; seat++) {
			// The sprite is created before the switch because getLeftSeatY and getTopRightSeatX
			// read its height and width.
			seats[seat] = new CharacterSprite(0, 0, screen);
			int x = 0;
			int y = 1;
			String name = null;
			boolean bubbleRight = true;
			int role = 0;
			switch (seat) {
			case SEAT_LEFT:
				seats[seat].setRole(false);
				y = getLeftSeatY();
				name = "吴奇";
				break;
			case SEAT_TOP_RIGHT:
				seats[seat].setRole(true);
				x = getTopRightSeatX();
				name = names[0];
				bubbleRight = false;
				// The role comes from getSeatNames. If the chapter (app.chapter) is not 1–3, or
				// the level (app.level) is outside 1–9 in chapter 3, the entry stays null and
				// parseInt throws.
				role = Integer.parseInt(names[1]);
				break;
			case SEAT_TOP_LEFT:
				seats[seat].setRole(true);
				x = getTopLeftSeatX();
				name = names[2];
				role = Integer.parseInt(names[3]);
				break;
			default:
				break;
			}
			seats[seat].setPosition(x, y);
			seats[seat].setName(name, bubbleRight);
			onSeatChanged(seat);
			seats[seat].setFrame(role);
			seats[seat].show();
		}
	}

	/**
	 * Empty hook, called once per seat after its name is set and before its frame is chosen.
	 */
	public void onSeatChanged(int seat) {
	}

	public int getLeftSeatY() {
		// Places the player's seat above two card heights and the 15-pixel status bar at the
		// bottom.
		return height - seats[SEAT_LEFT].height - Main.cardHeight * 2 - 15;
	}

	public int getTopRightSeatX() {
		return width - seats[1].width - 4;
	}

	public int getTopLeftSeatX() {
		return 4;
	}

	private String[] getSeatNames() {
		// Layout: [top-right name, top-right frame, top-left name, top-left frame].
		String[] names = new String[4];
		// In chapter 3 the pairs also depend on app.level, and levels 4 to 9 share one pair. Frame
		// numbers are stored as strings, which initSeats parses back.
		switch (app.chapter) {
		default:
			break;

		case 1:
			names[0] = "阿黑";
			names[1] = String.valueOf(3);
			names[2] = "梅妈妈";
			names[3] = String.valueOf(1);
			break;

		case 2:
			names[0] = "的士司机";
			names[1] = String.valueOf(6);
			names[2] = "m小姐";
			names[3] = String.valueOf(2);
			break;

		case 3:
			switch (app.level) {
			default:
				break;

			case 1:
				names[0] = "m小姐";
				names[1] = String.valueOf(2);
				names[2] = "的士司机";
				names[3] = String.valueOf(6);
				break;

			case 2:
				names[0] = "阿黑";
				names[1] = String.valueOf(3);
				names[2] = "梅妈妈";
				names[3] = String.valueOf(1);
				break;

			case 3:
				names[0] = "警察";
				names[1] = String.valueOf(4);
				names[2] = "m小姐";
				names[3] = String.valueOf(2);
				break;

			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				names[0] = "警察";
				names[1] = String.valueOf(4);
				names[2] = "李李";
				names[3] = String.valueOf(5);
				break;
			}
			break;
		}
		return names;
	}

	/**
	 * Both buttons report to handleEvent. Exit is moved 100 pixels right of where createButton put
	 * it. menuBar fills the bottom 15-pixel strip right of the menu button and holds the text from
	 * showStatus.
	 */
	private void initMenus() {
		menuButton = Drawing.createButton("菜单", screen, false);
		menuButton.setListener(this);
		menuButton.setFireKey(-6);
		exitButton = Drawing.createButton("退出", screen, true);
		exitButton.setPosition(exitButton.x + 100, exitButton.y);
		exitButton.setListener(this);
		exitButton.setFireKey(-7);
		menuBar = new Button(menuButton.width, height - 15, width
				- menuButton.width, 15, screen, null);
	}

	/**
	 * Only the y of each trick position lasts, since placeCards recomputes x on every play. The
	 * player's hand uses cardWidth - 1 per column and the computer hands use cardWidth + 1. Only
	 * seat 0's hand is shown and listened to.
	 */
	public void initPanels() {
		int[][] layout = layoutRects();
		int[] handPositions = layout[0];
		int[] trickPositions = new int[] { 40, seats[SEAT_LEFT].y, 67,
				seats[SEAT_TOP_RIGHT].height + 5, 2, seats[SEAT_TOP_LEFT].height + 5 };
		int[] handLimits = layout[1];
		int[] trickLimits = layout[2];
		for (int i = 0; i < SEAT_COUNT; i++) {
			trickPanels[i] = new CardHand(trickPositions[i * 2],
					trickPositions[i * 2 + 1], app, trickLimits[i], false,
					Main.cardWidth - 2);
			int columnWidth = (i == 0) ? Main.cardWidth - 1 : Main.cardWidth + 1;
			handPanels[i] = new CardHand(handPositions[i * 2],
					handPositions[i * 2 + 1], app, handLimits[i], true,
					columnWidth);
			handPanels[i].disable();
		}
		handPanels[SEAT_LEFT].show();
		handPanels[SEAT_LEFT].setListener(this);
		tablePanel = new CardHand(0, 0, app, 3, true,
				Main.cardWidth + 2);
		playedPanel = new CardHand(0, 0, app, 1, true, Main.cardWidth);
		dealPanel = new CardHand(50, 50, app, 17, true, 2);
	}

	/**
	 * Three rows: hand x,y pairs per seat, hand column limits (13, 6, 6) and trick column limits
	 * (8, 6, 6).
	 */
	public int[][] layoutRects() {
		return (new int[][] {
				new int[] { 0, height - 15 - Main.cardHeight, 100, 42, 31, 42 },
				new int[] { 13, 6, 6 }, new int[] { 8, 6, 6 } });
	}

	/**
	 * Makes 4 - highestBid buttons, with labels starting at index highestBid, so only bids above
	 * the current high are offered. Example: highestBid 1 gives "2分", "3分" and "不叫". bidDialog
	 * must already exist, which showBidDialog ensures.
	 */
	public void showBidMenu() {
		String label[] = { "1分", "2分", "3分", "不叫" };
		Button buttons[] = new Button[label.length - highestBid];
		TileSheet sheet = new TileSheet(Drawing.getImage("zmjfan"), 1, 2);
		int cellWidth = sheet.getCellWidth();
		// The row is centred: x = (width - cellWidth * count) / 2.
		int x = (width - cellWidth * buttons.length) / 2;
		int y = seats[SEAT_TOP_RIGHT].height + Main.cardHeight;
		for (int i = 0, l = buttons.length; i < l; i++) {
			int cx = x + cellWidth * i;
			Button item = new Button(cx, y, 0, 0, screen, null);
			item.setSheet(sheet);
			item.pressed = false;
			item.textX = Drawing.centerX(cellWidth, label[i + highestBid]);
			item.textY = 15;
			item.text = label[i + highestBid];
			buttons[i] = item;
		}
		buttons[0].pressed = true;
		bidDialog.setItems(buttons);
	}

	private void showBidDialog() {
		bidDialog = new ItemMenu(screen);
		bidDialog.setListener((Callback) this);
		showBidMenu();
	}

	/**
	 * The player's turn returns without calling onBidDone; that call comes later from onResult. A
	 * computer turn waits, gets a bid from randomRoll(highestBid) and passes it straight to
	 * onBidDone, which may call startTurn again for the next seat.
	 */
	private void startTurn(int seat) {
		phase = STATE_BIDDING;
		int v = -100;
		setCurrentSeat(seat);
		switch (seat) {
		case SEAT_LEFT:
			showStatus("4 6移动，5键叫分");
			showBidDialog();
			return;
			
		case SEAT_TOP_RIGHT:
		case SEAT_TOP_LEFT:
			showStatus("等待他人叫分");
			waitForTimer(1000);
			// AI seats 1 and 2 use aiPlayers and aiHands at index seat - 1; seat 0 is the
			// human player and has no slot.
			v = aiPlayers[seat - 1].randomRoll(highestBid);
			showBidResult(seat, v);
			break;

		default:
			break;
		}
		onBidDone(v, seat);
	}

	/**
	 * Item indices follow the order built by showMenu: 0 return, 1 sound, 2 help, 3 exit.
	 */
	public void onResult(Sprite sprite, int value) {
		if (sprite == popupMenu) {
			switch (value) {
			case 0:
				popupMenu.hide();
				popupMenu = null;
				setPlayerTurn(false);
				break;

			case 1:
				app.toggleSound(popupMenu, "00");
				break;

			case 2:
				app.showHelp(this);
				break;

			case 3:
				app.exitGame();
				break;

			default:
				break;
			}
		}

		if (sprite == bidDialog) {
			bidDialog.hide();
			bidDialog = null;
			// The button index is offset by the options that showBidMenu left out. Example: with
			// highestBid 1, index 0 gives bid 2, and index 2 gives 4, which becomes a pass.
			int bid = (highestBid + 1 + value);
			// 第四个选项是“不叫”
			if (bid == 4) {
				bid = 0;
			}
			showBidResult(SEAT_LEFT, bid);
			onBidDone(bid, SEAT_LEFT);
		}
	}

	/**
	 * Positive bids read "<v> 分"; 0 or less reads as a pass.
	 */
	private void showBidResult(int seat, int v) {
		String s;
		if (v > 0) {
			s = v + " 分";
		} else {
			s = "不叫";
		}
		showSpeech(seat, s);
	}

	/**
	 * Bidding ends on a bid of 3 or after three bids; otherwise the next seat in order 0, 1, 2, 0
	 * bids. Ties don't move leadSeat. Example: seat 1 bids 1, seat 2 passes and the player bids 2;
	 * bidCount reaches 3 and the player becomes landlord at 2.
	 */
	private void onBidDone(int score, int seat) {
		bidCount++;
		if (score > highestBid) {
			leadSeat = seat;
			highestBid = score;
		}
		if (3 == score || bidCount >= SEAT_COUNT) {
			showStatus("");
			landlordSeat = leadSeat;
			// leadSeat still at -100 means every seat passed, so the hand ends as a draw.
			if (landlordSeat < 0) {
				finishDraw();
				return;
			}
			setCurrentSeat(landlordSeat);
			app.bid = highestBid;
			app.playerIsLandlord = landlordSeat == SEAT_LEFT;
			setBidding(highestBid);
			playCards(landlordSeat, bottomCards);
			phase = STATE_PLAY;

			// Roles follow each seat's place relative to the landlord: a landlord AI gets 2, the
			// seat after the landlord gets 0 and the seat before it gets 1. The landlord leads
			// first, the player directly or a computer through startPlayTurn at its own seat.
			switch (landlordSeat) {
			case SEAT_LEFT:
				seats[SEAT_LEFT].showBadge();
				playerLeads = true;
				aiPlayers[0].setRole(0);
				aiPlayers[1].setRole(1);
				handPanels[SEAT_LEFT].enabled = true;
				showStatus("2键选牌");
				break;

			case SEAT_TOP_RIGHT:
				seats[SEAT_TOP_RIGHT].showBadge();
				aiPlayers[0].setRole(2);
				aiPlayers[1].setRole(0);
				startPlayTurn(1);
				break;

			case SEAT_TOP_LEFT:
				seats[SEAT_TOP_LEFT].showBadge();
				aiPlayers[0].setRole(1);
				aiPlayers[1].setRole(2);
				startPlayTurn(2);
				break;

			default:
				break;
			}
			return;
		} else {
			startTurn((seat + 1) % 3);
			return;
		}
	}

	private void setBidding(int v) {
		showScorePopup(v, false);
	}

	/**
	 * Runs the computer seats in seat order within one call, then gives the turn to the player;
	 * starting at seat 2 skips seat 1. A seat that empties its hand ends the game at once.
	 */
	private void startPlayTurn(int seat) {
		showStatus("请等待");

		if (seat == SEAT_TOP_RIGHT) {
			playRound(SEAT_TOP_RIGHT);
			if (isSeatEmpty(SEAT_TOP_RIGHT)) {
				endGame(SEAT_TOP_RIGHT);
				return;
			}
		}

		playRound(SEAT_TOP_LEFT);
		if (isSeatEmpty(SEAT_TOP_LEFT)) {
			endGame(SEAT_TOP_LEFT);
			return;
		} else {
			startPlayPhase();
			return;
		}
	}

	/**
	 * A landlord who made fewer than two plays always counts. Otherwise both other seats must
	 * still hold 17 cards, that is, they never played.
	 */
	private boolean isSpring(int rightCount, int leftCount, int playerCount,
			int landlordPlays) {
		if (2 > landlordPlays) {
			return true;
		}
		switch (landlordSeat) {
		default:
			break;

		case SEAT_LEFT:
			return 17 == rightCount && 17 == leftCount;

		case SEAT_TOP_RIGHT:
			return 17 == leftCount && 17 == playerCount;

		case SEAT_TOP_LEFT:
			return 17 == playerCount && 17 == rightCount;
		}
		return false;
	}

	/**
	 * Does nothing for seat 0 or while a computer hand has more than three cards. The count is
	 * spoken once per seat (shownFlags), but the face-down panel is refreshed on every call.
	 */
	private void showCardCount(int seat) {
		if (seat == SEAT_LEFT) {
			return;
		}
		Vector cards = null;
		int index = seat - 1;
		int count = aiHands[index].size();
		if (count <= 3) {
			cards = new Vector();
			for (int i = 0; i < count; i++) {
				cards.addElement(new Card(56));
			}
			if (count > 0 && !shownFlags[seat]) {
				showSpeech(seat, count + " " + "张");
				shownFlags[seat] = true;
			}
			handPanels[seat].setCards(cards);
			handPanels[seat].show();
			trickPanels[seat].show();
			return;
		}
	}

	/**
	 * clearTricks runs before the choice, so a seat that was the last to play faces an empty table
	 * and leads afresh. A pass leaves leadSeat and the table unchanged for the next seat.
	 */
	private void playRound(int seat) {
		setCurrentSeat(seat);
		clearTricks(seat);
		waitForTimer(1000);
		Vector hand = aiHands[seat - 1];
		Vector landlordHand;
		if (landlordSeat == SEAT_LEFT) {
			landlordHand = handPanels[SEAT_LEFT].getCards();
		} else {
			landlordHand = aiHands[landlordSeat - 1];
		}
		int landlordCount = landlordHand.size();

		int otherCount = 0;
		switch (landlordSeat) {
		case SEAT_LEFT:
			// With the player as landlord, otherCount is the other AI seat's count: seat 1 reads
			// hand 1 (seat 2) and seat 2 reads hand 0 (seat 1).
			otherCount = aiHands[seat % 2].size();
			break;
		case SEAT_TOP_RIGHT:
		case SEAT_TOP_LEFT:
			otherCount = handPanels[SEAT_LEFT].getCards().size();
			break;
		default:
			break;
		}
		// The arguments are: this AI's hand, the cards on the table from the last leader, whether
		// that leader is the landlord, the landlord's remaining count, and otherCount.
		Vector play = aiPlayers[seat - 1].findPlay(hand, trickPanels[leadSeat].getCards(), leadSeat == landlordSeat, landlordCount, otherCount);
		if (play == null || play.isEmpty()) {
			showPassPopup(seat);
			return;
		}
		// landlordPlays counts only plays made by the landlord; it feeds isSpring at settlement.
		if (landlordSeat == seat) {
			landlordPlays++;
		}
		leadSeat = seat;
		placeCards(seat, play);
		showSpecialPlay(seat, play);
		showCardCount(seat);
	}

	/**
	 * Both computer trick panels empty means both passed after the player's last play, so the
	 * player leads again. The prompt offers key 5 to play when leading and key 3 to pass when
	 * following.
	 */
	private void startPlayPhase() {
		if (popupMenu != null) {
			popupMenu.hide();
		}
		Vector vright = trickPanels[SEAT_TOP_RIGHT].getCards();
		Vector vleft = trickPanels[SEAT_TOP_LEFT].getCards();
		if ((vright == null || vright.isEmpty()) && (vleft == null || vleft.isEmpty())) {
			playerLeads = true;
		}
		setCurrentSeat(SEAT_LEFT);
		clearTricks(SEAT_LEFT);
		handPanels[SEAT_LEFT].enabled = true;
		if (playerLeads) {
			showStatus("2键选出，5键出牌");
		} else {
			showStatus("2键选出，3键不要");
		}
	}

	/**
	 * All markers are disabled first so that only one shows; a negative seat, as cleanup passes,
	 * just clears them.
	 */
	private void setCurrentSeat(int seat) {
		for (int i = 0; i < SEAT_COUNT; i++) {
			seats[i].turnMarker.disable();
		}
		if (seat < 0) {
			return;
		} else {
			currentSeat = seat;
			seats[currentSeat].turnMarker.show();
			return;
		}
	}

	/**
	 * When seat is the last to have played, everyone else passed, so every trick clears; otherwise
	 * only this seat's old cards go.
	 */
	private void clearTricks(int seat) {
		if (leadSeat == seat) {
			for (int i = 0; i < SEAT_COUNT; i++) {
				trickPanels[i].clearCards();
			}
		} else {
			trickPanels[seat].clearCards();
		}
	}

	/**
	 * Passing true disables the bid dialog and clears enabled. Passing false re-shows a
	 * pending bid dialog, or else sets enabled.
	 */
	private void setPlayerTurn(boolean yourTurn) {
		if (yourTurn) {
			if (bidDialog != null) {
				bidDialog.enabled = false;
				bidDialog.disable();
			}
			handPanels[SEAT_LEFT].enabled = false;
		} else if (bidDialog != null) {
			bidDialog.enabled = true;
			bidDialog.show();
		} else {
			handPanels[SEAT_LEFT].enabled = true;
		}
	}

	/**
	 * Ends a hand in which nobody bid: it resets the per-hand flags in app, counts the game, saves
	 * the level rules and moves on without calling settleScore.
	 */
	private void finishDraw() {
		cleanup();
		Image image = Drawing.getImage("zmwrjfpjjs");
		int x = (width - image.getWidth()) / 2;
		int y = seats[SEAT_TOP_RIGHT].height + 10;
		Drawing.createImageButton(x, y, screen, image);
		Drawing.sleepScreen(screen, 1500);
		app.gamesPlayed++;
		app.playerWon = false;
		app.spring = false;
		app.playerIsLandlord = false;
		app.playerHasPlayed = false;
		app.playerPlayedJokers = false;
		app.bombCount = 0;
		app.gameScore = 0;
		app.getLevelRules().save();
		app.createTransition(true);
	}

	/**
	 * The text is white and centred across the status bar's width.
	 */
	public void showStatus(String status) {
		menuBar.text = status;
		menuBar.textColor = 0xffffff;
		menuBar.textX = Drawing.centerX(menuBar.width, status);
	}

	private void onPlayerClick(Sprite clickedSprite) {
		CardHand panel = handPanels[SEAT_LEFT];
		if (clickedSprite == panel) {
			// KEY_NUM3 matches the "3键不要" hint. Passing is allowed only when the player is not
			// leading (playerLeads false).
			if (panel.lastKeyCode == Canvas.KEY_NUM7) {
				// Key 7 only clears the selection.
				panel.clearSelection();
			}
			if (!playerLeads && panel.lastKeyCode == Canvas.KEY_NUM3) {
				panel.clearSelection();
				showPassPopup(SEAT_LEFT);
				panel.enabled = false;
				startPlayTurn(SEAT_TOP_RIGHT);
				playerLeads = false;
				return;
			}
			// Fire checks the selection against the last leader's cards. Leading with nothing, or
			// a set that canClaim rejects, clears the selection and shows an error for 1.5 s.
			if (screen.getGameAction(panel.lastKeyCode) == Canvas.FIRE) {
				Vector selected = panel.getSelectedCards();
				Vector lastPlay = trickPanels[leadSeat].getCards();
				if ((playerLeads && selected.isEmpty())
						|| !TileHands.canClaim(lastPlay, selected)) {
					panel.clearSelection();
					showStatus("牌型不符，请重选");
					Drawing.sleepScreen(screen, 1500);
					showStatus("2键选出");
					return;
				}
				if (!selected.isEmpty() && TileHands.canClaim(lastPlay, selected)) {
					if (landlordSeat == SEAT_LEFT) {
						landlordPlays++;
					}
					playerLeads = false;
					// A copy is taken before placeCards receives the selected vector, and
					// showSpecialPlay gets the copy.
					Vector playCards = new Vector();
					for (int i = 0; i < selected.size(); i++) {
						playCards.addElement(selected.elementAt(i));
					}
					placeCards(SEAT_LEFT, selected);
					showSpecialPlay(SEAT_LEFT, playCards);
					int leftCount = handPanels[SEAT_LEFT].getCards().size();
					if (leftCount <= 3 && leftCount > 0 && !shownFlags[SEAT_LEFT]) {
						showSpeech(SEAT_LEFT, leftCount + " " + "张");
						shownFlags[SEAT_LEFT] = true;
					}
					leadSeat = SEAT_LEFT;
					panel.enabled = false;
					// An empty hand wins at once; otherwise the computers play from seat 1, all
					// inside this event call.
					if (leftCount <= 0) {
						endGame(SEAT_LEFT);
						return;
					} else {
						startPlayTurn(SEAT_TOP_RIGHT);
						return;
					}
				}
			}
		}
	}

	/**
	 * The sound label reflects the current mute state; the item order must match the cases in
	 * onResult.
	 */
	private void showMenu() {
		String soundItem = app.getMusicPlayer().isMuted() ? MainController.soundOffLabel : MainController.soundOnLabel;
		String items[] = { "返回", soundItem, "帮助", "退出" };
		popupMenu = app.createMenu(items, this);
	}

	/**
	 * The player loses when an AI landlord wins or when the player is landlord and another seat
	 * wins; any other win, including by the non-landlord AI, counts as the player's. Spring is
	 * read from the current hand sizes, before cleanup drops aiHands.
	 */
	private void settleScore(int winner) {
		phase = -100;
		showSpeech(winner, "赢了");
		if (winner == landlordSeat && landlordSeat != SEAT_LEFT || winner != landlordSeat && landlordSeat == SEAT_LEFT) {
			app.playerWon = false;
		} else {
			app.playerWon = true;
		}
		app.spring = isSpring(aiHands[SEAT_TOP_RIGHT - 1].size(),
				aiHands[SEAT_TOP_LEFT - 1].size(), handPanels[SEAT_LEFT]
						.getCards().size(), landlordPlays);
		// Each true flag adds 2. No flags gives 0, which is raised to 1; one flag gives 2; both
		// give 4. Example: bid 3, player is landlord, one special play (bombCount 1): 3 * 2 * 2 =
		// 12.
		int multiplier = ((app.spring ? 1 : 0) + (app.playerIsLandlord ? 1
				: 0)) * 2;
		if (multiplier == 0) {
			multiplier = 1;
		}
		app.gameScore = app.bid * multiplier
				* Drawing.power(2, app.bombCount);
		if (app.playerWon) {
			app.winStreak++;
			app.totalScore += app.gameScore;
		} else {
			app.totalScore -= app.gameScore;
		}
		app.gamesPlayed++;
	}

	/**
	 * handleEvent counts the ticks, and the loop polls every 100 ms until repeats exceeds ms /
	 * 500. Example: with the interval at 400, ms 1000 gives count 2, so the loop waits for the
	 * third tick. repeats is reset for the next wait.
	 */
	private void waitForTimer(int ms) {
		if (timer == null) {
			timer = new Ticker(screen);
		}
		timer.start();
		timer.setListener(this);
		timer.setInterval(400);
		int count = ms / 500;
		while (timer.repeats <= count) {
			Drawing.sleepScreen(screen, 100);
		}
		timer.stop();
		timer.repeats = 0;
	}

	/**
	 * Spread width = min(count - 1, columns - 1) * columnWidth + cardWidth. The player's cards
	 * leave the hand and sit right-aligned with a 3-pixel margin; seat 1's are centred at three
	 * quarters of the width and seat 2's at one quarter. Example: width 176 and spread 40 give
	 * seat 1 x = (264 - 40) / 2 = 112 and seat 2 x = (88 - 40) / 2 = 24.
	 */
	private void placeCards(int seat, Vector cards) {
		app.getMusicPlayer().playMusic("do");
		trickPanels[seat].setCards(cards);
		int keep = cards.size() - 1;
		if (keep > trickPanels[seat].columns - 1) {
			keep = trickPanels[seat].columns - 1;
		}
		int width = keep * trickPanels[seat].columnWidth + Main.cardWidth;
		int x = -100;
		switch (seat) {
		case SEAT_LEFT:
			handPanels[SEAT_LEFT].removeCards(cards);
			x = this.width - width - 3;
			break;

		case SEAT_TOP_RIGHT:
			x = ((this.width / 2) * 3 - width) / 2;
			break;

		case SEAT_TOP_LEFT:
			x = (this.width / 2 - width) / 2;
			break;

		default:
			break;
		}
		trickPanels[seat].setPosition(x, trickPanels[seat].y);
	}

	/**
	 * Only the player's plays set playerHasPlayed and, for a joker pair, playerPlayedJokers. A
	 * bomb shows the pressed frame of a two-frame sheet over the trick for 0.5 s and the other
	 * frame for 0.5 s, then a popup with the new bombCount.
	 */
	private void showSpecialPlay(int seat, Vector cards) {
		if (seat == SEAT_LEFT) {
			app.playerHasPlayed = true;
			if (TileHands.isJokerPair(cards)) {
				app.playerPlayedJokers = true;
			}
		}
		// Each bomb raises bombCount, which doubles the payout through 2^bombCount in
		// settleScore.
		if (TileHands.isBomb(cards)) {
			app.getMusicPlayer().playMusic("doo");
			app.bombCount++;
			TileSheet sheet = new TileSheet(Drawing.getImage("zdh"), 1, 2);
			Button pop = new Button(trickPanels[seat].x, trickPanels[seat].y, 0,
					0, screen, null);
			pop.setSheet(sheet);
			pop.pressed = true;
			Drawing.sleepScreen(screen, 500);
			pop.pressed = false;
			Drawing.sleepScreen(screen, 500);
			pop.hide();
			showScorePopup(app.bombCount, true);
		}
	}

	/**
	 * Builds the popup offscreen. The number is centred in the left half of the background,
	 * shifted 5 pixels right, and the label at (28, 7) reads 分 for bids or 炸 for bombs. The result
	 * sits centred, 15 pixels above the middle, for 1.3 s.
	 */
	private void showScorePopup(int val, boolean doubled) {
		Image bg = Drawing.getImage("jiaofenzakuang");
		Image img = Drawing.createImage(bg.getWidth(), bg.getHeight(), 0);
		Graphics g = img.getGraphics();
		Drawing.drawImage(bg, 0, 0, g);
		Image num = Drawing.drawNumber(val);
		int dx = (bg.getWidth() / 2 - num.getWidth()) / 2 + 5;
		int dy = (bg.getHeight() - num.getHeight()) / 2;
		DirectUtils.getDirectGraphics(g).drawImage(num, dx, dy, 0, 0);
		Drawing.drawText(doubled ? " 炸" : " 分", 28, 7, g);
		int x = (width - img.getWidth()) / 2;
		int y = (height - img.getHeight() - 30) / 2;
		Sprite popup = Drawing.createImageButton(x, y, screen, img);
		Drawing.sleepScreen(screen, 1300);
		popup.hide();
	}

	/**
	 * One of two images is picked at random. px holds an x,y pair per seat and centres the image
	 * within an 80- or 73-pixel span for the top seats; the image shows for 1 s.
	 */
	private void showPassPopup(int seat) {
		app.getMusicPlayer().playMusic("pass");
		int pick = Drawing.randomPermutation(2, 0)[0];
		String passes[] = { "zmbyz", "zmgz" };
		Image img = Drawing.getImage(passes[pick]);
		int px[] = { seats[0].width, seats[0].y - 2, seats[1].x - 50 + (80 - img.getWidth()) / 2, seats[1].height, seats[2].x + (73 - img.getWidth()) / 2, seats[2].height };
		Sprite popup = Drawing.createImageButton(px[seat * 2], px[seat * 2 + 1], screen, img);
		Drawing.sleepScreen(screen, 1000);
		popup.hide();
	}

	/**
	 * Pauses 1 s before drawing and 1 s after, so each call takes about 2 s; the text is centred
	 * in the seat's bubble at y 15.
	 */
	private void showSpeech(int seat, String text) {
		Drawing.sleepScreen(screen, 1000);
		int px[] = { seats[0].width - 3, seats[0].y + 20, seats[1].x - 37,
				seats[1].height - 10, seats[2].x + 8, seats[2].height - 10 };
		Image bg = Drawing.createBubble(seat);
		int textX = Drawing.centerX(bg.getWidth(), text);
		Drawing.drawText(text, textX, 15, bg.getGraphics());
		Sprite speech = new Button(px[seat * 2], px[seat * 2 + 1], bg.getWidth(), bg.getHeight(), screen, bg);
		app.getMusicPlayer().playMusic("jiaofen");
		Drawing.sleepScreen(screen, 1000);
		speech.hide();
	}

	/**
	 * Only for computer seats 1 and 2, since it indexes aiHands at seat - 1.
	 */
	private boolean isSeatEmpty(int seat) {
		int n = seat - 1;
		if (aiHands[n].isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * settleScore must run before cleanup, which nulls the aiHands that isSpring reads.
	 */
	private void endGame(int winner) {
		settleScore(winner);
		cleanup();
		app.getLevelRules().save();
		// A levelResult of -1 or -2 resets winStreak after the score is saved.
		if (app.levelResult == -2 || app.levelResult == -1) {
			app.winStreak = 0;
		}
		app.createScreen(3);
	}

	/**
	 * Stops and drops the animator and the ticker, hides and drops the turn markers, and drops the
	 * computer players and hands. The seat sprites stay in the static seats array.
	 */
	private void cleanup() {
		setCurrentSeat(-1);
		animator.stop();
		timer.stop();
		animator = null;
		timer = null;
		for (int i = 0; i < SEAT_COUNT; i++) {
			seats[i].turnMarker.hide();
			seats[i].turnMarker = null;
		}

		for (int i = 0; i < aiPlayers.length; i++) {
			aiHands[i] = null;
			aiPlayers[i] = null;
		}
		aiPlayers = null;
		aiHands = null;
		release();
		System.gc();
	}

	/**
	 * Any command makes this canvas current again on app.display.
	 */
	public void commandAction(Command command, Displayable arg1) {
		app.display.setCurrent(screen);
	}

}
