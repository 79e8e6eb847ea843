/*
 * Checks that a game status saved by SaveProc into local files comes back from LoadProc equal, and
 * what LoadProc does with interrupt slots and with copies that disagree. The game is started once
 * and paused, so its status changes only when a test changes it. setUp removes every save file and
 * records the game status and SaveHeader's last selected index; tearDown deletes the files again
 * and puts both back, so no test leaves files or status behind for the next. _save and _load build
 * SaveProc and LoadProc as the game's events do and assert that each call succeeds.
 */
package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tank2.GameCharacter;
import tank2.GameMaster;
import tank2.StatusSnapShot;
import tank2.TestGame;

/**
 * The application's local save and continue, through SaveProc and LoadProc as SaveEvent and
 * OpeningEvent call them, with the real game status. Runs in target/test-run.
 */
public class LocalSaveLoadTest {

	/**
	 * Each slot is written as N.data in both directories, and the tests check both copies.
	 */
	private static final String[] DIRS = {"./", "manual/image/"};
	private static GameMaster game__;
	private StatusSnapShot before_;
	private int lastSelected_;
	private boolean madeDir_;

	@BeforeClass
	public static void startGame() {
		game__ = TestGame.startPaused();
		assertTrue("local save needs the application", GameCharacter.tank2__.isApplication());
	}

	@Before
	public void setUp() {
		// mkdirs is true only when it made the directory, so tearDown removes manual/image and
		// manual only in that case and leaves a directory that was already there.
		madeDir_ = new File("manual/image").mkdirs();
		_deleteSaveFiles();
		before_ = game__.getStatus(true);
		// The index is static and shared by every test, so it is recorded here and restored in
		// tearDown.
		lastSelected_ = SaveHeader.lastSelectedIndex__;
	}

	@After
	public void tearDown() {
		_deleteSaveFiles();
		if (madeDir_) {
			new File("manual/image").delete();
			new File("manual").delete();
		}
		SaveHeader.lastSelectedIndex__ = lastSelected_;
		// The files are already gone at this point, so restoring the status writes nothing back to
		// disk.
		game__.setStatus(before_);
	}

	@Test
	public void aSavedStateLoadsBackEqual() {
		// The changes touch cleared stages, difficulty and the mine's energy and weapon, so the
		// equality checks below cover more than one part of the status.
		game__.cleared(3);
		game__.setDifficulty(GameMaster.HARD_MODE);
		game__.getMine().setEnergyRate(1.37);
		game__.getMine().setEquipedMainWeapon(2);
		SaveData saved = _save(1, SaveData.MODE_SAVE);

		LoadProc proc = _load();
		SaveData loaded = proc.getData()[1];
		// Only slot 1 was written, so LoadProc counts one slot and reports 1 as the last saved
		// index.
		assertEquals(1, proc.getDataNum());
		assertEquals(1, proc.getLastSaveIndex());
		assertEquals(saved, loaded);
		assertEquals(saved.getDate(), loaded.getDate());
		assertEquals(SaveData.MODE_SAVE, loaded.getSaveMode());

		// Continue hands the loaded status to the game; the game then gives the same state back.
		game__.setStatus(before_);
		assertFalse(game__.isCleared(3));
		game__.setStatus(loaded.getStatus());
		assertTrue(game__.isCleared(3));
		assertEquals(GameMaster.HARD_MODE, game__.getDifficulty());
		assertEquals(1.37, game__.getMine().getEnergyRate(), 1e-9);
		assertEquals(saved.getStatus(), game__.getStatus(false));
		// ... and equality is not trivially true.
		game__.cleared(4);
		assertNotEquals(saved.getStatus(), game__.getStatus(false));
	}

	@Test
	public void anInterruptSlotIsClearedWhenLoaded() {
		// Slot 0 stays as an ordinary save, so a count of 1 at the end shows that only slot 2 was
		// removed.
		_save(0, SaveData.MODE_SAVE);
		game__.cleared(5);
		_save(2, SaveData.MODE_INTERRUPT);
		SaveData interrupt = _load().getData()[2];
		assertEquals(SaveData.MODE_INTERRUPT, interrupt.getSaveMode());
		assertTrue(interrupt.getStatus().getIsCleared()[5]);

		// OpeningEvent's call for interrupt data, before the status is handed to the game.
		assertTrue(new SaveProc(game__.getServer(), GameCharacter.tank2__.isApplication()).save(null, 2));

		LoadProc proc = _load();
		assertNull(proc.getData()[2]);
		assertEquals(1, proc.getDataNum());
		// Both copies of slot 2 have to be removed, not just one of them.
		for (String dir : DIRS) assertFalse(dir, new File(dir + "2.data").exists());
	}

	@Test
	public void aFileWhoseCopiesDifferIsDeletedAndNotOffered() throws Exception {
		_save(0, SaveData.MODE_SAVE);
		_save(3, SaveData.MODE_SAVE);
		game__.cleared(6);
		// Only the copy under manual/image/ holds the changed state.
		SaveData other = new SaveData(game__.getStatus(false), SaveData.MODE_SAVE);
		// Only this copy is overwritten, with a status that has stage 6 cleared, so the two files
		// for slot 3 now hold different states.
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("manual/image/3.data"))) {
			oos.writeObject(other);
		}

		LoadProc proc = _load();
		assertNull(proc.getData()[3]);
		assertEquals(1, proc.getDataNum());
		for (String dir : DIRS) assertFalse(dir, new File(dir + "3.data").exists());
		// The agreeing copies of slot 0 are left in place.
		for (String dir : DIRS) assertTrue(dir, new File(dir + "0.data").exists());
	}

	/** As SaveEvent._save: a SaveData over the game's status, written by SaveProc. */
	private static SaveData _save(int slot, int mode) {
		SaveData data = new SaveData(game__.getStatus(mode == SaveData.MODE_INTERRUPT), mode);
		assertTrue(new SaveProc(game__.getServer(), GameCharacter.tank2__.isApplication()).save(data, slot));
		return data;
	}

	/** As OpeningEvent's continue: LoadProc over the local files. */
	private static LoadProc _load() {
		LoadProc proc = new LoadProc(game__.getServer(), GameCharacter.tank2__, GameCharacter.tank2__.isApplication());
		assertTrue(proc.load());
		return proc;
	}

	private static void _deleteSaveFiles() {
		for (String dir : DIRS) {
			new File(dir + SaveHeader.HEADER_FILENAME).delete();
			// The header file and every slot from 0 to SAVE_DATA_MAX - 1 are deleted, whether or
			// not they exist.
			for (int i = 0; i < SaveHeader.SAVE_DATA_MAX; i++) new File(dir + i + ".data").delete();
		}
	}
}
