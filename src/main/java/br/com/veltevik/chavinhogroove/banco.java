/*
 * Keeps a list of favorite sounds in a private SQLite table of (titulo, id) rows and reports each
 * outcome with a toast. The id is the sound's file name with ".mp3" removed. cria first stores the
 * given context in the static field that appInstalledOrNot reads, then checks that a companion
 * package is installed. Only then does it insert a row, and only if no row with that id exists.
 * remove deletes by the same derived id, and both create the table if it is absent, so either can
 * run first.
 */
package br.com.veltevik.chavinhogroove;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import junit.framework.Assert;

public class banco {
	
	private static final String SAMPLE_DB_NAME="chavinhogroove";
	private static final String SAMPLE_TABLE_NAME="favoritosB";
	/**
	 * Must be set before appInstalledOrNot runs, since that method reads it; cria assigns it
	 * before making the check.
	 */
	public static Context context;
	public static Boolean app_installed;
	/**
	 * Outcome flag for cria. A duplicate or a database error clears it so the "added" toast is
	 * skipped, and finally sets it back to true for the next call.
	 */
	public static boolean ok = true;

	/**
	 * Returns true when the package manager has info for the given package name; a
	 * NameNotFoundException is the "not installed" answer.
	 */
	protected static boolean appInstalledOrNot(String uri) {
	PackageManager pm = context.getPackageManager();
	boolean app_installed = false;
	try {
	pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	app_installed = true;
	}
	catch (PackageManager.NameNotFoundException e) {
	app_installed = false;
	}
	return app_installed ;
	}
	
	public static void cria (String nomesom, String tema, Context cont){
		context = cont;
		String soundName;
		// Example: a tema ending in "/maravilhas.mp3" gives the name "maravilhas.mp3" and then the
		// id "maravilhas", which is the value matched against the id column.
		String temp = new File(tema).getName();
		soundName = temp.replace(".mp3","");
		// Favorites only work while the package "br.com.veltevik.chavinhogroovedonate" is installed;
		// otherwise only the long toast below shows.
		app_installed = appInstalledOrNot("br.com.veltevik.chavinhogroovedonate");
		if (app_installed) {
			SQLiteDatabase sampleDB = null;
			try 
			{
				sampleDB =  cont.openOrCreateDatabase(SAMPLE_DB_NAME, Context.MODE_PRIVATE, null);
				
				sampleDB.execSQL("CREATE TABLE IF NOT EXISTS " +
						SAMPLE_TABLE_NAME +
		                    " (titulo VARCHAR, id VARCHAR);");
					
				Cursor c = sampleDB.rawQuery("SELECT * FROM " +
                        SAMPLE_TABLE_NAME +
                        " WHERE id=?;", new String[] { soundName });
				
				if (c != null) 
				{
				      // A matching row means the sound is already a favorite. The toast shows and
				      // ok is cleared once per matching row, so no insert happens.
				      if  (c.moveToFirst()) 
				      {
				            do 
				            {   
				                 Toast.makeText(cont, "Este som já está nos favoritos !", Toast.LENGTH_SHORT).show();
				                 ok = false;
				            } while (c.moveToNext());
				      } 
				      else 
				      {
				            // Stores the display text as titulo and the derived file name as id,
				            // in the column order of the CREATE TABLE above.
				            sampleDB.execSQL("INSERT INTO " +
				            		SAMPLE_TABLE_NAME +
				                    " Values (?,?);", new Object[] { nomesom, soundName });
				      }
				      c.close();
				}
			} 
			catch(SQLiteException se ) 
			{
				 Log.e( cont.getClass().getSimpleName(), "Could not create or Open the database");
				 Toast.makeText(cont, "Erro no banco de dados do aparelho.", Toast.LENGTH_SHORT).show();
				 ok = false;
			}
			finally 
			{
				if (ok){
					Toast.makeText(cont, "Favorito adicionado.", Toast.LENGTH_SHORT).show();
				}
				if (sampleDB != null)
					sampleDB.close();
				ok = true;
			}
		}else{
			Toast.makeText(cont, "Para utilizar os favoritos" +
					" adquira o Chavinho Groove Donate.", Toast.LENGTH_LONG).show();
		}
	 }
	
	public static void remove(String Tema, Context cont){
		SQLiteDatabase sampleDB = null;
		try 
		{
			sampleDB =  cont.openOrCreateDatabase(SAMPLE_DB_NAME, Context.MODE_PRIVATE, null);
			
			sampleDB.execSQL("CREATE TABLE IF NOT EXISTS " +
					SAMPLE_TABLE_NAME +
	                    " (titulo VARCHAR, id VARCHAR);");
			
			File x = new File(Tema);
			String temp = x.getName();
			temp = temp.replace(".mp3","");
			// This deletes every row with that id. When nothing matches, no error is raised, and
			// the "removed" toast still shows.
			sampleDB.execSQL("DELETE FROM " +
	                SAMPLE_TABLE_NAME +
	                " WHERE id=?;", new Object[] { temp });
			Toast.makeText(cont, "Favorito removido.", Toast.LENGTH_SHORT).show();
		}  
		catch(SQLiteException se ) 
		{
			 Log.e( cont.getClass().getSimpleName(), "Could not create or Open the database");
			 Toast.makeText(cont, "Erro no banco de dados do aparelho.", Toast.LENGTH_SHORT).show();
		}
		finally 
		{
			if (sampleDB != null)
				sampleDB.close();
		}
	}
	
	/**
	 * Looks up a raw resource id by name in this app's package; Resources.getIdentifier returns 0
	 * when no such resource exists. Null arguments fail the assertions before the lookup.
	 */
	public static int getRaw(Context context, String name)
	{
	Assert.assertNotNull(context);
	Assert.assertNotNull(name);        
	return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
	
}
