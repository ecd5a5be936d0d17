package com.velrador.mobile.mosfighter;

import com.velrador.mobile.animation.AnimationSet;
import com.velrador.mobile.animation.FrameTable;
import com.velrador.mobile.framework.DirectImageRenderer;
import com.velrador.mobile.framework.GameCanvas;
import com.velrador.mobile.framework.GraphicsUtils;
import com.velrador.mobile.framework.MidiSongPlayer;
import com.velrador.mobile.framework.Rect;
import com.velrador.mobile.framework.RecordStoreManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: the menu, the choice of a fighter, and the fights against the stages in order.
 */
public class FightCanvas extends GameCanvas {

	// screens
	static final int MENU = 0, SELECT = 1, FIGHT = 2, KO = 3, RESULT = 4;

	// lines of the language files
	static final int T_FIGHT = 0, T_SOUND_ON = 1, T_SOUND_OFF = 2, T_EXIT = 3, T_CHOOSE = 4,
			T_NAMES = 5, T_STAGE = 11, T_WIN = 12, T_LOSE = 13, T_PAUSED = 14, TEXT_LINES = 15;

	/** Actions of the keypad's 0 to 9 in a fight. */
	static final int[] keypadActions = { 110, 30, 40, 32, 10, 12, 14, 20, 22, 24 };

	/**
	 * Frame tables: id, frame count, then per frame the x,y offsets of the six parts (body, front
	 * hand, back hand, head, front foot, back foot); y goes up from the fighter's feet.
	 */
	static final byte[][] FRAMES = {
		{ 1, 2, 0,19, 8,26, -8,26, 0,41, 4,3, -4,3,   0,18, 8,25, -8,25, 0,40, 4,3, -4,3 },
		{ 3, 3, 0,19, 8,26, -8,26, 0,41, 8,3, -6,5,   0,20, 7,26, -7,26, 0,42, 2,5, 2,3,
				0,19, 8,26, -8,26, 0,41, -6,5, 8,3 },
		{ 4, 3, 0,19, 8,26, -8,26, 0,41, 8,3, -6,5,   0,20, 7,26, -7,26, 0,42, 2,5, 2,3,
				0,19, 8,26, -8,26, 0,41, -6,5, 8,3 },
		{ 10, 4, 0,19, 10,26, -8,26, 0,41, 4,3, -4,3,   2,19, 20,27, -6,26, 2,41, 6,3, -4,3,
				2,19, 24,27, -6,26, 2,41, 6,3, -4,3,   0,19, 12,26, -8,26, 0,41, 4,3, -4,3 },
		{ 12, 4, 0,19, 10,32, -8,26, 0,41, 4,3, -4,3,   2,20, 18,38, -6,26, 2,42, 6,3, -4,3,
				2,20, 22,42, -6,26, 2,42, 6,3, -4,3,   0,19, 12,32, -8,26, 0,41, 4,3, -4,3 },
		{ 13, 2, 2,19, 18,30, 16,24, 2,41, 6,3, -4,3,   4,19, 24,30, 22,24, 4,41, 8,3, -2,3 },
		{ 14, 4, 0,16, 10,18, -8,22, 0,38, 4,3, -4,3,   2,15, 20,14, -6,22, 2,37, 6,3, -4,3,
				2,15, 24,12, -6,22, 2,37, 6,3, -4,3,   0,16, 12,18, -8,22, 0,38, 4,3, -4,3 },
		{ 20, 4, -2,20, 6,28, -10,28, -2,42, 8,8, -4,3,   -3,20, 5,28, -11,28, -3,42, 18,14, -4,3,
				-3,20, 5,28, -11,28, -3,42, 24,16, -4,3,   -2,20, 6,28, -10,28, -2,42, 10,6, -4,3 },
		{ 22, 4, -2,20, 6,28, -10,28, -2,42, 12,18, -4,3,   -4,20, 4,28, -12,28, -4,42, 20,30, -4,3,
				-4,20, 4,28, -12,28, -4,42, 24,36, -4,3,   -2,20, 6,28, -10,28, -2,42, 10,10, -4,3 },
		{ 23, 2, 0,22, 8,30, -8,30, 0,44, 16,10, 14,4,   0,22, 8,30, -8,30, 0,44, 24,12, 22,6 },
		{ 24, 4, 0,16, 8,22, -8,22, 0,38, 12,3, -4,3,   -1,15, 7,21, -9,21, -1,37, 22,3, -4,3,
				-1,15, 7,21, -9,21, -1,37, 26,3, -4,3,   0,16, 8,22, -8,22, 0,38, 10,3, -4,3 },
		{ 30, 1, 0,19, 8,42, 6,36, -1,41, 4,3, -4,3 },
		{ 32, 1, 0,15, 8,20, 6,14, 0,37, 5,3, -5,3 },
		{ 40, 3, 0,15, 8,22, -8,22, 0,37, 5,3, -5,3,   0,20, 8,30, -8,30, 0,42, 4,2, -4,2,
				0,20, 8,28, -8,28, 0,42, 6,8, -6,8 },
		{ 50, 2, 0,16, 8,22, -8,22, 0,38, 5,3, -5,3,   0,12, 8,16, -8,16, 0,34, 6,3, -6,3 },
		{ 61, 2, -3,19, 4,28, -10,26, -5,40, 4,3, -4,3,   -2,19, 6,27, -9,26, -3,41, 4,3, -4,3 },
		{ 63, 3, -4,21, 2,30, -12,28, -8,41, 2,5, -6,5,   -8,18, -2,26, -16,24, -16,34, 2,8, -4,10,
				-10,12, -4,18, -18,14, -22,20, 4,12, -2,14 },
		{ 64, 2, 0,19, 8,44, -8,44, 0,41, 4,3, -4,3,   0,20, 6,48, -6,48, 0,42, 4,3, -4,3 },
		{ 107, 1, 0,19, 8,26, -8,26, 0,41, 4,3, -4,3 },
	};

