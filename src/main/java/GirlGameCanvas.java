/*
 * Runs a year-long character-raising game on a 176×208 screen as one state machine keyed by
 * screenState. keyPressed moves between states on user input, run() advances the timed states
 * (logo countdowns, loading bars, the day-by-day animation, arena frames), updateScreen loads and
 * drops the images each state needs, and paint draws whatever state is current. All game data,
 * meaning the eight abilities, month, week and weekly plan, lives in static fields shared by these
 * methods. Loading states count frameCounter from 0 to 100, and updateScreen acts at chosen
 * counter values so image swaps are spread over many ticks. Progress is written to a record store
 * when the player exits from a menu and when the canvas is hidden, and read back when the player
 * picks continue.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * run() loops only while running is true and the constructor merely sets up state, so the game
 * advances once a thread runs this object.
 */
public class GirlGameCanvas extends FullCanvas implements Runnable {
	/**
	 * Volatile because keyPressed and the run() loop each read and write it from different
	 * threads. Values used: 101 and 102 opening pictures, 104 title menu, 105 pause menu, 1 help,
	 * 2 sound, 3 about, 110 new-or-continue, 200 story, 111 start picture, 112/115/117 loading
	 * bars, 113 plan, 114 confirm, 116 day animation, 118 week summary, 119–121 monthly event,
	 * 124/125 after the event, 126–129 year-end events, 130/131/132 end screens.
	 */
	private static volatile int screenState;
	/**
	 * Counts 10 ms ticks in states 101 and 102; at 100 the state moves on and the count goes back
	 * to 0.
	 */
	private static int loadTicks = 0;
	public static boolean soundEnabled;
	/**
	 * Choice shown in state 110: true starts a new game with the story, false loads the saved
	 * record.
	 */
	private static boolean startWithIntro;
	/**
	 * State that the pause menu returns to on back or on item 5.
	 */
	private static int previousScreen;
	/**
	 * Title menu rows 0 to 4 (start, sound, help, about, exit); the pause menu adds row 5 for
	 * resuming. paint shows row n by moving the menu strip up 13 px per row.
	 */
	private static int menuCursor = 0;
	/**
	 * Set once a game is begun or loaded; until then saveGame writes nothing and back keys on
	 * help, sound, about and state 110 lead to the title rather than the pause menu.
	 */
	private static boolean gameStarted;
	/**
	 * Cycles 0 to 5 every 50 ms in menu states; frames 0–2 show titleImage1 and 3–5 titleImage2,
	 * and the arrows show only on frames 0, 2 and 4.
	 */
	private static int animFrame = 0;
	/**
	 * Y of the first text line on the help and story screens; the help screen starts at 35, the
	 * story at 180 and scrolls upward.
	 */
	private static int textScrollY;
	/**
	 * Week 1 to 4 within the month; after week 4 comes an event and the month advances.
	 */
	private static int weekNumber;
	/**
	 * Starts at 1; week 4 of month 12 leads to the year-end events instead of a monthly one.
	 */
	private static int monthNumber;
	public Image logoImage;
	public Image splashImage;
	public Image titleImage1;
	public Image titleImage2;
	public Image menuImage1;
	public Image menuImage2;
	public Image arrowImage;
	public Image storyImage;
	public Image startImage;
	public Image planImage;
	public Image weekImage;
	public Image numberImage;
	public Image indexImage;
	public Image abilityImage;
	public Image dialogImage;
	public Image arenaImage;
	public Image eventImage;
	public Image eventBackground;
	public Image winImage;
	public Image lostImage;
	/**
	 * Index is the activity id stored in weekPlan and switched on when the week is applied. The
	 * names also build image names: "sing1" and "sing2" for plan icons, bare "sing" for the day
	 * picture.
	 */
	public String[] activityKeys = { "sing", "dance", "exercise", "hairdressing",
			"read", "eat", "sociality", "rest" };
	/**
	 * Image names for event backgrounds, indexed by arenaIndex 0 to 5.
	 */
	public String[] eventKeys = { "event_sing", "event_dance", "event_model",
			"event_beauty", "event_commonweal", "event_sociality" };
	/**
	 * Event titles shown in state 119, same index as eventKeys.
	 */
	public String[] eventNames = { "歌唱比赛", "舞蹈比赛", "模特大赛", "选美比赛", "公益活动",
			"交友活动" };
	/**
	 * Activity row under the cursor on the plan screen, 0 to 7, wrapping at both ends.
	 */
	private static int selectedActivity;
	/**
	 * Activity id chosen for each day, filled in order as dayIndex advances.
	 */
	private static int[] weekPlan = new int[7];
	private static int scrollIndex;
	/**
	 * On the plan screen, how many days are already planned (0 to 7); in the day animation, the
	 * day being shown, where 7 means all days are done.
	 */
	private static int dayIndex;
	/**
	 * Progress of a loading state, 0 to 100; drawLoading also uses it as the bar width in pixels.
	 */
	private static int frameCounter;
	/**
	 * Height of the closing curtain bands in the day animation, 0 to 21.
	 */
	private static int subFrameCounter;
	public Image[] normalIcons;
	public Image[] highlightIcons;
	public Image[] dayImages;
	/**
	 * Which option is highlighted in the confirm dialog; reset to true each time the dialog opens.
	 */
	private static boolean yesSelected;
	private static boolean running;
	/**
	 * Ticks spent in the pause menu; keys there are ignored until it passes 10, about half a
	 * second of 50 ms ticks.
	 */
	private static int pauseTicks;
	/**
	 * Ability row that spare points go to after a won event, 0 to 7 wrapping.
	 */
	private static int abilityCursor;
	/**
	 * Event 0 to 5: drawn at random for monthly events, walked in order 0 to 5 in the year-end
	 * run.
	 */
	private static int arenaIndex;
	/**
	 * Frame 0 to 2 of the three-frame arena strips, changed every 800 ms.
	 */
	private static int arenaFrame;
	private static boolean won;
	private static boolean perfectYear;
	/**
	 * Eight ability values, clamped to 0..99 after each week and each event result.
	 */
	private static int[] abilities = new int[8];
	/**
	 * Spare points granted by a won event; the next month starts only once all are spent.
	 */
	private static int pointsLeft;
	/**
	 * Ability value compared with the event's target, kept for display in state 121.
	 */
	private static int score;
	public RecordStore saveStore;
	/**
	 * Created on first startMusic and kept afterwards, so stopping and starting reuse the same
	 * player.
	 */
	public Player musicPlayer;

