/*
 * Each test launches a fresh Phone, sometimes seeded with a save record, then checks the screen
 * state number, canvas fields and the stored record. The helpers chain along the usual path: title
 * reaches 104, continueGame goes through 110 to 111, toWeekPlan waits for 113, planWeek reaches
 * 115 and runWeek the report at 118. Timed screens are awaited by polling, and fixed sleeps appear
 * only where elapsed time or scrolling is checked. Because keys() returns after the canvas has
 * handled every press, a state check straight after it sees their effect.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test a job of shared/JOBS.md, each pressing the keys a player presses. */
public class GameJobsTest {
	private static final int UP = Phone.UP, DOWN = Phone.DOWN, LEFT = Phone.LEFT,
			RIGHT = Phone.RIGHT, FIRE = Phone.FIRE, LEFT_SOFT = Phone.LEFT_SOFT,
			RIGHT_SOFT = Phone.RIGHT_SOFT;
	private Phone phone;

	@After
	public void endGame() throws Exception {
		// phone stays null when a test fails before or inside the Phone constructor.
		if (phone != null) {
			phone.close();
		}
	}

	// Starts the game and skips both splash screens with a key that does nothing on the title.
	private void title(int[] save) throws Exception {
		phone = new Phone(save);
		phone.keys(RIGHT_SOFT);
		phone.keys(RIGHT_SOFT);
		assertEquals(104, phone.state());
	}

	// From the title menu: start, then continue the saved game.
	private void continueGame() throws Exception {
		// FIRE on title row 0 opens the start choice, state 110, where FIRE alone picks new game
		// and RIGHT moves to continue.
		phone.keys(FIRE, RIGHT, FIRE);
		assertEquals(111, phone.state());
	}

	// Starts the game, continues this save and waits for the week plan.
	private void toWeekPlan(int[] save) throws Exception {
		title(save);
		continueGame();
		phone.keys(FIRE);
		phone.waitFor(113);
	}

	// Fills all seven days of the week plan with the selected activity and confirms.
	private void planWeek() throws Exception {
		// Seven FIREs fill the days, the eighth opens the confirm question (114) and the ninth
		// accepts it.
		for (int i = 0; i < 9; i++) {
			phone.keys(FIRE);
		}
		assertEquals(115, phone.state());
	}

	// Skips the day playback and waits for the week's report.
	private void runWeek() throws Exception {
		phone.waitFor(116);
		phone.keys(Phone.ZERO);
		phone.waitFor(118);
	}

	// Continues this save and plays a week of singing, the first activity, up to its report.
	private void singForAWeek(int[] save) throws Exception {
		toWeekPlan(save);
		planWeek();
		runWeek();
	}

	// Opens the pause menu and waits until it takes keys.
	private void pause() throws Exception {
		phone.keys(LEFT_SOFT);
		assertEquals(105, phone.state());
		awaitPauseMenu();
	}

	private void awaitPauseMenu() throws Exception {
		// Keys pressed before pauseTicks reaches 11 do not move the cursor, as the pause menu test
		// shows.
		phone.waitForAtLeast("pauseTicks", 11);
	}

	private boolean musicPlays() throws Exception {
		Player music = (Player) phone.get("musicPlayer");
		// Music counts as playing only in the STARTED state, and a null player counts as silent.
		return music != null && music.getState() == Player.STARTED;
	}

	/**
	 * All eight abilities get one value, followed by month and week; values(20, 1, 1) is the
	 * record a new game holds.
	 */
	private int[] values(int ability, int month, int week) {
		return new int[] { ability, ability, ability, ability, ability, ability, ability,
				ability, month, week };
	}

	@Test
	public void startShowsLogoThenSplashThenTitleMenu() throws Exception {
		// The clock starts before the launch, so the check covers both splashes.
		long started = System.currentTimeMillis();
		phone = new Phone(null);
		assertEquals(101, phone.state());
		phone.waitFor(102);
		phone.waitFor(104);
		// If the two splashes take about a second each, the title cannot appear before 1.5 s.
		assertTrue("two splashes of about a second", System.currentTimeMillis() - started >= 1500);
	}

