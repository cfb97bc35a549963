/*
 * Every read goes through reflection on the one shown GirlGameCanvas, and the constructor and
 * close also write its statics. Each wait polls every 10 ms and fails an assertion after a fixed
 * limit. The save helpers use the emulator's record store directly, so a test can seed a record
 * before its first key and inspect it afterwards.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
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
			LEFT_SOFT = -6, RIGHT_SOFT = -7, ZERO = Canvas.KEY_NUM0;

	public final GirlGameCanvas canvas;
	private final DisplayAccess displayAccess;

	// Starts the game, with this save record (abilities 0..7, month, week) when it is not null.
	public Phone(int[] save) throws Exception {
		// Ints become 0 and booleans false. Any other static is taken to be an int[] and
		// zero-filled in place, so a static of another type, a null array or a static final field
		// makes this throw.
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

	// Presses each key in turn and waits until the canvas has handled them all, or the MIDlet
	// has ended.
	public void keys(int... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) {
			displayAccess.keyPressed(codes[i]);
		}
		final CountDownLatch handled = new CountDownLatch(1);
		// The callback is queued behind the key events, so the latch opens only after every press
		// is handled. If the MIDlet ends first, the callback may never run, hence the destroyed
		// check.
		Display.getDisplay(Midlet.instance).callSerially(new Runnable() {
			public void run() {
				handled.countDown();
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (!handled.await(10, TimeUnit.MILLISECONDS) && !destroyed()) {
			assertTrue("keys handled", System.currentTimeMillis() < end);
		}
	}

	// Puts another screen in front of the game, as an incoming call would, or the game again.
	public void show(Displayable displayable) {
		Display.getDisplay(Midlet.instance).setCurrent(displayable);
	}

	public boolean destroyed() {
		return MIDletBridge.getMIDletContext(Midlet.instance) == null;
	}

	// The thread that runs the canvas's run(), or null once it has ended.
	public Thread gameLoop() {
		Iterator threads = Thread.getAllStackTraces().keySet().iterator();
		while (threads.hasNext()) {
			Thread thread = (Thread) threads.next();
			// The game loop is the thread whose stack holds GirlGameCanvas.run, wherever inside
			// run it is blocked.
			if (Arrays.toString(thread.getStackTrace()).indexOf("GirlGameCanvas.run") >= 0) {
				return thread;
			}
		}
		return null;
	}

	public int state() throws Exception {
		return ((Integer) get("screenState")).intValue();
	}

	// Waits for the timed states to move on to this one.
	public void waitFor(int wanted) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The loop ends quietly at the limit, so the assert reports the state actually reached.
		while (state() != wanted && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("screen state", wanted, state());
	}

	// Waits for the timed states to raise this int field to at least the given value.
	public void waitForAtLeast(String name, int least) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (((Integer) get(name)).intValue() < least) {
			assertTrue(name + " reaches " + least, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public Object get(String name) throws Exception {
		// Field.get ignores the instance for static fields, and ints come back boxed as Integer.
		Field field = GirlGameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	public int[] abilities() throws Exception {
		// This is the live array, not a copy.
		return (int[]) get("abilities");
	}

	// Writes record 1 of the launch's new, empty record store "girl".
	private static void writeSave(int[] values) throws Exception {
		byte[] data = new byte[40];
		for (int i = 0; i < 40; i++) {
			// Little-endian: byte i holds bits from (i % 4) * 8 up of int i / 4, so 258 is stored
			// as 2, 1, 0, 0.
			data[i] = (byte) (values[i / 4] >> (i % 4 * 8));
		}
		RecordStore store = RecordStore.openRecordStore("girl", true);
		store.addRecord(data, 0, 40);
		store.closeRecordStore();
	}

	// The save record as ten ints, or null when there is none.
	public static int[] readSave() throws Exception {
		// Creating a missing store makes it empty, so no save reads as null.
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
			// The 0xFF mask stops a byte such as -56 from sign-extending; 2, 1, 0, 0 gives 2 | 1
			// << 8 = 258.
			values[i / 4] |= (data[i] & 0xFF) << (i % 4 * 8);
		}
		return values;
	}

	// Ends the game loop and the MIDlet, as exit does, and waits for the loop's thread to finish.
	public void close() throws Exception {
		Field running = GirlGameCanvas.class.getDeclaredField("running");
		running.setAccessible(true);
		// Clearing the static running flag asks the loop to stop, and the join waits up to 5 s for
		// it.
		running.setBoolean(null, false);
		Thread loop = gameLoop();
		if (loop != null) {
			loop.join(5000);
		}
		if (!destroyed()) {
			Midlet.instance.exitGame();
		}
	}
}