	/** The special's frames, a lunge with every part forward; one table for each of 101 to 106. */
	static final byte[] SPECIAL = { 4, 4,18, 14,24, 4,28, 4,40, 8,3, 0,3,   14,18, 28,26, 18,24, 14,40, 18,3, 8,3,
			26,18, 40,24, 30,30, 26,40, 30,3, 20,3,   36,18, 48,22, 40,28, 36,40, 40,3, 30,3 };

	public Image logoImage;
	public static String[] localizedText;

	/** Hit effects: id the type, kind the side, depth the colour, frame the age in ticks. */
	static Vector effects = new Vector(10);
	static final int EFFECT_TICKS = 6;

	MOSFighterMIDlet midlet;
	MidiSongPlayer music = new MidiSongPlayer();
	boolean soundOn = true;
	RecordStoreManager store = new RecordStoreManager("mosfighter");
	SquareWipe wipe = new SquareWipe();

	AnimationSet[] animSets = new AnimationSet[6];
	/** The six fighters to choose from, one for each stage. */
	Player2[] profiles = new Player2[6];
	Player2 player = new Player2(null, 0, null);
	OpponentAi opponent;
	Player2 loser;

	int screen = MENU;
	int selected = 0;
	int stage = 0;
	int timer = 0;
	TextSprite[] boxes;
	/** Actions from the keys, started at the next tick of the fight. */
	Vector actions = new Vector(5);

	public FightCanvas() {
		renderer = new DirectImageRenderer();
		FrameTable[] tables = new FrameTable[FRAMES.length + 6];
		for (int i = 0; i < FRAMES.length; i++)
			tables[i] = frameTable(FRAMES[i][0], FRAMES[i], 1);
		for (int i = 0; i < 6; i++)
			tables[FRAMES.length + i] = frameTable(101 + i, SPECIAL, 0);

		for (int f = 0; f < 6; f++) {
			Image[] parts = new Image[6];
			for (int p = 0; p < 6; p++)
				parts[p] = GraphicsUtils.loadImage("/fighters/" + f + "_" + p + ".png");
			animSets[f] = new AnimationSet(tables, parts);
			profiles[f] = new Player2(animSets[f], f, GameConstants.stages[f]);
			profiles[f].x = screenWidth / 2;
			profiles[f].y = Player2.groundLevel;
		}
		music.setLoopEnabled(soundOn);

		// the stage reached in an earlier game
		store.openStore();
		String[] records = store.readRecords();
		store.closeStore();
		if (records != null && records.length > 0)
			stage = Integer.parseInt(records[0]);
	}

	/**
	 * Packs frame data into FrameTable's string: a free char, the stride (6 points), the frame
	 * count, then the points.
	 */
	static FrameTable frameTable(int id, byte[] data, int countAt) {
		StringBuffer s = new StringBuffer();
		s.append((char) 0).append((char) 6);
		for (int i = countAt; i < data.length; i++)
			s.append((char) (data[i] & 0xff));
		return new FrameTable(id, s.toString());
	}

	public void setMidlet(MOSFighterMIDlet midlet) {
		this.midlet = midlet;
	}

	static String text(int line) {
		return localizedText[line];
	}

	/**
	 * A text box opening at x, y; the text is wrapped to its width.
	 */
	static TextSprite box(String text, int x, int y, int width, int colour) {
		text = GraphicsUtils.wrapText(text, GraphicsUtils.fontSmallBold, width - 10, 0, true);
		TextSprite box = new TextSprite(text, x + width - 8, y, width, 0, 8,
				GraphicsUtils.getTextHeight(text, GraphicsUtils.fontSmallBold) + 6, 4, colour, 16);
		box.open = true;
		return box;
	}

