/*
 * Drives MyBackupAgent through a backup and a restore, and checks that stored talking items, their
 * talk alarms and the master-switch preference survive the round trip. Each test enables the
 * switch, stores items and calls onBackup. It then simulates loss by switching off through
 * MainActivity.applyMasterSwitch and deleting or moving files, puts the backed-up files back where
 * the helpers would write them, and calls onRestore with an empty restore stream. Restored state
 * therefore comes only from the files placed by hand between the two calls. The second test shows
 * that an unreadable database makes onBackup throw IOException and leaves no copy behind.
 */
package com.draririx.talkingclock.backup;

import static com.draririx.talkingclock.TestSupport.alarmActions;
import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.storedItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.os.ParcelFileDescriptor;

import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /**
     * Opens, creating it if needed, a read-write descriptor on a cache file for the agent to write
     * its new state into; the backup and the restore use different names so their states stay
     * apart.
     */
    private static ParcelFileDescriptor state(String name) throws Exception {
        return ParcelFileDescriptor.open(new File(context().getCacheDir(), name),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Test
    public void databaseIsBackedUpAndRestoredWithTheMasterSwitch() throws Exception {
        PrefsUtils.setMasterSwitch(context(), true);
        TestSupport.storeItems("Tea", "Walk");
        // create() runs the agent's onCreate, so its own helpers are registered before the probe
        // below is added.
        MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
        // Runs after the agent's own helpers and keeps what the file helper was handed.
        final File copy = new File(context().getFilesDir(), "database.db");
        final File handedOver = new File(context().getCacheDir(), "handed-over.db");
        // The "zz" prefix puts the probe last, because the helper dispatcher visits keys in sorted
        // order.
        agent.addHelper("zz-probe", new BackupHelper() {
            @Override
            public void performBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
                // Moves the copy out of the files dir so it can be measured later; if the rename
                // fails, the assertion fails the backup.
                assertTrue(copy.renameTo(handedOver));
            }

            @Override
            public void restoreEntity(BackupDataInputStream data) {
            }

            @Override
            public void writeNewStateDescription(ParcelFileDescriptor newState) {
            }
        });
        try (ParcelFileDescriptor newState = state("new")) {
            agent.onBackup(null, BackupDataOutputFactory.newInstance(), newState);
        }
        // Equal lengths show that the file handed to the helpers is a full copy of the live
        // database.
        assertEquals(context().getDatabasePath("database.db").length(), handedOver.length());
        File prefs = new File(context().getDataDir(), "shared_prefs/com.draririx.talkingclock_preferences.xml");
        // The bytes are read now, while the switch is still on, because applyMasterSwitch below
        // rewrites this preferences file.
        byte[] backedUpPrefs = Files.readAllBytes(prefs.toPath());

        // Everything is lost and the switch is off; the backup comes back into the files dir and
        // the preferences file, as the helpers write them.
        MainActivity.applyMasterSwitch(context(), true, false, true, true);
        // Every item is deleted through the DAO, so the items counted after onRestore can only
        // come from the restored copy.
        for (TalkingItem item : storedItems())
            new TalkingItemDao().delete(DbHelper.getInstance(context()), item);
        assertEquals(0, storedItems().size());
        // The copy goes back to files/database.db, the place the file helper restores to.
        assertTrue(handedOver.renameTo(copy));
        Files.write(prefs.toPath(), backedUpPrefs);

        try (ParcelFileDescriptor newState = state("restored")) {
            // The input stream is empty and the app version is 1, so onRestore can only act on the
            // files already in place.
            agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, newState);
        }
        // Two items come back, and each one's single period has its talk alarm armed again because
        // the restored preferences have the switch on.
        assertEquals(2, storedItems().size());
        int talkAlarms = 0;
        for (TalkingItem item : storedItems()) {
            assertEquals(1, item.getPeriods().size());
            if (alarmActions().contains("com.draririx.talkingclock.clock_" + item.getPeriods().get(0).getId()))
                talkAlarms++;
        }
        assertEquals(2, talkAlarms);
    }

    @Test
    public void aFailedCopyIsNotBackedUpAndKeepsTheDatabase() throws Exception {
        PrefsUtils.setMasterSwitch(context(), true);
        TestSupport.storeItems("Tea");
        File prefs = new File(context().getDataDir(), "shared_prefs/com.draririx.talkingclock_preferences.xml");
        // The preferences are captured with the switch on so they can be written back after it is
        // turned off.
        byte[] backedUpPrefs = Files.readAllBytes(prefs.toPath());
        MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();

        // The database can't be read: the backup fails and leaves no empty copy to restore.
        File database = context().getDatabasePath("database.db");
        File aside = new File(context().getCacheDir(), "aside.db");
        // Moving the database away makes the copy step fail to read it.
        assertTrue(database.renameTo(aside));
        try (ParcelFileDescriptor newState = state("new")) {
            agent.onBackup(null, BackupDataOutputFactory.newInstance(), newState);
            // This line is reached only if onBackup returns normally; the expected IOException
            // skips it.
            fail("the backup reports the failed copy");
        } catch (IOException expected) {
        }
        // The failed copy must leave no file that a later restore could mistake for a backup.
        assertFalse(new File(context().getFilesDir(), "database.db").exists());
        // The database is put back so the restore half of the test has data.
        assertTrue(aside.renameTo(database));

        // Only the preferences come back: the database stays usable and the switch is applied.
        MainActivity.applyMasterSwitch(context(), true, false, true, true);
        Files.write(prefs.toPath(), backedUpPrefs);
        try (ParcelFileDescriptor newState = state("restored")) {
            agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, newState);
        }
        // The one item is still there and its alarm is rearmed, driven only by the restored switch
        // preference.
        assertEquals(1, storedItems().size());
        assertTrue(alarmActions().contains("com.draririx.talkingclock.clock_" + storedItems().get(0).getPeriods().get(0).getId()));
    }
}
