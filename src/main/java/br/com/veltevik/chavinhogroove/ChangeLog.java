/*
 * Decides once per app version whether to show the change log and builds the dialog that shows it.
 * The constructor reads the running versionName a single time. firstRun() compares that value with
 * the one stored under VERSION_KEY. Only a click on the dialog's positive button writes it there,
 * so closing the dialog any other way leaves firstRun() true on the next check. The message is the
 * full text of the raw changelog resource, read as UTF-8.
 */
package br.com.veltevik.chavinhogroove;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The change log dialog, shown once for each version: firstRun() is true while the version last
 * recorded in the preferences differs from the manifest's versionName, and the dialog's button
 * records the current one.
 */
public class ChangeLog {
	private static final String VERSION_KEY = "changelog_version";

	private final Context context;
	private final SharedPreferences prefs;
	private final String thisVersion;

	public ChangeLog(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		thisVersion = version;
	}

	public boolean firstRun() {
		// Before anything is stored, getString yields null and equals(null) is false, so a fresh
		// install counts as a first run.
		return !thisVersion.equals(prefs.getString(VERSION_KEY, null));
	}

	public AlertDialog getLogDialog() {
		return new AlertDialog.Builder(context)
				.setTitle(R.string.changelog_title)
				.setMessage(readLog())
				.setPositiveButton(R.string.changelog_ok_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putString(VERSION_KEY, thisVersion).commit();
					}
				})
				.create();
	}

	private String readLog() {
		StringBuilder text = new StringBuilder();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.changelog);
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buf = new char[1024];
			int len;
			while ((len = reader.read(buf)) > 0) {
				text.append(buf, 0, len);
			}
			reader.close();
		} catch (IOException e) {
		}
		return text.toString();
	}
}