	/** The menu's sound entry, on or off. */
	TextSprite soundBox() {
		return box(text(soundOn ? T_SOUND_ON : T_SOUND_OFF), 28, 115, 120, 0);
	}

	/** The name of the fighter chosen on the select screen. */
	TextSprite nameBox() {
		return box(text(T_NAMES + selected), 44, 180, 88, 0);
	}

	/**
	 * Called by Player2 when a hit or a blocked hit lands.
	 */
	public static void spawnEffect(Rect box, int type, int colour, int side) {
		effects.addElement(new Actor(type, side, box.x + box.width / 2, box.y + box.height / 2, box.width, box.height, colour));
	}

	/**
	 * Starts a wipe; the screen switches to next at its midpoint.
	 */
	void change(int next) {
		wipe.start(16, 4, 0x000000, 0x000000, true, next, screen);
	}

	void enter(int next) {
		screen = next;
		selected = 0;
		timer = 0;
		switch (screen) {
		case MENU:
			boxes = new TextSprite[] { box(text(T_FIGHT), 28, 90, 120, 0), soundBox(),
					box(text(T_EXIT), 28, 140, 120, 0) };
			break;
		case SELECT:
			boxes = new TextSprite[] { box(text(T_CHOOSE), 4, 30, 168, 0x333399), nameBox() };
			break;
		case FIGHT:
			Balance.setStage(GameConstants.stages[stage]);
			opponent = new OpponentAi(animSets[stage], stage, GameConstants.stages[stage]);
			opponent.active = false;
			opponent.x = screenWidth - 40;
			player.x = 40;
			opponent.y = player.y = Player2.groundLevel;
			// the energy bar carries over to the next stage
			player.health = Player2.fullHealth;
			player.forceAction(1);
			loser = null;
			effects.removeAllElements();
			actions.removeAllElements();
			boxes = new TextSprite[] { box(text(T_STAGE) + " " + (stage + 1) + "\n" + text(T_NAMES + stage), 28, 180, 120, 0x333399) };
			break;
		}
	}

	public void update() {
		if (boxes == null)
			enter(MENU);
		wipe.update();
		if (wipe.changed) {
			wipe.changed = false;
			enter(wipe.level);
		}
		timer++;
		for (int i = 0; i < boxes.length; i++)
			boxes[i].animate();

		switch (screen) {
		case MENU:
		case SELECT:
			for (int i = 0; i < boxes.length; i++)
				boxes[i].colour = (screen == MENU && i == selected) ? 0xcc0000 : 0x333399;
			if (screen == SELECT)
				profiles[selected].update();
			break;
		case FIGHT:
			// the stage's box closes, then goes
			if (timer == 30)
				boxes[0].open = false;
			if (timer == 40)
				boxes = new TextSprite[0];
			fight();
			break;
		case KO:
			fight();
			// the result shows once the loser is down
			if (loser.currentAnim.animId != 63) {
				screen = RESULT;
				timer = 0;
				boxes = new TextSprite[] { box(text(loser == player ? T_LOSE : T_WIN), 28, 100, 120, 0xcc0000) };
			}
			break;
		case RESULT:
			fight();
			if (timer == 45) {
				if (loser == player) {
					change(MENU);
				} else {
					stage++;
					// after the last stage the next game starts again at the first
					if (stage >= GameConstants.stages.length)
						stage = 0;
					saveStage();
					change(stage == 0 ? MENU : FIGHT);
				}
			}
			break;
		}
	}

	/**
	 * One tick of the fight.
	 */
	void fight() {
		while (actions.size() > 0) {
			int action = ((Integer) actions.elementAt(0)).intValue();
			actions.removeElementAt(0);
			if (screen == FIGHT && (action != 110 || player.energy >= Player2.maxEnergy))
				player.startAction(action);
		}
		player.move();
		player.update();
		// the computer updates last, so that Match.state holds its action
		opponent.update();
		opponent.updateAi(player);

		player.faceOpponent(opponent);
		opponent.faceOpponent(player);
		player.collectHits(opponent);
		opponent.collectHits(player);
		player.applyCollisions(opponent);
		opponent.applyCollisions(player);

		for (int i = effects.size() - 1; i >= 0; i--) {
			Actor effect = (Actor) effects.elementAt(i);
			if (++effect.frame > EFFECT_TICKS)
				effects.removeElementAt(i);
		}

		if (screen == FIGHT && (player.dead || opponent.dead)) {
			// KO: the loser is knocked off, the winner cheers and the computer stops deciding
			screen = KO;
			loser = player.dead ? player : opponent;
			Player2 winner = player.dead ? opponent : player;
			opponent.active = true;
			loser.startAction(63);
			loser.velocityX = loser.mirrored ? 300 : -300;
			winner.startAction(64);
		}
	}

