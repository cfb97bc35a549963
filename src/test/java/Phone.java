import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phone of the tests: MicroEmulator's headless launcher starts the real Midlet, and keys reach
 * the canvas through the emulator's event queue, as its buttons send them. The game keeps its
 * state in static fields, which a phone would start afresh on every launch; in one JVM they are
 * set back to their initial zeros first.
 */
public class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
			LEFT_SOFT = -6, RIGHT_SOFT = -7, ZERO = 48;

	public final GirlGameCanvas canvas;
	private final DisplayAccess displayAccess;

	public Phone() throws Exception {
		this(null);
	}

	// Starts the game with this save record in record store "girl" (abilities 0..7, month, week).
	public Phone(int[] save) throws Exception {
		for (Field field : GirlGameCanvas.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				if (field.getType() == int.class) {
					field.setInt(null, 0);
				} else if (field.getType() == boolean.class) {
					field.setBoolean(null, false);
				} else {
					Arrays.fill((int[]) field.get(null), 0);
				}
			}
		}
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Midlet" });
		if (save != null) {
			writeSave(save);
		}
		long end = System.currentTimeMillis() + 5000;
		while (Display.getDisplay(Midlet.instance).getCurrent() == null) {
			assertTrue("the canvas is shown", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		canvas = (GirlGameCanvas) Display.getDisplay(Midlet.instance).getCurrent();
		displayAccess = MIDletBridge.getMIDletAccess(Midlet.instance).getDisplayAccess();
	}

	// Presses each key in turn and waits until the canvas has handled them all.
	public void keys(int... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) {
			displayAccess.keyPressed(codes[i]);
		}
		final CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(Midlet.instance).callSerially(new Runnable() {
			public void run() {
				handled.countDown();
			}
		});
		assertTrue("keys handled", handled.await(10, TimeUnit.SECONDS));
	}

	public int state() throws Exception {
		return ((Integer) get("screenState")).intValue();
	}

	// Waits for the timed states to move on to this one.
	public void waitFor(int wanted, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (state() != wanted && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("screen state", wanted, state());
	}

	public Object get(String name) throws Exception {
		Field field = GirlGameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	public int[] abilities() throws Exception {
		return (int[]) get("abilities");
	}

	public static void writeSave(int[] values) throws Exception {
		byte[] data = new byte[40];
		for (int i = 0; i < 40; i++) {
			data[i] = (byte) (values[i / 4] >> (i % 4 * 8));
		}
		RecordStore store = RecordStore.openRecordStore("girl", true);
		if (store.getNumRecords() < 1) {
			store.addRecord(data, 0, 40);
		} else {
			store.setRecord(1, data, 0, 40);
		}
		store.closeRecordStore();
	}

	// The save record as ten ints, or null when there is none.
	public static int[] readSave() throws Exception {
		RecordStore store = RecordStore.openRecordStore("girl", true);
		if (store.getNumRecords() < 1) {
			store.closeRecordStore();
			return null;
		}
		byte[] data = store.getRecord(1);
		store.closeRecordStore();
		assertEquals("record length", 40, data.length);
		int[] values = new int[10];
		for (int i = 0; i < 40; i++) {
			values[i / 4] |= (data[i] & 0xFF) << (i % 4 * 8);
		}
		return values;
	}

	// Ends the game loop and the MIDlet, as exit does, and waits for the loop's thread to finish.
	public void close() throws Exception {
		Field running = GirlGameCanvas.class.getDeclaredField("running");
		running.setAccessible(true);
		running.setBoolean(null, false);
		Iterator threads = Thread.getAllStackTraces().keySet().iterator();
		while (threads.hasNext()) {
			Thread thread = (Thread) threads.next();
			if (Arrays.toString(thread.getStackTrace()).indexOf("GirlGameCanvas.run") >= 0) {
				thread.join(5000);
			}
		}
		Midlet.instance.exitGame();
	}
}