	@Test
	public void continueLoadsTheSaveAndBackReturnsToTheTitle() throws Exception {
		title(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 3 });
		phone.keys(FIRE);
		assertEquals(110, phone.state());
		// RIGHT_SOFT backs out of the start choice without loading anything.
		phone.keys(RIGHT_SOFT);
		assertEquals(104, phone.state());
		continueGame();
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, phone.abilities());
		assertEquals(9, phone.get("monthNumber"));
		assertEquals(3, phone.get("weekNumber"));
	}

	@Test
	public void continueWithNoSaveWritesTheDefaults() throws Exception {
		title(null);
		continueGame();
		// With no record, continue starts from the defaults and writes them before any week is
		// played.
		assertArrayEquals(values(20, 1, 1), Phone.readSave());
	}

	@Test
	public void newGameTellsTheScrollingStoryThenShowsTheStartScreen() throws Exception {
		title(values(50, 6, 2));
		// LEFT then RIGHT ends on new game, the row FIRE, FIRE picks in the exit test.
		phone.keys(FIRE, LEFT, RIGHT, FIRE);
		assertEquals(200, phone.state());
		// New game replaces the loaded 50s and month 6, week 2.
		assertArrayEquals(new int[] { 20, 20, 20, 20, 20, 20, 20, 20 }, phone.abilities());
		assertEquals(1, phone.get("monthNumber"));
		assertEquals(1, phone.get("weekNumber"));
		Thread.sleep(500);
		assertTrue("the story scrolls up from 180",
				((Integer) phone.get("textScrollY")).intValue() < 180);
		phone.keys(FIRE);
		assertEquals(111, phone.state());
	}

	@Test
	public void weekPlanFillsSevenDaysAndAsksToConfirm() throws Exception {
		title(null);
		continueGame();
		Thread.sleep(1000); // a player looks at the start screen before going on
		phone.keys(FIRE);
		phone.waitFor(113);
		// UP wraps the activity from 0 to 7 and FIRE puts it on day 0. DOWN, DOWN go 7, 0, 1, and
		// two FIREs fill days 1 and 2 with 1. RIGHT_SOFT takes day 2 back, UP returns to 0 and
		// FIRE puts 0 on day 2, leaving dayIndex at 3.
		phone.keys(UP, FIRE, DOWN, DOWN, FIRE, FIRE, RIGHT_SOFT, UP, FIRE);
		int[] plan = (int[]) phone.get("weekPlan");
		assertEquals(7, plan[0]);
		assertEquals(1, plan[1]);
		assertEquals(0, plan[2]);
		assertEquals(3, phone.get("dayIndex"));
		phone.keys(FIRE, FIRE, FIRE, FIRE);
		assertEquals(113, phone.state());
		phone.keys(FIRE);
		assertEquals(114, phone.state());
		// Answering no with DOWN, FIRE sends dayIndex back to 0.
		phone.keys(DOWN, FIRE);
		assertEquals(113, phone.state());
		assertEquals(0, phone.get("dayIndex"));
		for (int i = 0; i < 8; i++) {
			phone.keys(FIRE);
		}
		// Seven FIREs fill the plan and the eighth asks; RIGHT_SOFT on the question also returns
		// to day 0.
		phone.keys(RIGHT_SOFT);
		assertEquals(113, phone.state());
		assertEquals(0, phone.get("dayIndex"));
		planWeek();
	}

	@Test
	public void gameOverAfterAPauseReturnsToAWorkingTitleMenu() throws Exception {
		int[] save = values(50, 1, 1);
		// A week of singing takes 14 from ability 7 (50 to 36 in the hiding test), so 1 stops at 0
		// and the game ends.
		save[7] = 1;
		title(save);
		continueGame();
		pause();
		// RIGHT_SOFT resumes the paused screen, here the start screen.
		phone.keys(RIGHT_SOFT);
		assertEquals(111, phone.state());
		phone.keys(FIRE);
		phone.waitFor(113);
		planWeek();
		runWeek();
		assertEquals(0, phone.abilities()[7]);
		phone.keys(FIRE);
		assertEquals(130, phone.state());
		phone.keys(FIRE);
		assertEquals(104, phone.state());
		// Opening help, state 1, shows that the title menu takes keys after game over.
		phone.keys(RIGHT, FIRE);
		assertEquals(1, phone.state());
	}

	@Test
	public void soundScreenTurnsTheMusicOffAndOn() throws Exception {
		title(null);
		assertTrue("music plays from the start", musicPlays());
		continueGame();
		pause();
		// The pause cursor starts on row 5; RIGHT, RIGHT go 0, 1, and row 1 is the sound screen.
		phone.keys(RIGHT, RIGHT, FIRE);
		assertEquals(2, phone.state());
		phone.keys(LEFT);
		assertFalse(musicPlays());
		phone.keys(LEFT_SOFT);
		assertTrue(musicPlays());
		phone.keys(FIRE);
		assertFalse(musicPlays());
		phone.keys(RIGHT_SOFT);
		assertEquals(105, phone.state());
	}

	@Test
	public void titleMenuCyclesItsFourRowsAndSelects() throws Exception {
		title(null);
		// Title rows are cursor values 0, 2, 3 and 4, wrapping both ways.
		int[] rightwards = { 2, 3, 4, 0 };
		for (int i = 0; i < rightwards.length; i++) {
			phone.keys(RIGHT);
			assertEquals(rightwards[i], phone.get("menuCursor"));
		}
		int[] leftwards = { 4, 3, 2, 0 };
		for (int i = 0; i < leftwards.length; i++) {
			phone.keys(LEFT);
			assertEquals(leftwards[i], phone.get("menuCursor"));
		}
		// LEFT, LEFT go from 0 to 4 to 3, and LEFT_SOFT selects like FIRE, opening about.
		phone.keys(LEFT, LEFT, LEFT_SOFT);
		assertEquals(3, phone.state());
	}

	@Test
	public void helpScrollsInStepsAndGoesBackToTheTitleOrThePauseMenu() throws Exception {
		title(null);
		phone.keys(RIGHT, FIRE);
		assertEquals(1, phone.state());
		phone.keys(UP);
		assertEquals(35, phone.get("textScrollY"));
		// Each step moves 18: DOWN and two 8s take 35 to -19, and 2 moves back to -1.
		phone.keys(DOWN, Canvas.KEY_NUM8, Canvas.KEY_NUM8);
		assertEquals(-19, phone.get("textScrollY"));
		phone.keys(Canvas.KEY_NUM2);
		assertEquals(-1, phone.get("textScrollY"));
		// Twenty steps would reach -361, but the text stops at -235.
		for (int i = 0; i < 20; i++) {
			phone.keys(DOWN);
		}
		assertEquals(-235, phone.get("textScrollY"));
		phone.keys(RIGHT_SOFT);
		assertEquals(104, phone.state());
		// The cursor is still on help, row 2; LEFT returns it to row 0.
		phone.keys(LEFT);
		continueGame();
		pause();
		// Three LEFTs from row 5 reach row 2, help.
		phone.keys(LEFT, LEFT, LEFT, FIRE);
		assertEquals(1, phone.state());
		phone.keys(RIGHT_SOFT);
		assertEquals(105, phone.state());
	}

	@Test
	public void aboutGoesBackToTheTitleOrThePauseMenu() throws Exception {
		title(null);
		phone.keys(RIGHT, RIGHT, FIRE);
		assertEquals(3, phone.state());
		phone.keys(RIGHT_SOFT);
		assertEquals(104, phone.state());
		phone.keys(LEFT, LEFT);
		continueGame();
		pause();
		// Two LEFTs from row 5 reach row 3, about.
		phone.keys(LEFT, LEFT, FIRE);
		assertEquals(3, phone.state());
		phone.keys(RIGHT_SOFT);
		assertEquals(105, phone.state());
	}

	@Test
	public void exitFromThePauseMenuSavesStopsTheMusicAndEndsTheMidlet() throws Exception {
		title(values(50, 4, 2));
		// FIRE, FIRE starts a new game over the loaded save.
		phone.keys(FIRE, FIRE);
		assertEquals(200, phone.state());
		pause();
		// The thread is taken while run() is alive, since gameLoop returns null once it has ended.
		Thread loop = phone.gameLoop();
		// LEFT from row 5 reaches row 4, exit.
		phone.keys(LEFT, FIRE);
		assertTrue(phone.destroyed());
		assertFalse(musicPlays());
		loop.join(2000);
		assertFalse("run() has ended", loop.isAlive());
		// Exit saved the new game's defaults, not the record it was launched with.
		assertArrayEquals(values(20, 1, 1), Phone.readSave());
	}

	@Test
	public void exitFromTheTitleBeforeAGameSavesNothing() throws Exception {
		title(null);
		phone.keys(LEFT, FIRE);
		assertTrue(phone.destroyed());
		assertNull(Phone.readSave());
	}

	@Test
	public void weekRunAddsEachDaysActivityThenReportsAndGoesOn() throws Exception {
		toWeekPlan(values(50, 2, 1));
		for (int day = 0; day < 7; day++) {
			phone.keys(DOWN, FIRE); // activities 1 to 7
		}
		// The eighth FIRE asks to confirm and the ninth runs the week.
		phone.keys(FIRE, FIRE);
		phone.waitFor(116);
		// When playback starts at 116, the whole week's changes are already in the abilities.
		assertArrayEquals(new int[] { 48, 51, 52, 52, 52, 53, 50, 53 }, phone.abilities());
		phone.waitForAtLeast("dayIndex", 1);
		phone.keys(Phone.ZERO);
		phone.waitFor(118);
		phone.keys(FIRE);
		// Leaving the report moves to week 2 and back to planning.
		assertEquals(2, phone.get("weekNumber"));
		phone.waitFor(113);
	}

	@Test
	public void monthlyEventWonGivesFivePointsForAbilitiesBelow99() throws Exception {
		// Singing a week changes the abilities by +21, 0, 0, 0, +7, -7, +14, -14, as 50s become
		// 71, 50, 50, 50, 57, 43, 64, 36 in the hiding test.
		singForAWeek(values(90, 1, 4));
		phone.keys(FIRE);
		assertEquals(119, phone.state());
		// Other keys, and a pause and resume, keep the announced event and its result.
		Object event = phone.get("arenaIndex");
		phone.keys(LEFT, RIGHT, UP, DOWN);
		pause();
		phone.keys(RIGHT_SOFT);
		assertEquals(event, phone.get("arenaIndex"));
		phone.keys(FIRE);
		assertEquals(120, phone.state());
		phone.keys(FIRE);
		assertEquals(121, phone.state());
		assertEquals(Boolean.TRUE, phone.get("won"));
		phone.keys(RIGHT);
		pause();
		phone.keys(RIGHT_SOFT);
		assertEquals(121, phone.state());
		// From 90, singing gives 111, 90, 90, 90, 97, 83, 104, 76; the win adds 2 to each, capped
		// at 99.
		assertArrayEquals(new int[] { 99, 92, 92, 92, 99, 85, 99, 78 }, phone.abilities());
		phone.keys(FIRE);
		assertEquals(124, phone.state());
		phone.keys(RIGHT, FIRE); // ability 0 is at 99 and the 5 points are left
		assertEquals(124, phone.state());
		assertEquals(5, phone.get("pointsLeft"));
		phone.keys(UP, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
		// All five points went to ability 7: 78 + 5 = 83.
		assertEquals(83, phone.abilities()[7]);
		assertEquals(2, phone.get("monthNumber"));
		assertEquals(1, phone.get("weekNumber"));
		phone.waitFor(113);
	}

	@Test
	public void monthlyEventLostBelowTheMonthsTargetTakesTwo() throws Exception {
		singForAWeek(new int[] { 10, 30, 30, 30, 25, 30, 15, 50, 3, 4 });
		phone.keys(FIRE, FIRE, FIRE);
		assertEquals(121, phone.state());
		assertEquals(Boolean.FALSE, phone.get("won"));
		// Singing gives 31, 30, 30, 30, 32, 23, 29, 36, and the loss takes 2 from each.
		assertArrayEquals(new int[] { 29, 28, 28, 28, 30, 21, 27, 34 }, phone.abilities());
		phone.keys(FIRE);
		assertEquals(125, phone.state());
		phone.keys(FIRE);
		assertEquals(4, phone.get("monthNumber"));
		phone.waitFor(113);
	}

	// Month 12, week 4: seven days of singing, then the final contest of all six events.
	private void finalContest(int[] save) throws Exception {
		singForAWeek(save);
		// In month 12, week 4 the report leads to the six final events at state 127 instead of a
		// monthly event.
		phone.keys(FIRE, FIRE);
		for (int event = 0; event < 6; event++) {
			assertEquals(127, phone.state());
			assertEquals(event, phone.get("arenaIndex"));
			phone.keys(FIRE);
			assertEquals(128, phone.state());
			phone.keys(FIRE);
		}
		assertEquals(129, phone.state());
		phone.keys(FIRE);
	}

	@Test
	public void finalContestIsWonWithTheSixCountedAbilitiesAt60() throws Exception {
		// After singing, abilities 0 to 4 and 6 stand at 81, 60, 60, 60, 67, 74, while 5 and 7
		// fall to 23 and 16 and the contest is still won.
		int[] save = values(60, 12, 4);
		save[5] = 30;
		save[7] = 30;
		finalContest(save);
		assertEquals(131, phone.state());
		phone.keys(FIRE);
		assertEquals(104, phone.state());
		assertEquals(0, phone.get("menuCursor"));
	}

	@Test
	public void finalContestIsLostWithOneCountedAbilityBelow60() throws Exception {
		int[] save = values(70, 12, 4);
		// Singing leaves ability 3 unchanged at 59, one short of 60.
		save[3] = 59;
		finalContest(save);
		assertEquals(132, phone.state());
		phone.keys(FIRE);
		assertEquals(104, phone.state());
	}

	@Test
	public void pauseMenuWaitsHalfASecondCyclesSixRowsAndResumes() throws Exception {
		toWeekPlan(null);
		// RIGHT comes before the menu takes keys, so the cursor stays on 5.
		phone.keys(LEFT_SOFT, RIGHT);
		assertEquals(105, phone.state());
		assertEquals(5, phone.get("menuCursor"));
		awaitPauseMenu();
		// Row 5 wraps to 0, and two LEFTs wrap through 5 to 4.
		phone.keys(RIGHT);
		assertEquals(0, phone.get("menuCursor"));
		phone.keys(LEFT, LEFT);
		assertEquals(4, phone.get("menuCursor"));
		phone.keys(RIGHT_SOFT);
		assertEquals(113, phone.state());
		pause();
		phone.keys(FIRE);
		assertEquals(113, phone.state());
	}

	@Test
	public void hidingTheGameSavesItAndContinueLoadsItAgain() throws Exception {
		singForAWeek(values(50, 4, 2));
		// Covering the canvas pauses it, stops the music and writes the save.
		phone.show(new Form("call"));
		phone.waitFor(105);
		assertFalse(musicPlays());
		int[] saved = { 71, 50, 50, 50, 57, 43, 64, 36, 4, 2 };
		assertArrayEquals(saved, Phone.readSave());
		phone.show(phone.canvas);
		awaitPauseMenu();
		// Row 0, then new game, replaces the loaded state before continue loads the save back.
		phone.keys(RIGHT, FIRE, FIRE);
		assertEquals(200, phone.state());
		pause();
		phone.keys(RIGHT, FIRE, RIGHT, FIRE);
		assertEquals(111, phone.state());
		assertArrayEquals(new int[] { 71, 50, 50, 50, 57, 43, 64, 36 }, phone.abilities());
		assertEquals(4, phone.get("monthNumber"));
		assertEquals(2, phone.get("weekNumber"));
	}
}
