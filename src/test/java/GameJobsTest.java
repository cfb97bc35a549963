import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One test a job of shared/JOBS.md, each pressing the keys a player presses. */
public class GameJobsTest {
	private Phone phone;

	@After
	public void endGame() throws Exception {
		if (phone != null) {
			phone.close();
		}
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
}