	/**
	 * Stops the player if one exists and keeps it, so startMusic can restart it; any exception is
	 * ignored.
	 */
	private void pauseMusic() {
		try {
			if (musicPlayer != null) {
				musicPlayer.stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Plays the one looping tune, created on first use, while sound is on. Failures are
	 * swallowed, as in loadImage.
	 */
	private void startMusic() {
		// With sound off this returns without touching a player that may already be playing; state
		// 2 calls stopMusic for that case.
		if (!soundEnabled) {
			return;
		}
		try {
			if (musicPlayer == null) {
				musicPlayer = Manager.createPlayer(
						getClass().getResourceAsStream("/music.mid"), "audio/midi");
				// A loop count of -1 makes the player repeat without end.
				musicPlayer.setLoopCount(-1);
			}
			musicPlayer.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Same as pauseMusic: the player is stopped but not closed, so the next startMusic reuses it.
	 */
	private void stopMusic() {
		pauseMusic();
	}

	/**
	 * Collects garbage before every load so the new image has room. A name maps to a PNG at the
	 * resource root, e.g. "plan" to "/plan.png"; any failure returns null.
	 */
	private Image loadImage(String name) {
		Image img = null;

		System.gc();
		try {
			img = Image.createImage("/" + name + ".png");
		} catch (Exception e) {
		}
		return img;
	}

	// Loads and releases the images needed by the current screen state.
	private void updateScreen() {
		// Called after a key press enters a state and on every tick of the loading states. Most
		// states drop the previous screen's images and collect garbage before loading their own,
		// keeping peak memory low.
		switch (screenState) {
		// Loads the second opening picture while the first one is on screen.
		case 101:
			splashImage = loadImage("sp");
			break;
		// The first opening picture is no longer drawn from here on.
		case 102:
			logoImage = null;
			System.gc();
			break;
		// Each title image loads only if null, so returning here from help, sound or about reuses
		// what is already held.
		case 104:
			if (splashImage != null) {
				splashImage = null;
			}
			System.gc();
			if (titleImage1 == null) {
				titleImage1 = loadImage("title1");
			}
			if (titleImage2 == null) {
				titleImage2 = loadImage("title2");
			}
			if (menuImage1 == null) {
				menuImage1 = loadImage("menu");
			}
			if (menuImage2 == null) {
				menuImage2 = loadImage("menu1");
			}
			if (arrowImage == null) {
				arrowImage = loadImage("arrow");
			}
			break;
		// The pause menu reloads the title images that state 112 released. Game images are not
		// dropped, because resuming returns to previousScreen without calling this method, and
		// paint needs them again.
		case 105:
			if (titleImage1 == null) {
				titleImage1 = loadImage("title1");
			}
			if (titleImage2 == null) {
				titleImage2 = loadImage("title2");
			}
			if (menuImage1 == null) {
				menuImage1 = loadImage("menu");
			}
			if (menuImage2 == null) {
				menuImage2 = loadImage("menu1");
			}
			if (arrowImage == null) {
				arrowImage = loadImage("arrow");
			}
			System.gc();
			break;
		case 1:
			break;
		// Placing the text at 180 keeps it below view until the story scrolls it upward.
		case 110:
			textScrollY = 180;
			break;
		case 200:
			if (storyImage == null) {
				storyImage = loadImage("story");
			}
			break;
		case 111:
			if (storyImage != null) {
				storyImage = null;
			}
			System.gc();
			if (startImage == null) {
				startImage = loadImage("start");
			}
			break;
		// Runs on every tick while run() counts frameCounter up, and each step fires at a single
		// counter value. Title and menu images go first, then the plan images load; the icon
		// arrays made at 70 and 80 must exist before step 90 fills them.
		case 112:
			switch (frameCounter) {
			case 0:
				if (titleImage1 != null) {
					titleImage1 = null;
				}
				if (titleImage2 != null) {
					titleImage2 = null;
				}
				break;
			case 5:
				if (menuImage1 != null) {
					menuImage1 = null;
				}
				break;
			case 10:
				if (menuImage2 != null) {
					menuImage2 = null;
				}
				break;
			case 15:
				if (arrowImage != null) {
					arrowImage = null;
				}
				break;
			case 20:
				if (startImage != null) {
					startImage = null;
				}
				break;
			case 25:
				if (abilityImage != null) {
					abilityImage = null;
				}
				System.gc();
				break;
			case 30:
				if (planImage == null) {
					planImage = loadImage("plan");
				}
				break;
			case 40:
				if (weekImage == null) {
					weekImage = loadImage("week");
				}
				break;
			case 50:
				if (numberImage == null) {
					numberImage = loadImage("number");
				}
				break;
			case 60:
				if (indexImage == null) {
					indexImage = loadImage("index");
				}
				break;
			case 70:
				if (normalIcons == null) {
					normalIcons = new Image[8];
				}
				break;
			case 80:
				if (highlightIcons == null) {
					highlightIcons = new Image[8];
				}
				break;
			case 90:
				// Loads both icons for all eight activities, e.g. "sing1" for the plain row and
				// "sing2" for the highlighted one.
				for (int i = 0; i < this.activityKeys.length; i++) {
					normalIcons[i] = loadImage(this.activityKeys[i] + "1");
					highlightIcons[i] = loadImage(this.activityKeys[i] + "2");
				}
			}
			break;
		// Resets frameCounter for state 115, which the confirm dialog enters without resetting it.
		// run() calls this right after switching from 112, so the counter is zero before planning
		// starts.
		case 113:
			frameCounter = 0;
			System.gc();
			break;
		// Drops the plan-screen images step by step, makes seven day-image slots at 90 and applies
		// the week at 100. run() calls this with 100 only once: the next tick finds the counter no
		// longer below 100 and switches to 116, so the week is never applied twice.
		case 115:
			switch (frameCounter) {
			case 0:
				planImage = null;
				break;
			case 20:
				weekImage = null;
				break;
			case 35:
				numberImage = null;
				break;
			case 50:
				indexImage = null;
				break;
			case 60:
				normalIcons = null;
				break;
			case 80:
				highlightIcons = null;
				break;
			case 90:
				dayImages = new Image[7];
				break;
			case 100:
				// apply the effect of each planned day's activity to the abilities
				for (int i = 0; i < 7; i++) {
					// Example: seven days of activity 0 from the starting 20s give abilities 41,
					// 20, 20, 20, 27, 13, 34 and 6: ability 0 gains 21, ability 4 gains 7, ability
					// 6 gains 14, ability 5 loses 7 and ability 7 loses 14.
					switch (weekPlan[i]) {
					case 0:
						abilities[0] += 3;
						abilities[1] += 0;
						abilities[2] += 0;
						abilities[3] += 0;
						abilities[4]++;
						abilities[5]--;
						abilities[6] += 2;
						abilities[7] -= 2;
						break;
					case 1:
						abilities[0] += 0;
						abilities[1] += 3;
						abilities[2] += 2;
						abilities[3] += 0;
						abilities[4]++;
						abilities[5]--;
						abilities[6] += 2;
						abilities[7] -= 2;
						break;
					case 2:
						abilities[0] += 0;
						abilities[1] += 0;
						abilities[2] += 3;
						abilities[3] += 0;
						abilities[4] += 0;
						abilities[5]++;
						abilities[6]--;
						abilities[7] -= 3;
						break;
					case 3:
						abilities[0] += 0;
						abilities[1] += 0;
						abilities[2] += 0;
						abilities[3]++;
						abilities[4] += 0;
						abilities[5]--;
						abilities[6] -= 2;
						abilities[7] += 2;
						break;
					case 4:
						abilities[0] += 0;
						abilities[1]--;
						abilities[2] += 0;
						abilities[3] += 0;
						abilities[4] += 3;
						abilities[5] += 0;
						abilities[6]--;
						abilities[7] += 2;
						break;
					case 5:
						abilities[0]--;
						abilities[1]--;
						abilities[2]--;
						abilities[3] += 0;
						abilities[4] += 0;
						abilities[5] += 3;
						abilities[6] += 0;
						abilities[7] += 3;
						break;
					case 6:
						abilities[0]--;
						abilities[1] += 0;
						abilities[2] += 0;
						abilities[3] += 0;
						abilities[4] += 0;
						abilities[5]++;
						abilities[6] += 3;
						abilities[7] -= 2;
						break;
					case 7:
						abilities[0] += 0;
						abilities[1] += 0;
						abilities[2] -= 2;
						abilities[3]++;
						abilities[4] -= 2;
						abilities[5] += 0;
						abilities[6]--;
						abilities[7] += 3;
					}
				}
				// Clamping happens once after all seven days, so a value may pass the bounds
				// mid-week. A value cut to 0 here sends the game to state 130 when the week
				// summary is confirmed.
				for (int i = 0; i < 8; i++) {
					if (abilities[i] >= 99) {
						abilities[i] = 99;
					} else if (abilities[i] <= 0) {
						abilities[i] = 0;
					}
				}
			}

			System.gc();
			break;
		case 116:
			// Called on every tick of the animation but loads only while the current slot is
			// empty; run() clears each slot after its curtain closes. At dayIndex 7 nothing loads.
			if ((dayIndex < 7) && (dayImages[dayIndex] == null)) {
				dayImages[dayIndex] = loadImage(this.activityKeys[weekPlan[dayIndex]]);
			}

			break;
		case 117:
			// Releases the day pictures at 0 and loads the ability sheet at 70, so it is ready
			// when run() reaches 100 and shows state 118.
			switch (frameCounter) {
			case 0:
				dayImages = null;
				break;
			case 70:
				abilityImage = loadImage("ability");
			}

			System.gc();
			break;
		case 119:
			if (abilityImage != null) {
				abilityImage = null;
			}
			System.gc();
			// Picks the monthly event 0 to 5 from a fresh Random.
			arenaIndex = Math.abs(new Random().nextInt()) % 6;
			dialogImage = loadImage("dialog");
			break;
		case 120:
			arenaFrame = 0;

			dialogImage = null;
			System.gc();
			// Both arena setups load the event's three-frame background strip, a backdrop chosen
			// by event group, and, for events 0, 4 and 5 only, an extra image.
			eventBackground = loadImage(this.eventKeys[arenaIndex]);
			if (arenaIndex <= 3) {
				arenaImage = loadImage("arena1");
			} else {
				arenaImage = loadImage("arena2");
			}
			if (arenaIndex == 0) {
				eventImage = loadImage("micro");
			} else if (arenaIndex == 4) {
				eventImage = loadImage("box");
			} else if (arenaIndex == 5) {
				eventImage = loadImage("event_sociality_2");
			}
			break;
		case 121:
			// Events 0 to 4 score the ability with the same index and event 5 scores ability 6.
			// The target is 20 + 5 × month: in month 3, a score of 35 or more wins.
			if (arenaIndex <= 4) {
				score = abilities[arenaIndex];
			} else {
				score = abilities[6];
			}
			if (score >= 20 + monthNumber * 5) {
				won = true;
			} else {
				won = false;
			}
			eventBackground = null;
			arenaImage = null;
			if (eventImage != null) {
				eventImage = null;
			}
			// A win adds 2 to every ability and grants 5 spare points, while a loss takes 2 from
			// each; both are then clamped. This runs once because keyPressed skips updateScreen
			// when returning from the pause menu.
			if (won) {
				for (int i = 0; i < 8; i++) {
					abilities[i] += 2;
				}
				pointsLeft = 5;
				abilityCursor = 0;
			} else {
				for (int i = 0; i < 8; i++) {
					abilities[i] -= 2;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (abilities[i] >= 99) {
					abilities[i] = 99;
				} else if (abilities[i] <= 0) {
					abilities[i] = 0;
				}
			}
			System.gc();
			dialogImage = loadImage("dialog");
			break;
		case 124:
			// States 124 and 125 both show the ability sheet, each dropping the image the previous
			// screen used.
			dialogImage = null;
			System.gc();
			abilityImage = loadImage("ability");
			break;
		case 125:
			eventBackground = null;
			System.gc();
			abilityImage = loadImage("ability");
			break;
		case 126:
			if (abilityImage != null) {
				abilityImage = null;
			}


			// The year is a success only when abilities 0, 1, 2, 3, 4 and 6 are each at least 60;
			// abilities 5 and 7 are not checked.
			if ((abilities[0] >= 60) && (abilities[1] >= 60)
					&& (abilities[2] >= 60) && (abilities[3] >= 60)
					&& (abilities[4] >= 60) && (abilities[6] >= 60)) {
				perfectYear = true;
			} else {
				perfectYear = false;
			}
			System.gc();
			dialogImage = loadImage("dialog");
			// The year-end run starts at event 0; keyPressed steps it to 5.
			arenaIndex = 0;
			break;
		case 127:
			// Clears the arena images of the previous event before the next event's text, and
			// reloads the dialog if it was dropped.
			if (eventBackground != null) {
				eventBackground = null;
			}
			if (arenaImage != null) {
				arenaImage = null;
			}
			if (eventImage != null) {
				eventImage = null;
			}
			System.gc();
			if (dialogImage == null) {
				dialogImage = loadImage("dialog");
			}
			break;
		// Same loading as state 120, for the event now in arenaIndex; eventBackground loads only
		// if state 127 cleared it.
		case 128:
			arenaFrame = 0;
			if (dialogImage != null) {
				dialogImage = null;
			}
			System.gc();
			if (arenaIndex <= 3) {
				arenaImage = loadImage("arena1");
			} else {
				arenaImage = loadImage("arena2");
			}
			if (arenaIndex == 0) {
				eventImage = loadImage("micro");
			} else if (arenaIndex == 4) {
				eventImage = loadImage("box");
			} else if (arenaIndex == 5) {
				eventImage = loadImage("event_sociality_2");
			}
			if (eventBackground == null) {
				eventBackground = loadImage(this.eventKeys[arenaIndex]);
			}
			break;
		case 129:
			// After the last arena, frees the arena images and shows the verdict dialog.
			if (eventBackground != null) {
				eventBackground = null;
			}
			if (arenaImage != null) {
				arenaImage = null;
			}
			if (eventImage != null) {
				eventImage = null;
			}
			System.gc();
			if (dialogImage == null) {
				dialogImage = loadImage("dialog");
			}
			break;
		case 130:
			// Reached from the week summary when any ability fell to 0.
			if (abilityImage != null) {
				abilityImage = null;
			}
			if (lostImage == null) {
				lostImage = loadImage("lost");
			}
			System.gc();
			break;
		case 131:
			if (dialogImage != null) {
				dialogImage = null;
			}
			System.gc();
			if (winImage == null) {
				winImage = loadImage("win");
			}
			break;
		case 132:
			if (dialogImage != null) {
				dialogImage = null;
			}
			System.gc();
			if (lostImage == null) {
				lostImage = loadImage("lost");
			}
			break;
		// keyPressed reruns this on every key in the sound screen, so playback follows
		// soundEnabled after each toggle.
		case 2:
			if (soundEnabled) {
				startMusic();
			} else {
				stopMusic();
			}
			break;
		case 3:
		}
	}

	private void initGame() {
		// The first picture loads here so paint can draw state 101 at once; updateScreen then
		// preloads the next one. Music starts later, when run() leaves state 102.
		logoImage = loadImage("net");
		running = true;
		screenState = 101;
		updateScreen();
		soundEnabled = true;
		gameStarted = false;
		pauseMusic();
	}

	/**
	 * New-game defaults, the same values loadGame writes when no record exists.
	 */
	private void resetStats() {
		monthNumber = 1;
		weekNumber = 1;
		for (int i = 0; i < 8; i++) {
			abilities[i] = 20;
		}
	}

	/**
	 * Interruptions are ignored, so a tick may end early.
	 */
	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	public GirlGameCanvas() {
		initGame();
	}

	/**
	 * Draws the text in pink four times, shifted one pixel left, up, right and down, then in white
	 * on top, which gives a pink outline; the colour is left as white.
	 */
	private void drawOutlinedText(Graphics g, String text, int x, int y,
			int anchor) {
		g.setColor(255, 0, 186);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(255, 255, 255);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Draws two digits from a strip of 7-px glyphs: a 7×10 clip sits at the target spot and the
	 * strip is moved left by digit × 7. For 12 the ones digit 2 is drawn with the strip at x−14,
	 * and the tens digit 1 goes 8 px further left. The clip is left narrowed.
	 */
	private void drawNumber(Graphics g, int number, int x, int y, int anchor) {
		int digit1 = number % 10;
		int digit2 = number / 10;

		g.setClip(x, y, 7, 10);
		g.drawImage(this.numberImage, x - digit1 * 7, y, anchor);

		g.setClip(x - 8, y, 7, 10);
		g.drawImage(this.numberImage, x - 8 - digit2 * 7, y, anchor);
	}

	/**
	 * Week strip of 13-px frames; day 1 uses frame 0, day 4 moves the strip 39 px left.
	 */
	private void drawDayIcon(Graphics g, int day, int x, int y, int anchor) {
		g.setClip(x, y, 13, 13);
		g.drawImage(this.weekImage, x - 13 * (day - 1), y, anchor);
	}

	/**
	 * The activity list sits at the right edge with 21-px rows from y 40; the selected one is
	 * drawn from the highlight set inside a green frame one pixel larger. Days planned so far
	 * repeat their icons in 25-px rows from y 37.
	 */
	private void drawPlan(Graphics g) {
		g.setClip(0, 0, 176, 208);
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(this.planImage, (176 - this.planImage.getWidth()) / 2,
				(208 - this.planImage.getHeight()) / 2, 0);
		for (int i = 0; i < 7; i++) {
			g.drawImage(this.indexImage, 65, 37 + i * 25, 0);
		}
		drawNumber(g, monthNumber, 45, 13, 0);
		drawDayIcon(g, weekNumber, 99, 12, 0);
		for (int i = 0; i < this.activityKeys.length; i++) {
			if (selectedActivity == i) {
				g.setClip(176 - this.highlightIcons[i].getWidth() - 10 - 1, 40
						+ i * 21 - 1, 32, 18);
				g.setColor(0, 255, 0);
				g.drawRect(176 - this.highlightIcons[i].getWidth() - 10 - 1,
						40 + i * 21 - 1, 31, 17);

				g.setClip(176 - this.highlightIcons[i].getWidth() - 10,
						40 + i * 21, this.highlightIcons[i].getWidth(), this.highlightIcons[i].getHeight());

				g.drawImage(this.highlightIcons[i],
						176 - this.highlightIcons[i].getWidth() - 10,
						40 + i * 21, 0);
			} else {
				g.setClip(176 - this.normalIcons[i].getWidth() - 10,
						40 + i * 21, this.normalIcons[i].getWidth(),
						this.normalIcons[i].getHeight());

				g.drawImage(this.normalIcons[i],
						176 - this.normalIcons[i].getWidth() - 10,
						40 + i * 21, 0);
			}
		}
		// Only the first dayIndex entries are drawn, so resetting dayIndex hides earlier picks
		// without clearing weekPlan.
		for (int i = 0; i < dayIndex; i++) {
			g.setClip(82, 37 + i * 25, 29, 15);
			g.drawImage(this.normalIcons[weekPlan[i]], 82, 37 + i * 25, 0);
		}
	}

	/**
	 * The inner bar is 100 px wide, so frameCounter 0 to 100 fills it from empty to full.
	 */
	private void drawLoading(Graphics g) {
		g.setClip(0, 0, 176, 208);
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		g.setColor(255, 255, 255);
		g.drawString("载入中...", 66, 126, 0);
		g.setClip(35, 155, 106, 14);
		g.setColor(255, 170, 197);
		g.fillRect(35, 155, 106, 14);
		g.setClip(38, 157, 100, 10);
		g.setColor(255, 0, 228);
		g.fillRect(38, 157, frameCounter, 10);
	}

	private void drawDay(Graphics g) {
		g.setClip(0, 0, 176, 208);
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		if (dayIndex < 7) {
			// A null day image throws here and is skipped, leaving the screen black with only the
			// labels.
			try {
				g.drawImage(this.dayImages[dayIndex], 0, 0, 0);
			} catch (Exception e) {
			}
			drawOutlinedText(g, "星期", 50, 10, 0);
			// The weekday label follows dayIndex and the activity label follows the id planned for
			// that day.
			switch (dayIndex) {
			case 0:
				drawOutlinedText(g, "一:", 84, 10, 0);
				break;
			case 1:
				drawOutlinedText(g, "二:", 84, 10, 0);
				break;
			case 2:
				drawOutlinedText(g, "三:", 84, 10, 0);
				break;
			case 3:
				drawOutlinedText(g, "四:", 84, 10, 0);
				break;
			case 4:
				drawOutlinedText(g, "五:", 84, 10, 0);
				break;
			case 5:
				drawOutlinedText(g, "六:", 84, 10, 0);
				break;
			case 6:
				drawOutlinedText(g, "日:", 84, 10, 0);
			}

			switch (weekPlan[dayIndex]) {
			case 0:
				drawOutlinedText(g, "唱歌", 102, 10, 0);
				break;
			case 1:
				drawOutlinedText(g, "跳舞", 102, 10, 0);
				break;
			case 2:
				drawOutlinedText(g, "健身", 102, 10, 0);
				break;
			case 3:
				drawOutlinedText(g, "美容", 102, 10, 0);
				break;
			case 4:
				drawOutlinedText(g, "看书", 102, 10, 0);
				break;
			case 5:
				drawOutlinedText(g, "饮食", 102, 10, 0);
				break;
			case 6:
				drawOutlinedText(g, "社交", 102, 10, 0);
				break;
			case 7:
				drawOutlinedText(g, "休息", 102, 10, 0);
			}
		}
		// curtain bars that close over the day image
		for (int i = 0; i < 11; i++) {

			g.setClip(0, i * 20, 176, 20);
			g.setColor(0);
			g.fillRect(0, i * 20, 176, subFrameCounter);
		}
	}

	/**
	 * Every case sets its own clip first, because helpers and earlier cases leave the clip
	 * narrowed.
	 */
	public void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		switch (screenState) {
		case 101:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.logoImage, (176 - this.logoImage.getWidth()) / 2,
					(208 - this.logoImage.getHeight()) / 2, 0);
			break;
		case 102:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.splashImage,
					(176 - this.splashImage.getWidth()) / 2,
					(208 - this.splashImage.getHeight()) / 2, 0);
			break;
		case 104:
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);
			if ((animFrame == 0) || (animFrame == 1)
					|| (animFrame == 2)) {
				g.drawImage(this.titleImage1,
						(176 - this.titleImage1.getWidth()) / 2,
						(208 - this.titleImage1.getHeight()) / 2, 0);
			} else {
				g.drawImage(this.titleImage2,
						(176 - this.titleImage2.getWidth()) / 2,
						(208 - this.titleImage2.getHeight()) / 2, 0);
			}
			// One 13-px row at y 180 is visible; shifting the strip up 13 × menuCursor shows that
			// row, e.g. cursor 2 draws it at y 154.
			g.setClip((176 - this.menuImage1.getWidth()) / 2, 180, this.menuImage1.getWidth(), 13);

			g.drawImage(this.menuImage1, (176 - this.menuImage1.getWidth()) / 2,
					180 - menuCursor * 13, 0);
			if ((animFrame == 0) || (animFrame == 2)
					|| (animFrame == 4)) {
				// The arrows blink because they are drawn on even animation frames only.
				g.setClip(40, 180, 10, 13);
				g.drawImage(this.arrowImage, 40, 180, 0);
				g.setClip(126, 180, 10, 13);

				g.drawImage(this.arrowImage, 116, 180, 0);
			}
			break;
		case 105:

			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);
			if ((animFrame == 0) || (animFrame == 1)
					|| (animFrame == 2)) {
				g.drawImage(this.titleImage1,
						(176 - this.titleImage1.getWidth()) / 2,
						(208 - this.titleImage1.getHeight()) / 2, 0);
			} else {
				g.drawImage(this.titleImage2,
						(176 - this.titleImage2.getWidth()) / 2,
						(208 - this.titleImage2.getHeight()) / 2, 0);
			}
			g.setClip((176 - this.menuImage1.getWidth()) / 2, 180, this.menuImage1.getWidth(), 13);

			g.drawImage(this.menuImage1, (176 - this.menuImage1.getWidth()) / 2,
					180 - menuCursor * 13, 0);
			if ((animFrame == 0) || (animFrame == 2)
					|| (animFrame == 4)) {
				g.setClip(40, 180, 10, 13);
				g.drawImage(this.arrowImage, 40, 180, 0);
				g.setClip(126, 180, 10, 13);

				g.drawImage(this.arrowImage, 116, 180, 0);
			}
			break;
		case 1:
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);

			drawOutlinedText(g, "帮  助", 88, 15, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);

			g.setClip(0, 34, 176, 174);
			g.drawString("这是一款角色养成", 40, textScrollY + 0, 0);
			g.drawString("游戏，玩家需要扮", 40, textScrollY + 18, 0);
			g.drawString("演一个普通女孩子，", 40, textScrollY + 36, 0);
			g.drawString("安排好她的日常生", 40, textScrollY + 54, 0);
			g.drawString("活，调节好各项能", 40, textScrollY + 72, 0);
			g.drawString("力值，不断提高自", 40, textScrollY + 90, 0);
			g.drawString("身素质，在不断出", 40, textScrollY + 108, 0);
			g.drawString("现的展示机会中展", 40, textScrollY + 126, 0);
			g.drawString("现自己的才艺，最", 40, textScrollY + 144, 0);
			g.drawString("终达成自己的梦想", 40, textScrollY + 162, 0);
			g.drawString("成为众人追捧的明", 40, textScrollY + 180, 0);
			g.drawString("星。游戏中女孩的", 40, textScrollY + 198, 0);
			g.drawString("任意能力值被降为0", 40, textScrollY + 216, 0);
			g.drawString("时，游戏即失败。", 40, textScrollY + 234, 0);
			g.drawString("相应，每次偶然事", 40, textScrollY + 252, 0);
			g.drawString("件都对女孩能力中", 40, textScrollY + 270, 0);
			g.drawString("的其中一项有特殊", 40, textScrollY + 288, 0);
			g.drawString("要求，若达到要求", 40, textScrollY + 306, 0);
			g.drawString("可得到意外收获！", 40, textScrollY + 324, 0);
			g.drawString("游戏中日程动画时", 40, textScrollY + 360, 0);
			g.drawString("按数字键0可跳过", 40, textScrollY + 378, 0);
			g.drawString("退出游戏时", 40, textScrollY + 396, 0);
			g.drawString("自动保存进度", 40, textScrollY + 414, 0);
			break;
		case 2:
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);
			if ((animFrame == 0) || (animFrame == 1)
					|| (animFrame == 2)) {
				g.drawImage(this.titleImage1,
						(176 - this.titleImage1.getWidth()) / 2,
						(208 - this.titleImage1.getHeight()) / 2, 0);
			} else {
				g.drawImage(this.titleImage2,
						(176 - this.titleImage2.getWidth()) / 2,
						(208 - this.titleImage2.getHeight()) / 2, 0);
			}
			g.setClip((176 - this.menuImage2.getWidth()) / 2, 180, this.menuImage2.getWidth(), 13);

			// 180 − 154 = 26 shows row 2 of the sound strip and 180 − 141 = 39 shows row 3; x is
			// centred on menuImage1's width.
			if (soundEnabled) {
				g.drawImage(this.menuImage2,
						(176 - this.menuImage1.getWidth()) / 2, 154, 0);
			} else {
				g.drawImage(this.menuImage2,
						(176 - this.menuImage1.getWidth()) / 2, 141, 0);
			}
			if ((animFrame == 0) || (animFrame == 2)
					|| (animFrame == 4)) {
				g.setClip(40, 180, 10, 13);
				g.drawImage(this.arrowImage, 40, 180, 0);
				g.setClip(126, 180, 10, 13);

				g.drawImage(this.arrowImage, 116, 180, 0);
			}
			break;
		case 3:
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);

			drawOutlinedText(g, "关  于", 88, 15, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);

			g.setClip(0, 34, 176, 174);
			g.drawString("示例游戏开发", 15, 35, 0);
			g.drawString("工作室", 15, 53, 0);
			g.drawString("客服联系方式：", 15, 89, 0);
			g.drawString("000-00000000", 15, 107, 0);
			g.drawString("00000000000", 15, 125, 0);
			g.drawString("support@studio.example", 15, 143, 0);
			break;
		case 200:
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);

