import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One test a job of shared/JOBS.md, each pressing the keys a player presses. */
public class GameJobsTest {
	private static final int UP = Phone.UP, DOWN = Phone.DOWN, LEFT = Phone.LEFT,
			RIGHT = Phone.RIGHT, FIRE = Phone.FIRE, LEFT_SOFT = Phone.LEFT_SOFT,
			RIGHT_SOFT = Phone.RIGHT_SOFT;
	private Phone phone;

	@After
	public void endGame() throws Exception {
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
		phone.keys(FIRE, RIGHT, FIRE);
		assertEquals(111, phone.state());
	}

	// From the start screen or a finished week: fills all seven days with one activity and confirms.
	private void planWeek(int activity) throws Exception {
		phone.waitFor(113, 10000);
		for (int i = 0; i < activity; i++) {
			phone.keys(DOWN);
		}
		for (int i = 0; i < 9; i++) {
			phone.keys(FIRE);
		}
		assertEquals(115, phone.state());
	}

	// Skips the day playback and waits for the week's report.
	private void runWeek() throws Exception {
		phone.waitFor(116, 10000);
		phone.keys(Phone.ZERO);
		phone.waitFor(118, 10000);
	}

	// Opens the pause menu and waits until it takes keys.
	private void pause() throws Exception {
		phone.keys(LEFT_SOFT);
		assertEquals(105, phone.state());
		while (((Integer) phone.get("pauseTicks")).intValue() <= 10) {
			Thread.sleep(10);
		}
	}

	private boolean musicPlays() throws Exception {
		Player music = (Player) phone.get("musicPlayer");
		return music != null && music.getState() == Player.STARTED;
	}

	private int[] values(int ability, int month, int week) {
		return new int[] { ability, ability, ability, ability, ability, ability, ability,
				ability, month, week };
	}

	@Test
	public void startShowsLogoThenSplashThenTitleMenu() throws Exception {
		long started = System.currentTimeMillis();
		phone = new Phone();
		assertEquals(101, phone.state());
		phone.waitFor(102, 5000);
		phone.waitFor(104, 5000);
		assertTrue("two splashes of about a second", System.currentTimeMillis() - started >= 1500);
	}

	@Test
	public void continueLoadsTheSaveAndBackReturnsToTheTitle() throws Exception {
		title(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 3 });
		phone.keys(FIRE);
		assertEquals(110, phone.state());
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
		assertArrayEquals(values(20, 1, 1), Phone.readSave());
	}

	@Test
	public void newGameTellsTheScrollingStoryThenShowsTheStartScreen() throws Exception {
		title(values(50, 6, 2));
		phone.keys(FIRE, LEFT, RIGHT, FIRE);
		assertEquals(200, phone.state());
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
		phone.waitFor(113, 10000);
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
		phone.keys(DOWN, FIRE);
		assertEquals(113, phone.state());
		assertEquals(0, phone.get("dayIndex"));
		for (int i = 0; i < 8; i++) {
			phone.keys(FIRE);
		}
		phone.keys(RIGHT_SOFT);
		assertEquals(113, phone.state());
		assertEquals(0, phone.get("dayIndex"));
		planWeek(0);
	}

	@Test
	public void gameOverAfterAPauseReturnsToAWorkingTitleMenu() throws Exception {
		int[] save = values(50, 1, 1);
		save[7] = 1;
		title(save);
		continueGame();
		pause();
		phone.keys(RIGHT_SOFT);
		assertEquals(111, phone.state());
		phone.keys(FIRE);
		planWeek(0);
		runWeek();
		assertEquals(0, phone.abilities()[7]);
		phone.keys(FIRE);
		assertEquals(130, phone.state());
		phone.keys(FIRE);
		assertEquals(104, phone.state());
		phone.keys(RIGHT, FIRE);
		assertEquals(1, phone.state());
	}

	@Test
	public void soundScreenTurnsTheMusicOffAndOn() throws Exception {
		title(null);
		assertTrue("music plays from the start", musicPlays());
		continueGame();
		pause();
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
}