	void saveStage() {
		store.deleteStore();
		store.openStore();
		store.addRecord("" + stage);
		store.closeStore();
	}

	public void paint(Graphics g) {
		g.setColor(0x202040);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (screen) {
		case MENU:
			if (logoImage != null)
				g.drawImage(logoImage, screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
			break;
		case SELECT:
			profiles[selected].draw(g);
			break;
		default:
			g.setColor(0x405020);
			g.fillRect(0, Player2.groundLevel, screenWidth, screenHeight - Player2.groundLevel);
			opponent.draw(g);
			player.draw(g);
			for (int i = 0; i < effects.size(); i++)
				drawEffect(g, (Actor) effects.elementAt(i));
			drawBars(g, player, 4, Graphics.BOTTOM | Graphics.RIGHT);
			drawBars(g, opponent, screenWidth - 74, Graphics.BOTTOM | Graphics.LEFT);
			break;
		}
		if (boxes != null)
			for (int i = 0; i < boxes.length; i++)
				boxes[i].draw(g);
		if (paused) {
			TextSprite box = box(text(T_PAUSED), 44, 80, 88, 0x333399);
			box.setOpen(true);
			box.draw(g);
		}
		wipe.draw(g);
	}

	/**
	 * Health and energy bars; their fill is the highlight of a bevelled box.
	 */
	static void drawBars(Graphics g, Player2 p, int x, int direction) {
		ShapeDrawer.drawBevelBoxDetailed(x, 4, 70, 8, 4, g, direction, 0xffffff, 0x600000, 0xff2020, 70 * p.health / Player2.fullHealth);
		ShapeDrawer.drawBevelBoxDetailed(x, 15, 70, 4, 2, g, direction, 0xffffff, 0x000060, 0x30a0ff, 70 * p.energy / Player2.maxEnergy);
	}

	/**
	 * A growing ring with sparks flying to the side of the blow.
	 */
	static void drawEffect(Graphics g, Actor effect) {
		int colour = effect.id == 0 || effect.depth == -1 ? 0xffffff : effect.depth;
		int size = 6 + effect.frame * 4;
		ShapeDrawer.drawRing(effect.x, effect.y, size, size, 4, 0xffffff, colour, g);
		g.setColor(colour);
		// the right half of the circle for a blow to the right, the left half for one to the left
		int first = effect.kind == Graphics.RIGHT ? 0 : 16;
		for (int i = first; i <= first + 16; i += 4) {
			int[] offset = GameConstants.circleOffsets[i % 32];
			g.fillRect(effect.x + offset[0] * effect.frame / EFFECT_TICKS, effect.y + offset[1] * effect.frame / EFFECT_TICKS, 2, 2);
		}
	}

	public void onPeriod() {
		// the computer's mood changes every period
		Balance.aggressionTarget = GraphicsUtils.randomRange(10, 990);
	}

	public void keyPressed(int keyCode) {
		if (wipe.active)
			return;
		int action = getGameAction(keyCode);
		boolean fire = action == FIRE || keyCode == KEY_SOFTKEY1;
		switch (screen) {
		case MENU:
			if (action == UP && selected > 0)
				selected--;
			else if (action == DOWN && selected < 2)
				selected++;
			else if (fire && selected == 0)
				change(SELECT);
			else if (fire && selected == 1) {
				soundOn = !soundOn;
				music.setLoopEnabled(soundOn);
				if (soundOn)
					music.restart(0);
				else
					music.stop();
				boxes[1] = soundBox();
			} else if (fire)
				midlet.quit();
			break;
		case SELECT:
			if ((action == LEFT || action == UP) && selected > 0)
				selected--;
			else if ((action == RIGHT || action == DOWN) && selected < profiles.length - 1)
				selected++;
			else if (fire) {
				player.copyFrom(profiles[selected]);
				player.reset();
				change(FIGHT);
				break;
			}
			boxes[1] = nameBox();
			break;
		case FIGHT:
			if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
				actions.addElement(new Integer(keypadActions[keyCode - KEY_NUM0]));
			else if (action == LEFT || action == RIGHT || action == UP || action == DOWN || action == FIRE)
				actions.addElement(new Integer(action == LEFT ? 4 : action == RIGHT ? 3 : action == UP ? 40 : action == DOWN ? 50 : 10));
			break;
		}
	}

	public void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);
		// releasing a walk stands
		if (screen == FIGHT && (action == LEFT || action == RIGHT))
			actions.addElement(new Integer(1));
	}

	public void hideNotify() {
		super.hideNotify();
		music.stop();
		flushRepaint();
	}

	public void showNotify() {
		super.showNotify();
		music.restart(0);
	}

	public synchronized void stop() {
		super.stop();
		music.stop();
	}
}
