/*
 * Backs up and restores the app's preferences and its SQLite database through Android's key-value
 * backup. onCreate registers a helper for two preference files and a helper for a file named
 * database.db in the files directory. On backup, the live database is copied into that files-dir
 * file while holding LOCK, so the file helper can send it, and the copy is removed afterwards. On
 * restore, the helpers write the file back and it is copied over the live database while the
 * DbHelper connection is closed, then the connection is reopened. The master switch is read before
 * and after the restore so its change can be applied.
 */
package com.draririx.talkingclock.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.util.PrefsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MyBackupAgent extends BackupAgentHelper {

	/**
	 * Public monitor, so code outside this class can hold the same lock while touching the
	 * database file; both copies in this class run inside it.
	 */
	public static final Object LOCK = new Object();

	/**
	 * Copies all of src over dst with one channel transfer. FileOutputStream truncates dst, so no
	 * tail of an older, longer file is left. If src is missing, the input stream throws before dst
	 * is opened, and dst is left unchanged.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		FileChannel in = null;
		FileChannel out = null;
		try {
			in = new FileInputStream(src).getChannel();
			out = new FileOutputStream(dst).getChannel();

			in.transferTo(0, in.size(), out);
		} finally {
			// Each channel is closed on its own, so if opening out fails, in is still closed.
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		Log.d("MyBackupAgentHelper", "Backuping data...");
		// This name must match the one given to FileBackupHelper in onCreate, or the helper finds
		// nothing to back up.
		String fileName = "database.db";
		File backupFile = new File(getFilesDir(), fileName);
		// remove any leftover backup copy
		if (backupFile.exists()) {
			Log.d("MyBackupAgentHelper", "Database backup file exists, delete it!");
			backupFile.delete();
		}

		// Creates an empty private file first. If the copy below throws, this file is deleted and
		// the IOException fails the backup, so an empty copy is never backed up.
		FileOutputStream out = openFileOutput(fileName, Context.MODE_PRIVATE);
		out.close();
		Log.d("MyBackupAgentHelper", "New database backup file created");

		// getDatabasePath resolves the live database under the app's databases directory, which
		// has the same name as the files-dir copy.
		File dbFile = getDatabasePath(fileName);

		try {
			synchronized (LOCK) {
				copyFile(dbFile, backupFile);
				Log.d("MyBackupAgentHelper", "Database backup file copied in destination place");
			}
		} catch (IOException e) {
			backupFile.delete();
			throw e;
		}

		// The file helper reads files-dir/database.db during this call, so the copy is deleted
		// only after it returns.
		super.onBackup(oldState, data, newState);
		Log.d("MyBackupAgentHelper", "Database backup was successful");

		// delete old backup
		if (backupFile.exists())
			backupFile.delete();
	}

	@Override
	public void onCreate() {
		// Each helper's key, here prefs and below db, identifies its data in the backup set, so it
		// has to stay the same for older backups to restore into it.
		SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this, "com.draririx.talkingclock_preferences", "showcase_internal");
		addHelper("prefs", prefs);

		// FileBackupHelper takes names relative to getFilesDir, so it sees the copy made in
		// onBackup, not the live database.
		FileBackupHelper dbs = new FileBackupHelper(this, "database.db");
		addHelper("db", dbs);
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {

		// Data from a newer version than the one installed is skipped entirely. For example,
		// installed 40 and backup 42 return here with nothing restored. If the package lookup
		// throws, the check is skipped and the restore goes on.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (pInfo.versionCode < appVersionCode) {
				return;
			}
		} catch (Exception e) {
			// skip exception
		}

		// Read before super.onRestore, so it reflects the preferences in use before any restored
		// data is written.
		boolean masterSwitchOld = PrefsUtils.isMasterSwitchOn(this);
		Log.d("MyBackupAgentHelper", "restoring data...");

		// Writes the preference files and files-dir/database.db through the helpers registered in
		// onCreate.
		super.onRestore(data, appVersionCode, newState);

		String fileName = "database.db";
		File dbFile = getDatabasePath(fileName);
		// The directory is created if missing so createNewFile below can succeed. A failed mkdirs
		// is not reported and surfaces as the IOException there.
		File dbDir = dbFile.getParentFile();
		if (!dbDir.exists()) {
			Log.d("MyBackupAgentHelper", "No database found");
			if (dbDir.mkdirs()) {
				Log.d("MyBackupAgentHelper", "The database directory has been created");
			}
		}

		File backupFile = new File(getFilesDir(), fileName);
		synchronized (LOCK) {
			Log.d("MyBackupAgentHelper", "Restoring backup to database file " + dbFile.getAbsolutePath());

			// A missing live file is created empty as the copy target. An existing one has the
			// shared connection closed first, so nothing writes to it while it is overwritten.
			if (!dbFile.exists()) {
				try {
					dbFile.createNewFile();
					Log.d("MyBackupAgentHelper", "Needed to create the DB file on the device first...");
				} catch (IOException e) {
					Log.e("MyBackupAgentHelper", "Could not create the database file, quiting restore now", e);
					// Returning here skips the reopen and the master switch update below, and
					// leaves the files-dir copy in place.
					return;
				}
			} else {
				DbHelper.getInstance(this).close();
			}

			try {
				// If nothing was restored into the files dir, this throws before the database is
				// opened for writing, so the current database is kept and is still reopened below.
				copyFile(backupFile, dbFile);
			} catch (IOException e) {
				Log.e("MyBackupAgentHelper", "The database backup could not be restored, keeping the current database", e);
			}
		}

		Log.d("MyBackupAgentHelper", "Database restore finished");

		// reopen the connection
		DbHelper.getInstance(this).reopen();

		// Android reloads the preferences only after onRestore returns, so the file that the
		// restore wrote is read again here.
		getSharedPreferences("com.draririx.talkingclock_preferences", MODE_MULTI_PROCESS);
		// Compared with the value read before the restore; both are passed on so the next two
		// calls can act on a change.
		boolean masterSwitchNew = PrefsUtils.isMasterSwitchOn(this);
		DemoVersionUtils.updateSessionAlarm(this, masterSwitchOld, masterSwitchNew);
		MainActivity.applyMasterSwitchChange(this, masterSwitchOld, masterSwitchNew, true, true);

		// delete old backup
		backupFile.delete();
	}

}