			// Same text as help, scrolled by run() instead of keys and without the closing lines.
			g.drawImage(this.storyImage, 0, 0, 0);
			g.setColor(255, 114, 0);
			g.setClip(0, 34, 176, 174);
			g.drawString("这是一款角色养成", 40, textScrollY + 0, 0);
			g.drawString("游戏，玩家需要扮", 40, textScrollY + 18, 0);
			g.drawString("演一个普通女孩子，", 40, textScrollY + 36, 0);
			g.drawString("安排好她的日常生", 40, textScrollY + 54, 0);
			g.drawString("活，调节好各项能", 40, textScrollY + 72, 0);
			g.drawString("力值，不断提高自", 40, textScrollY + 90, 0);
			g.drawString("身素质，在不断出", 40, textScrollY + 108, 0);
			g.drawString("现的展示机会中展", 40, textScrollY + 126, 0);
			g.drawString("现自己的才艺，最", 40, textScrollY + 144, 0);
			g.drawString("终达成自己的梦想", 40, textScrollY + 162, 0);
			g.drawString("成为众人追捧的明", 40, textScrollY + 180, 0);
			g.drawString("星。游戏中女孩的", 40, textScrollY + 198, 0);
			g.drawString("任意能力值被降为0", 40, textScrollY + 216, 0);
			g.drawString("时，游戏即失败。", 40, textScrollY + 234, 0);
			g.drawString("相应，每次偶然事", 40, textScrollY + 252, 0);
			g.drawString("件都对女孩能力中", 40, textScrollY + 270, 0);
			g.drawString("的其中一项有特殊", 40, textScrollY + 288, 0);
			g.drawString("要求，若达到要求", 40, textScrollY + 306, 0);
			g.drawString("可得到意外收获！", 40, textScrollY + 324, 0);
			break;
		case 110:
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);
			if ((animFrame == 0) || (animFrame == 1)
					|| (animFrame == 2)) {
				g.drawImage(this.titleImage1,
						(176 - this.titleImage1.getWidth()) / 2,
						(208 - this.titleImage1.getHeight()) / 2, 0);
			} else {
				g.drawImage(this.titleImage2,
						(176 - this.titleImage2.getWidth()) / 2,
						(208 - this.titleImage2.getHeight()) / 2, 0);
			}
			g.setClip((176 - this.menuImage2.getWidth()) / 2, 180, this.menuImage2.getWidth(), 13);

			// Drawing at 180 shows row 0 of the strip and at 167 shows row 1.
			if (startWithIntro) {
				g.drawImage(this.menuImage2,
						(176 - this.menuImage1.getWidth()) / 2, 180, 0);
			} else {
				g.drawImage(this.menuImage2,
						(176 - this.menuImage1.getWidth()) / 2, 167, 0);
			}
			if ((animFrame == 0) || (animFrame == 2)
					|| (animFrame == 4)) {
				g.setClip(40, 180, 10, 13);
				g.drawImage(this.arrowImage, 40, 180, 0);
				g.setClip(126, 180, 10, 13);

				g.drawImage(this.arrowImage, 116, 180, 0);
			}
			break;
		case 111:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(this.startImage,
					(176 - this.startImage.getWidth()) / 2,
					(208 - this.startImage.getHeight()) / 2, 0);
			break;
		case 112:
			drawLoading(g);
			break;
		case 113:
			drawPlan(g);
			break;
		case 114:
			// Three nested filled rectangles, each 2 px smaller, frame the dialog; the highlighted
			// option is green.
			g.setClip(38, 79, 100, 50);
			g.setColor(255, 0, 228);
			g.fillRect(38, 79, 100, 50);
			g.setClip(40, 81, 96, 46);
			g.setColor(255, 130, 170);
			g.fillRect(40, 81, 96, 46);
			g.setClip(42, 83, 92, 42);
			g.setColor(255, 170, 197);
			g.fillRect(42, 83, 92, 42);
			if (yesSelected) {
				g.setColor(0, 255, 0);
				g.drawString("确定", 72, 86, 0);
				g.setColor(255, 255, 255);
				g.drawString("取消", 72, 104, 0);
			} else {
				g.setColor(255, 255, 255);
				g.drawString("确定", 72, 86, 0);
				g.setColor(0, 255, 0);
				g.drawString("取消", 72, 104, 0);
			}
			break;
		case 115:
			drawLoading(g);
			break;
		case 116:
			drawDay(g);
			break;
		case 117:
			drawLoading(g);
			break;
		case 118:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(this.abilityImage, 0, 0, 0);
			g.setClip(0, 0, 176, 208);
			// The week label is spelled out for weeks 1 to 4, the only values weekNumber takes.
			switch (weekNumber) {
			case 1:
				drawOutlinedText(g, monthNumber + " 月 第 " + "一 周", 88, 21,
						Graphics.TOP | Graphics.HCENTER);
				break;
			case 2:
				drawOutlinedText(g, monthNumber + " 月 第 " + "二 周", 88, 21,
						Graphics.TOP | Graphics.HCENTER);
				break;
			case 3:
				drawOutlinedText(g, monthNumber + " 月 第 " + "三 周", 88, 21,
						Graphics.TOP | Graphics.HCENTER);
				break;
			case 4:
				drawOutlinedText(g, monthNumber + " 月 第 " + "四 周", 88, 21,
						Graphics.TOP | Graphics.HCENTER);
			}
			for (int i = 0; i < 8; i++) {
				drawOutlinedText(g, "" + abilities[i], 115, 44 + i * 19, 0);
			}
			break;
		case 119:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.dialogImage, 0, 0, 0);
			g.setColor(255, 255, 255);
			g.drawString("现在进行的是", 30, 30, 0);
			g.drawString(this.eventNames[arenaIndex] + "，", 30, 50, 0);
			g.drawString("目前的最高分是", 30, 70, 0);
			// Shows the same target, 20 + 5 × month, that state 121 scores against.
			g.drawString(20 + monthNumber * 5 + "分，轮到你", 30, 90, 0);
			g.drawString("出场了，加油哦！", 30, 110, 0);
			break;
		case 120:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.arenaImage, 0, 0, 0);
			// The background is three frames side by side: the clip is one frame wide and centred,
			// and the image moves left by frame width × arenaFrame. With a 150-px strip, frames
			// are 50 px, the clip starts at 63 and frame 2 is drawn at x −37. Event 5 sits 20 px
			// further right.
			if (arenaIndex != 5) {
				g.setClip((176 - this.eventBackground.getWidth() / 3) / 2, (208 - this.eventBackground.getHeight())
						/ 2, this.eventBackground.getWidth() / 3, this.eventBackground.getHeight());
				g.drawImage(this.eventBackground, (176 - this.eventBackground.getWidth() / 3)
						/ 2 - this.eventBackground.getWidth() / 3
						* arenaFrame, (208 - this.eventBackground.getHeight()) / 2, 0);
			} else {
				g.setClip((176 - this.eventBackground.getWidth() / 3)
						/ 2 + 20, (208 - this.eventBackground.getHeight()) / 2, this.eventBackground.getWidth() / 3,
						this.eventBackground.getHeight());
				g.drawImage(this.eventBackground, (176 - this.eventBackground.getWidth() / 3)
						/ 2 + 20 - this.eventBackground.getWidth() / 3
						* arenaFrame, (208 - this.eventBackground.getHeight()) / 2, 0);
			}
			// Events 0 and 4 add one still image 15 px below centre; event 5 adds a three-frame
			// strip animated in step with the background.
			if ((arenaIndex == 0) || (arenaIndex == 4)) {
				g.setClip((176 - this.eventImage.getWidth()) / 2, (208 - this.eventImage.getHeight())
						/ 2 + 15, this.eventImage.getWidth(), this.eventImage.getHeight());
				g.drawImage(this.eventImage, (176 - this.eventImage.getWidth()) / 2, (208 - this.eventImage.getHeight())
						/ 2 + 15, 0);
			} else if (arenaIndex == 5) {
				g.setClip((176 - this.eventImage.getWidth()) / 2 - 5, (208 - this.eventImage.getHeight())
						/ 2 + 20, this.eventImage.getWidth() / 3,
						this.eventImage.getHeight());
				g.drawImage(this.eventImage, (176 - this.eventImage.getWidth()) / 2 - 5
						- this.eventImage.getWidth() / 3 * arenaFrame, (208 - this.eventImage.getHeight())
						/ 2 + 20, 0);
			}
			break;
		case 121:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.dialogImage, 0, 0, 0);
			g.setColor(255, 255, 255);
			g.drawString("你的得分是" + score, 30, 30, 0);
			// won was decided in updateScreen before this screen could be drawn.
			if (won) {
				g.drawString("恭喜你获得了", 30, 50, 0);
				g.drawString("本次比赛的冠", 30, 70, 0);
				g.drawString("军！快去领取", 30, 90, 0);
				g.drawString("奖励吧！", 30, 110, 0);
			} else {
				g.drawString("好遗憾啊！你", 30, 50, 0);
				g.drawString("没有获得名次，", 30, 70, 0);
				g.drawString("多加强这方面", 30, 90, 0);
				g.drawString("的练习吧！", 30, 110, 0);
			}
			break;
		case 124:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(this.abilityImage, 0, 0, 0);
			g.setClip(0, 0, 176, 208);
			drawOutlinedText(g, "剩余能力点数：" + pointsLeft, 88, 21, Graphics.TOP | Graphics.HCENTER);
			// The "+" marker beside the cursor row shows only while points remain; rows are 20 px
			// apart from y 42.
			if (pointsLeft > 0) {
				drawOutlinedText(g, "+", 138, 42 + 20 * abilityCursor, 0);
			}
			for (int i = 0; i < 8; i++) {
				drawOutlinedText(g, "" + abilities[i], 115, 42 + 20 * i, 0);
			}
			break;
		case 125:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(this.abilityImage, 0, 0, 0);
			g.setClip(0, 0, 176, 208);
			drawOutlinedText(g, "挑战失败，请再接再厉！", 88, 21, Graphics.TOP | Graphics.HCENTER);
			for (int i = 0; i < 8; i++) {
				drawOutlinedText(g, "" + abilities[i], 115, 42 + 20 * i, 0);
			}
			break;
		case 126:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.dialogImage, 0, 0, 0);
			g.setColor(255, 255, 255);
			g.drawString("一年一度的星之", 30, 30, 0);
			g.drawString("少女选秀大赛就", 30, 50, 0);
			g.drawString("要开始了！所有", 30, 70, 0);
			g.drawString("的努力就看这一", 30, 90, 0);
			g.drawString("朝了，祝愿你能", 30, 110, 0);
			g.drawString("梦想成真！", 30, 130, 0);
			break;
		case 127:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.dialogImage, 0, 0, 0);
			g.setColor(255, 255, 255);
			// One text per year-end event, chosen by the arenaIndex that keyPressed advances.
			switch (arenaIndex) {
			case 0:
				g.drawString("目前进行的是歌", 30, 30, 0);
				g.drawString("唱才艺秀，在场", 30, 50, 0);
				g.drawString("观众和专家评委", 30, 70, 0);
				g.drawString("都目不转睛了！", 30, 90, 0);
				break;
			case 1:
				g.drawString("目前进行的是舞", 30, 30, 0);
				g.drawString("蹈大赛，绚丽的", 30, 50, 0);
				g.drawString("舞姿赢得了一波", 30, 70, 0);
				g.drawString("接一波的掌声与", 30, 90, 0);
				g.drawString("尖叫！", 30, 110, 0);
				break;
			case 2:
				g.drawString("目前进行的是模", 30, 30, 0);
				g.drawString("特大赛，展现身", 30, 50, 0);
				g.drawString("材的机会到来了！", 30, 70, 0);
				break;
			case 3:
				g.drawString("目前进行的是选", 30, 30, 0);
				g.drawString("美比赛，娇柔的", 30, 50, 0);
				g.drawString("容貌能否赢得评", 30, 70, 0);
				g.drawString("委的心呢？", 30, 90, 0);
				break;
			case 4:
				g.drawString("目前进行的是知", 30, 30, 0);
				g.drawString("识问答比赛，上", 30, 50, 0);
				g.drawString("下五千年的问题", 30, 70, 0);
				g.drawString("都难不倒你吧！", 30, 90, 0);
				break;
			case 5:
				g.drawString("目前进行的是户", 30, 30, 0);
				g.drawString("外交流活动，尽", 30, 50, 0);
				g.drawString("情展示自身的交", 30, 70, 0);
				g.drawString("际能力吧！", 30, 90, 0);
			}

			break;
		case 128:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.arenaImage, 0, 0, 0);
			if (arenaIndex != 5) {
				g.setClip((176 - this.eventBackground.getWidth() / 3) / 2, (208 - this.eventBackground.getHeight())
						/ 2, this.eventBackground.getWidth() / 3, this.eventBackground.getHeight());
				g.drawImage(this.eventBackground, (176 - this.eventBackground.getWidth() / 3)
						/ 2 - this.eventBackground.getWidth() / 3
						* arenaFrame, (208 - this.eventBackground.getHeight()) / 2, 0);
			} else {
				g.setClip((176 - this.eventBackground.getWidth() / 3)
						/ 2 + 20, (208 - this.eventBackground.getHeight()) / 2, this.eventBackground.getWidth() / 3,
						this.eventBackground.getHeight());
				g.drawImage(this.eventBackground, (176 - this.eventBackground.getWidth() / 3)
						/ 2 + 20 - this.eventBackground.getWidth() / 3
						* arenaFrame, (208 - this.eventBackground.getHeight()) / 2, 0);
			}
			if ((arenaIndex == 0) || (arenaIndex == 4)) {
				g.setClip((176 - this.eventImage.getWidth()) / 2, (208 - this.eventImage.getHeight())
						/ 2 + 15, this.eventImage.getWidth(), this.eventImage.getHeight());
				g.drawImage(this.eventImage, (176 - this.eventImage.getWidth()) / 2, (208 - this.eventImage.getHeight())
						/ 2 + 15, 0);
			} else if (arenaIndex == 5) {
				g.setClip((176 - this.eventImage.getWidth()) / 2 - 5, (208 - this.eventImage.getHeight())
						/ 2 + 20, this.eventImage.getWidth() / 3,
						this.eventImage.getHeight());
				g.drawImage(this.eventImage, (176 - this.eventImage.getWidth()) / 2 - 5
						- this.eventImage.getWidth() / 3 * arenaFrame, (208 - this.eventImage.getHeight())
						/ 2 + 20, 0);
			}
			break;
		case 129:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.dialogImage, 0, 0, 0);
			g.setColor(255, 255, 255);
			// perfectYear was set when state 126 was entered.
			if (perfectYear) {
				g.drawString("经过一年的努力！", 30, 30, 0);
				g.drawString("你的各方面能力", 30, 50, 0);
				g.drawString("征服了所有的评", 30, 70, 0);
				g.drawString("委，也赢得了无", 30, 90, 0);
				g.drawString("数支持你的“粉", 30, 110, 0);
				g.drawString("丝”！恭喜你呀！", 30, 130, 0);
				g.drawString("你是当之无愧的", 30, 150, 0);
				g.drawString("超级女星！！", 30, 170, 0);
			} else {
				g.drawString("好可惜，离成功", 30, 30, 0);
				g.drawString("只差一点点了。", 30, 50, 0);
				g.drawString("千万别灰心，努", 30, 70, 0);
				g.drawString("力不会白费，来", 30, 90, 0);
				g.drawString("年一定会成功的！", 30, 110, 0);
				g.drawString("加油！", 30, 130, 0);
			}
			break;
		case 130:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(this.lostImage, 0, 0, 0);
			g.setClip(0, 0, 176, 208);
			drawOutlinedText(g, "你的某项能力降到了0，", 88, 170, Graphics.TOP | Graphics.HCENTER);
			drawOutlinedText(g, "请重新再来！", 88, 188, Graphics.TOP | Graphics.HCENTER);
			break;
		case 131:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);

			g.drawImage(this.winImage, 0, 0, 0);
			break;
		case 132:
			g.setClip(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.lostImage, 0, 0, 0);
		}
	}

	public void keyPressed(int keyCode) {
		// Kept to tell, after the switch, whether this key changed state and so needs
		// updateScreen.
		int lastState = screenState;
		// left soft key opens the pause menu from any in-game screen
		if ((screenState != 101) && (screenState != 102)
				&& (screenState != 104) && (screenState != 105)
				&& (screenState != 110) && (screenState != 1)
				&& (screenState != 2) && (screenState != 3)
				&& (keyCode == -6)) {
			// pauseTicks restarts so the menu ignores keys for about half a second; frameCounter
			// restarts, so a loading state resumed from the menu counts again from 0, and its
			// steps load only images that are missing. Cursor 5 preselects resume.
			pauseTicks = 0;
			frameCounter = 0;
			previousScreen = screenState;
			menuCursor = 5;
			screenState = 105;
			updateScreen();
			repaint();
			return;
		}
		switch (screenState) {
		case 104:
			// -1 to -4 are up, down, left and right, -5 is fire, and -6 and -7 are the soft keys.
			// Digits 2, 4, 6, 8 and 5 act as the same directions and fire.
			switch (keyCode) {
			// Right cycles the cursor 0, 2, 3, 4 and back to 0; left runs the same cycle in
			// reverse.
			case -4:
			case KEY_NUM6:
				if ((menuCursor == 2) || (menuCursor == 3)) {
					menuCursor += 1;
				} else if (menuCursor == 0) {
					menuCursor = 2;
				} else if (menuCursor == 4) {
					menuCursor = 0;
				}

				break;
			case -3:
			case KEY_NUM4:
				if ((menuCursor == 4) || (menuCursor == 3)) {
					menuCursor -= 1;
				} else if (menuCursor == 2) {
					menuCursor = 0;
				} else if (menuCursor == 0) {
					menuCursor = 4;
				}

				break;
			// The left soft key also selects here, since the pause check above excludes this
			// state.
			case -6:
			case -5:
			case KEY_NUM5:
				switch (menuCursor) {
				case 3:
					screenState = 3;
					break;
				case 1:
					screenState = 2;
					break;
				case 2:
					screenState = 1;
					textScrollY = 35;
					break;
				case 0:
					screenState = 110;
					startWithIntro = true;
					break;
				case 4:
					// The game is saved before music stops and the loop is told to end.
					saveGame();
					stopMusic();
					running = false;
					Midlet.instance.exitGame();
				}

				break;
			}
			break;
		case 1:
			// Up adds 18 while below 35, so the text stops with its first line at y 35; down goes
			// no lower than −235 minus one step.
			if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
				if (textScrollY < 35) {
					textScrollY += 18;
				}

			} else {
				if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if (textScrollY > -235) {
						textScrollY -= 18;
					}

				}
			}
			if (keyCode == -7) {
				if (!gameStarted) {
					screenState = 104;
				} else {
					screenState = 105;
				}
			}
			break;
		case 2:
			// Fire and the left and right keys all toggle sound; the closing updateScreen call
			// then starts or stops the music.
			if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5)
					|| (keyCode == -3) || (keyCode == -4) || (keyCode == KEY_NUM4)
					|| (keyCode == KEY_NUM6)) {
				soundEnabled = !soundEnabled;
			} else if (keyCode == -7) {
				if (!gameStarted) {
					screenState = 104;
				} else {
					screenState = 105;

				}
			}
			break;
		case 3:
			if (keyCode == -7) {
				if (!gameStarted) {
					screenState = 104;
				} else {
					screenState = 105;
				}
			}
			break;
		case 105:
			// Keys are ignored until more than 10 ticks have passed since the menu opened.
			if (pauseTicks > 10)
				switch (keyCode) {
				// Cursor wraps over rows 0 to 5.
				case -3:
				case KEY_NUM4:
					if (menuCursor > 0) {
						menuCursor -= 1;
					} else {
						menuCursor = 5;
					}
					break;
				case -4:
				case KEY_NUM6:
					if (menuCursor < 5) {
						menuCursor += 1;
					} else {
						menuCursor = 0;
					}
					break;
				// Back drops the menu images and returns to the paused state without updateScreen,
				// so the game images still held are drawn again as they were.
				case -7:
					titleImage1 = null;
					titleImage2 = null;
					menuImage1 = null;
					menuImage2 = null;
					arrowImage = null;
					System.gc();
					screenState = previousScreen;
					break;
				case -6:
				case -5:
				case KEY_NUM5:
					switch (menuCursor) {
					case 3:
						screenState = 3;

						break;
					case 1:
						screenState = 2;

						break;
					case 2:
						screenState = 1;
						textScrollY = 35;
						break;
					case 4:
						saveGame();
						stopMusic();
						running = false;
						Midlet.instance.exitGame();
						break;
					case 0:
						screenState = 110;
						startWithIntro = true;
						break;
					case 5:
						titleImage1 = null;
						titleImage2 = null;
						menuImage1 = null;
						menuImage2 = null;
						arrowImage = null;
						System.gc();
						screenState = previousScreen;
					}

				}
			break;
		// Any key skips the rest of an opening picture.
		case 101:
			screenState = 102;
			break;
		case 102:
			screenState = 104;
			break;
		case 110:
			if ((keyCode == -3) || (keyCode == -4) || (keyCode == KEY_NUM4)
					|| (keyCode == KEY_NUM6)) {
				startWithIntro = !startWithIntro;
			} else if (keyCode == -7) {
				if (!gameStarted) {
					screenState = 104;
				} else {
					screenState = 105;
				}

			} else if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5)) {
				// true starts over with default stats and the story; false loads the save. From
				// here gameStarted lets saveGame run and sends the back keys to the pause menu.
				if (startWithIntro) {
					resetStats();
					screenState = 200;
				} else {
					loadGame();
					screenState = 111;
				}
				gameStarted = true;
			}
			break;
		case 111:
			// Only fire starts the first loading bar.
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				screenState = 112;
			}

			break;
		case 113:
			// Up and down wrap over the eight activities.
			if ((keyCode == KEY_NUM2) || (keyCode == -1)) {
				if (selectedActivity > 0) {
					selectedActivity -= 1;
				} else {
					selectedActivity = 7;
				}
			} else {
				if ((keyCode == KEY_NUM8) || (keyCode == -2)) {
					if (selectedActivity < 7) {
						selectedActivity += 1;
					} else {
						selectedActivity = 0;
					}
				} else if ((keyCode == KEY_NUM5) || (keyCode == -5)) {
					// Fire stores the highlighted activity for the next day; once all seven days
					// are set, fire opens the confirm dialog.
					if (dayIndex < 7) {
						weekPlan[dayIndex] = selectedActivity;
						dayIndex += 1;
					} else {
						screenState = 114;
						yesSelected = true;
					}

				} else if (keyCode == -7) {
					if (dayIndex > 0) {
						dayIndex -= 1;
					}

				}
			}
			break;
		case 114:
			if ((keyCode == -1) || (keyCode == -2) || (keyCode == KEY_NUM2)
					|| (keyCode == KEY_NUM8)) {
				yesSelected = !yesSelected;
			} else {
				// Back, or confirming with cancel highlighted, returns to planning with every day
				// cleared from view.
				if (keyCode == -7) {
					screenState = 113;
					dayIndex = 0;
				} else {
					if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
						// Yes starts the 115 loading bar, whose last step applies the week.
						if (yesSelected) {
							screenState = 115;
							scrollIndex = 0;
						} else {
							screenState = 113;
							dayIndex = 0;
						}
					}
				}
			}
			break;
		case 116:
			// key 0 skips the daily schedule animation
			if (keyCode == KEY_NUM0) {
				dayIndex = 0;
				frameCounter = 0;
				subFrameCounter = 0;
				screenState = 117;
			}

			break;
		case 118:
			// frameCounter restarts for the next loading bar. Weeks 1 to 3 go on to plan the next
			// week; week 4 leads to a monthly event, or in month 12 to the year-end run.
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				frameCounter = 0;
				if (weekNumber < 4) {
					weekNumber += 1;
					screenState = 112;
				} else {
					if (monthNumber == 12) {
						screenState = 126;
					} else {
						screenState = 119;
					}

				}
				// Any ability at 0 overrides the choice above and ends the game.
				for (int i = 0; i < 8; i++) {
					if (abilities[i] <= 0) {
						screenState = 130;
					}
				}
			}
			break;
		case 119:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				screenState = 120;
			}
			break;
		case 120:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				screenState = 121;
			}
			break;
		case 121:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				if (won) {
					screenState = 124;
				} else {
					screenState = 125;
				}
			}
			break;
		case 124:
			if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
				if (abilityCursor > 0) {
					abilityCursor -= 1;
				} else {
					abilityCursor = 7;
				}
			} else {
				if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if (abilityCursor < 7) {
						abilityCursor += 1;
					} else {
						abilityCursor = 0;
					}
				} else if ((keyCode == -4) || (keyCode == KEY_NUM6)) {
					// Each right press moves one spare point to the cursor row, provided that
					// ability is below 99.
					if ((pointsLeft > 0) && (abilities[abilityCursor] < 99)) {
						pointsLeft -= 1;
						abilities[abilityCursor] += 1;
					}
				} else {
					// Fire moves to the next month only after every point is spent.
					if (((keyCode == -5) || (keyCode == KEY_NUM5)) && (pointsLeft == 0)) {
						weekNumber = 1;
						monthNumber += 1;
						screenState = 112;
					}
				}
			}
			break;
		case 125:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				weekNumber = 1;
				monthNumber += 1;
				screenState = 112;
			}
			break;
		case 126:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				screenState = 127;
			}

			break;
		case 127:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				screenState = 128;
			}

			break;
		case 128:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				// Steps through events 0 to 5, showing each one's text (127) and then its arena
				// (128), before the verdict.
				if (arenaIndex < 5) {
					arenaIndex += 1;
					screenState = 127;
				} else {
					screenState = 129;
				}
			}
			break;
		case 129:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				if (perfectYear) {
					screenState = 131;
				} else {
					screenState = 132;
				}
			}
			break;
		case 130:
			// Back to the title menu; this release and reload run before updateScreen handles
			// state 104.
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				menuCursor = 0;
				screenState = 104;
				if (lostImage != null) {
					lostImage = null;
				}
				System.gc();
				if (titleImage1 == null) {
					titleImage1 = loadImage("title1");
				}
				if (titleImage2 == null) {
					titleImage2 = loadImage("title2");
				}
				if (menuImage1 == null) {
					menuImage1 = loadImage("menu");
				}
				if (menuImage2 == null) {
					menuImage2 = loadImage("menu1");
				}
				if (arrowImage == null) {
					arrowImage = loadImage("arrow");
				}
			}
			break;
		case 131:
		case 132:
			// Both end pictures return to the title with the cursor on row 0.
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				if (winImage != null) {
					winImage = null;
				}
				if (lostImage != null) {
					lostImage = null;
				}
				System.gc();
				menuCursor = 0;
				screenState = 104;
			}
			break;
		case 200:
			if ((keyCode == -5) || (keyCode == KEY_NUM5)) {
				screenState = 111;
			}
			break;
		}
		// Sets up only a state that the key entered, and not the one resumed from the pause menu,
		// whose images stayed loaded, so 119 keeps its event and 121 applies its result once. The
		// sound screen reruns on every key, so music follows soundEnabled.
		if ((screenState == 2) || ((screenState != lastState)
				&& ((lastState != 105) || (screenState != previousScreen)))) {
			updateScreen();
		}
		repaint();
	}

	public void run() {
		// Each pass handles one tick of the current state; states without a case here go straight
		// back to the loop.
		while (running) {
			switch (screenState) {
			case 101:
				loadTicks += 1;
				sleep(10);
				// 100 ticks of at least 10 ms keep each opening picture up for about a second or
				// more.
				if (loadTicks >= 100) {
					screenState = 102;
					loadTicks = 0;
					updateScreen();
					repaint();
				}
				break;
			case 102:
				loadTicks += 1;
				sleep(10);
				if (loadTicks >= 100) {
					screenState = 104;
					loadTicks = 0;
					updateScreen();
					repaint();
					// Music first starts as the title menu appears.
					startMusic();
				}
				break;
			case 2:
			case 104:
			case 105:
			case 110:
				if (screenState == 105) {
					pauseTicks += 1;
				}
				if (animFrame < 5) {
					animFrame += 1;
				} else {
					animFrame = 0;
				}
				sleep(50);
				repaint();
				break;
			case 200:
				// One pixel per 100 ms from 180 to −320 is 500 steps, about 50 seconds, before the
				// start picture.
				if (textScrollY > -320) {
					textScrollY -= 1;
				} else {
					screenState = 111;
					updateScreen();
				}
				sleep(100);
				repaint();
				break;
			case 112:
				if (frameCounter < 100) {
					frameCounter += 1;
					sleep(10);
				} else {
					// Planning starts with the first activity highlighted and no days chosen;
					// updateScreen then runs case 113 and resets frameCounter.
					selectedActivity = 0;
					dayIndex = 0;
					screenState = 113;
				}
				updateScreen();
				repaint();
				break;
			case 115:
				if (frameCounter < 100) {
					frameCounter += 1;
					sleep(5);
				} else {
					screenState = 116;
					dayIndex = 0;
					subFrameCounter = 0;
				}
				updateScreen();
				repaint();
				break;
			case 116:
				// Each day shows its picture for 1000 ms on the first step, then closes the
				// curtain in 20 steps of 50 ms, about 2 seconds per day.
				if (subFrameCounter < 21) {
					if (subFrameCounter == 0) {
						sleep(1000);
					} else
						sleep(50);
					subFrameCounter += 1;
				} else {
					// When a day's curtain closes, its picture is freed and the next day begins;
					// after the seventh, dayIndex is 7 and the next close leads to loading state
					// 117.
					if (dayIndex < 7) {
						dayImages[dayIndex] = null;
						System.gc();
						dayIndex += 1;
					} else {
						dayIndex = 0;
						frameCounter = 0;
						screenState = 117;
					}
					subFrameCounter = 0;
				}
				updateScreen();
				repaint();
				break;
			case 120:
			case 128:
				// Cycles the arena frame 0, 1, 2 every 800 ms until a key moves on.
				if (arenaFrame < 2) {
					arenaFrame += 1;
				} else {
					arenaFrame = 0;
				}
				sleep(800);
				repaint();
				break;
			case 117:
				if (frameCounter < 100) {
					frameCounter += 1;
					sleep(5);
				} else {
					screenState = 118;
				}
				updateScreen();
				repaint();
			}
		}
	}

	public void hideNotify() {
		// Progress is saved and music stopped whenever the canvas leaves the screen.
		saveGame();
		stopMusic();

		// An in-game screen is swapped for the pause menu, so the player comes back to the menu
		// rather than straight into play.
		if ((screenState != 101) && (screenState != 102)
				&& (screenState != 104) && (screenState != 105)
				&& (screenState != 110) && (screenState != 1)
				&& (screenState != 2) && (screenState != 3)) {
			previousScreen = screenState;
			menuCursor = 5;
			screenState = 105;
			updateScreen();
			repaint();
		}
	}

	public void showNotify() {
		// Restarts the kept player if sound is on.
		startMusic();
	}

	private void saveGame() {
		// nothing to save until a game has been started or loaded
		if (!gameStarted) {
			return;
		}
		try {
			// Record layout: ten ints of 4 little-endian bytes each, abilities 0 to 7 then month
			// and week, 40 bytes in all.
			byte[] data = new byte[40];
			int[] values = new int[10];

			values[0] = abilities[0];
			values[1] = abilities[1];
			values[2] = abilities[2];
			values[3] = abilities[3];
			values[4] = abilities[4];
			values[5] = abilities[5];
			values[6] = abilities[6];
			values[7] = abilities[7];
			values[8] = monthNumber;
			values[9] = weekNumber;
			for (int i = 0; i < values.length; i++) {
				writeInt(values[i], data, i * 4);
			}
			// The store named "girl" is created if absent; the first save adds the record and
			// later saves overwrite record id 1. Any failure leaves the save unwritten, silently.
			this.saveStore = RecordStore.openRecordStore("girl", true);

			if (this.saveStore.getNumRecords() < 1) {
				this.saveStore.addRecord(data, 0, data.length);
			} else {
				this.saveStore.setRecord(1, data, 0, data.length);
			}
			this.saveStore.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private void loadGame() {
		try {
			byte[] data = new byte[40];
			int[] values = new int[10];
			// With no record, the defaults are written as the first record so later saves
			// overwrite it; otherwise record 1 is decoded into the abilities, month and week.
			this.saveStore = RecordStore.openRecordStore("girl", true);
			if (this.saveStore.getNumRecords() < 1) {
				abilities[0] = (values[0] = 20);
				abilities[1] = (values[1] = 20);
				abilities[2] = (values[2] = 20);
				abilities[3] = (values[3] = 20);
				abilities[4] = (values[4] = 20);
				abilities[5] = (values[5] = 20);
				abilities[6] = (values[6] = 20);
				abilities[7] = (values[7] = 20);
				monthNumber = (values[8] = 1);
				weekNumber = (values[9] = 1);
				for (int i = 0; i < values.length; i++) {
					writeInt(values[i], data, i * 4);
				}
				this.saveStore.addRecord(data, 0, data.length);
			} else {
				// Other state such as weekPlan and dayIndex is not part of the record and stays as
				// it was.
				data = this.saveStore.getRecord(1);
				for (int i = 0; i < values.length; i++) {
					values[i] = readInt(data, i * 4);
				}
				abilities[0] = values[0];
				abilities[1] = values[1];
				abilities[2] = values[2];
				abilities[3] = values[3];
				abilities[4] = values[4];
				abilities[5] = values[5];
				abilities[6] = values[6];
				abilities[7] = values[7];
				monthNumber = values[8];
				weekNumber = values[9];
			}
			this.saveStore.closeRecordStore();
		} catch (Exception e) {
		}
	}

	// stores an int as 4 little-endian bytes
	private void writeInt(int number, byte[] data, int offset) {
		// The arithmetic shift leaves negatives intact across the four bytes. Example: 300 is
		// 0x12C and is written as 0x2C, 0x01, 0x00, 0x00.
		for (int i = 0; i < 4; i++) {
			data[offset++] = (byte) (number & 0xFF);
			number >>= 8;
		}
	}

	// reads an int stored as 4 little-endian bytes
	private int readInt(byte[] data, int offset) {
		int number = 0;
		// Reads from the highest byte down, shifting left each time; masking with 0xFF keeps a
		// byte such as 0xFF from sign-extending. The bytes 0x2C, 0x01, 0x00, 0x00 give back 300.
		for (int i = 0, index = offset + 3; i < 4; index--) {
			number = number << 8 | data[index] & 0xFF;
			i++;
		}
		return number;
	}
}
