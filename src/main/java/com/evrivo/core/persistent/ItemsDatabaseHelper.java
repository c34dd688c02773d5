/*
 * Opens the per-product SQLite file that holds two identically shaped word tables with folder
 * nesting, plus the spell_statistics table, and moves older schemas to version 9. onCreate builds
 * every table and, for each word table, two triggers that delete older duplicates after an insert
 * or update. onOpen turns on foreign keys so that deleting a folder row cascades to its children.
 * onUpgrade dispatches on the old version: versions 1 and 2 copy rows from legacy *_items tables
 * under renamed columns, while later versions rename the current tables to *_old, let onCreate
 * recreate them and copy the rows back. copyTable is the shared row mover: it renames columns,
 * converts second timestamps, fills sort_key and drops its source table.
 */
package com.evrivo.core.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.persistent.a.LegacyMigration;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.io.File;
import java.util.Arrays;

public final class ItemsDatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * The current word tables; onCreate and rebuildTables loop over them, and index 0 (history)
	 * serves as the probe table in migrateDetectedColumns and in the onUpgrade fallback.
	 */
	public static final String[] TABLE_NAMES = new String[] {
		"history",
		"favorites",
	};
	/**
	 * Legacy source tables read by migrateLegacyColumns, index-aligned with TABLE_NAMES.
	 */
	static final String[] ITEM_TABLE_NAMES = new String[] {
		"history_items",
		"favorites_items",
	};
	
	/**
	 * Column list used for upgrades from version 3; it is passed as both source and destination,
	 * so copyTable renames nothing.
	 */
	private static final String[] LEGACY_COLUMNS = new String[] {
		"_id",
		"language",
		"word",
		"path",
		"time",
		"list",
		"id",
		"engine",
	};
	
	/**
	 * Column list for upgrades from version 4: the legacy columns plus folder_flag and
	 * parent_folder_id.
	 */
	private static final String[] FOLDER_COLUMNS = new String[] {
		"_id",
		"language",
		"word",
		"path",
		"time",
		"list",
		"id",
		"engine",
		"folder_flag",
		"parent_folder_id",
	};
	
	/**
	 * Changing this number calls onUpgrade and also renames the triggers, whose names end in "v"
	 * followed by this number.
	 */
	private static final int VERSION = 9;
	
	/*
	 * permanently current product
	 */
	public ItemsDatabaseHelper(Context context, Dictionary2 currProduct)
	{
		// A null product opens the shared file "items"; otherwise "_" plus the product code is
		// appended, so each product gets its own database file.
		super(context, "items" + (currProduct == null ? "" : ("_" + currProduct.code)), null, VERSION);
	}
	
	/**
	 * Copies the rows matching selection from src into dest and then drops src. srcCols and
	 * dstCols are aligned by index, and only positions whose names differ are renamed. Source
	 * columns beyond the shorter array keep their own names.
	 */
	private static void copyTable(SQLiteDatabase db, final String src, final String dest, final String[] srcCols, final String[] dstCols, final String selection, boolean convertTimes)
	{
		final Cursor c = db.query(src, srcCols, selection, null, null, null, null);
		
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, row);
			
			for(int i = 0; i < Math.min(srcCols.length, dstCols.length); ++i)
				if(!srcCols[i].equals(dstCols[i]))
				{
					// The renamed value is carried over as a string.
					String val = row.getAsString(srcCols[i]);
					row.remove(srcCols[i]);
					row.put(dstCols[i], val);
				}

            if(convertTimes && row.containsKey("time")){ // 10-digit timestamps are in seconds, convert them to milliseconds
                Long t = row.getAsLong("time");
                if(t != null){
                    String timeStr = t.toString();
                    // For example, 1300000000 seconds becomes 1300000000000; 13-digit millisecond
                    // values are left as they are.
                    if(timeStr.length() == 10)
                        row.put("time", t * 1000l);
                }
            }

            String word = row.getAsString("word");
            // sort_key is set only when BrandSpecs returns a style of kind 2 for the word;
            // otherwise any sort_key already present in the row is kept.
            String compressedStyle = BrandSpecs.getInstance().getCompressedStyle(2, word);
            row.put("word", word);
            
            if(compressedStyle != null)
            	row.put("sort_key", compressedStyle);
			
			// dest was built by onCreate, so this insert fires its AFTER INSERT trigger, and a
			// copied row deletes earlier copied rows that duplicate it.
			db.insert(dest, null, row);
		}
		
		// The cursor is closed before its source table is dropped.
		DictionaryUtils.closeQuietly(c);
		
		db.execSQL("DROP TABLE " + src + ";");
	}
	
	/**
	 * Upgrade path for versions 1 and 2: history_items moves into history and favorites_items into
	 * favorites, with Word, ListId and Time renamed; version 2 also carries language. Only
	 * favorites rows with a nonzero Action are copied.
	 */
	private void migrateLegacyColumns(SQLiteDatabase db, boolean isV2)
	{
		// Must run first so that the destination tables and their triggers exist before copyTable
		// inserts into them.
		onCreate(db);
		
		final String[] srcCols = isV2 ? new String[] {
			"_id",
			"Word",
			"ListId",
			"Time",
			"language",
		} : new String[] {
			"_id",
			"Word",
			"ListId",
			"Time",
		};
		
		final String[] dstCols = isV2 ? new String[] {
			"_id",
			"word",
			"list",
			"time",
			"language",
		} : new String[] {
			"_id",
			"word",
			"list",
			"time",
		};
		
		copyTable(db, ITEM_TABLE_NAMES[0], TABLE_NAMES[0], srcCols, dstCols, null, true);
		copyTable(db, ITEM_TABLE_NAMES[1], TABLE_NAMES[1], srcCols, dstCols, ITEM_TABLE_NAMES[1] + ".Action <> 0", true);
	}
	
	/**
	 * Renames each current table to <name>_old, recreates fresh tables through onCreate, and
	 * copies every row back under the same names; copyTable then drops each _old table. Columns
	 * absent from colMap take the new table's defaults.
	 */
	private void rebuildTables(SQLiteDatabase db, final String[] colMap, boolean convertTimes)
	{
		for(final String tableName : TABLE_NAMES)
			db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
		
		// The new tables can be created here because the rename above freed their names.
		onCreate(db);
		
		for(final String tableName : TABLE_NAMES)
			copyTable(db, tableName + "_old", tableName, colMap, colMap, null, convertTimes);
	}
	
	private void migrateDetectedColumns(SQLiteDatabase db, boolean convertSortWords)
	{
		String[] colMap = null;
		
		final Cursor tableInfo = db.rawQuery("PRAGMA table_info(" + TABLE_NAMES[0] + ")", null);
		
		if(tableInfo.moveToFirst())
		{
			Log.w("shdd", Arrays.toString(tableInfo.getColumnNames()));
			colMap = new String[tableInfo.getCount()];
			
			for(int i = 0; i < tableInfo.getCount(); ++i, tableInfo.moveToNext())
				colMap[i] = tableInfo.getString(tableInfo.getColumnIndex("name"));
		}
		
		if(colMap == null)
			throw new SQLiteException("Can't get columns");
		
		rebuildTables(db, colMap, convertSortWords);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// When called from onUpgrade's helpers, this transaction nests inside the upgrade's
		// transaction.
		db.beginTransaction();
		try
		{
			for(String table : TABLE_NAMES)
			{
				// parent_folder_id points to a row in the same table, so once onOpen enables
				// foreign keys, deleting a folder deletes its contents. path is NOT NULL with an
				// empty default.
				db.execSQL("CREATE TABLE " + table + " (" + "\n"
						+ "_id INTEGER PRIMARY KEY,\n"
						+ "language TEXT,\n"
						+ "word TEXT,\n"
						+ "path TEXT NOT NULL DEFAULT " + DatabaseUtils.sqlEscapeString("") + ",\n"
						+ "time INTEGER,\n"
						+ "list INTEGER,\n"
						+ "id INTEGER,\n"
						+ "engine BLOB,\n"
						+ "folder_flag INTEGER NOT NULL DEFAULT 0,\n"
						+ "parent_folder_id INTEGER DEFAULT NULL,\n"
						+ "sort_key TEXT,\n"
						+ "extras_key TEXT,\n"
						+ "FOREIGN KEY (parent_folder_id) REFERENCES " + table + "(_id) ON DELETE CASCADE"
						+ ");");
				
				// After each insert or update, the trigger deletes every other row that has the
				// same language, word, path and folder_flag and the same parent folder (both NULL
				// or equal), and whose sort_key equals the new one or is NULL on either side; the
				// newest write therefore wins. The replace calls only spell out the column names.
				final String[] sqls =
					{
						"CREATE TRIGGER unique1ItemsIn" + table + "v" + Integer.toString(VERSION) + "\n"
								+ "AFTER INSERT ON " + table + "\n"
								+ "BEGIN\n"
								+ "\tDELETE FROM " + table + " WHERE language=new.language AND word=new.word AND path=new.path AND folder_flag=new.folder_flag AND " + ("((fld IS NULL AND new.fld IS NULL) OR (fld IS NOT NULL AND new.fld IS NOT NULL AND fld=new.fld))").replace("fld", "parent_folder_id") + " AND " + ("((srt IS NULL) OR (new.srt IS NULL) OR (srt IS NOT NULL AND new.srt IS NOT NULL AND srt=new.srt))").replace("srt", "sort_key") + " AND _id<>new._id;" + "\n"
								+ "END;"
								,
								"CREATE TRIGGER unique2ItemsIn" + table + "v" + Integer.toString(VERSION) + "\n"
										+ "AFTER UPDATE ON " + table + "\n"
										+ "BEGIN\n"
										+ "\tDELETE FROM " + table + " WHERE language=new.language AND word=new.word AND path=new.path AND folder_flag=new.folder_flag AND " + ("((fld IS NULL AND new.fld IS NULL) OR (fld IS NOT NULL AND new.fld IS NOT NULL AND fld=new.fld))").replace("fld", "parent_folder_id") + " AND " + ("((srt IS NULL) OR (new.srt IS NULL) OR (srt IS NOT NULL AND new.srt IS NOT NULL AND srt=new.srt))").replace("srt", "sort_key") + " AND _id<>new._id;" + "\n"
										+ "END;"
									,
					};
				
				for(final String sql : sqls)
					db.execSQL(sql);
			}
			
			// Keeps one row per language and word, because a second insert replaces the first. IF
			// NOT EXISTS lets rebuildTables call onCreate while this table already exists.
			db.execSQL("CREATE TABLE IF NOT EXISTS spell_statistics (" +
						"_id INTEGER PRIMARY KEY, " +
						"language TEXT, " +
						"word TEXT, " +
						"id INTEGER, " +
						"countcorrect INTEGER, " +
						"countwrong INTEGER, " +
						"score INTEGER, " +
						"selected INTEGER, " +
						"UNIQUE (language, word) ON CONFLICT REPLACE" +
						");");
			
	        // Legacy items are imported only when the product catalog is enabled and a file named
	        // plain "items" exists in the app's databases directory.
	        if(ProductCatalog.getInstance().isEnabled() && new File("data/data/" + LaunchApplication.getInstance().getPackageName() + "/databases/items").exists())
	        	new LegacyMigration().migrateLegacyItems(db);
	        
	        db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}
	
	@Override
	public final void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		
		// SQLite leaves foreign keys off for each new connection, so the parent_folder_id cascade
		// works only after this; read-only connections skip it.
		if(!db.isReadOnly())
			db.execSQL("PRAGMA foreign_keys=ON;");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		boolean ok = true;
		
		db.beginTransaction();
		try
		{
			// Each case takes its old version straight to the current schema in one step, because
			// onCreate inside the helpers already builds the newest tables.
			switch(oldVersion)
			{
			case 1:
				migrateLegacyColumns(db, false);
				break;
				
			case 2:
				migrateLegacyColumns(db, true);
				break;
				
			case 3:
				rebuildTables(db, LEGACY_COLUMNS, true);
				break;
				
			case 4:
				rebuildTables(db, FOLDER_COLUMNS, true);
				break;
			case 5:
				// Adds the selected column to spell_statistics before the word tables are rebuilt
				// from their detected columns.
				db.execSQL("ALTER TABLE 'spell_statistics' ADD COLUMN 'selected' INTEGER DEFAULT 0");
				migrateDetectedColumns(db, true);
				break;
			case 6:
			case 7:
			case 8: // Adding new column to 'spell_statistics'
				db.execSQL("ALTER TABLE 'spell_statistics' ADD COLUMN 'selected' INTEGER DEFAULT 0");
				migrateDetectedColumns(db, oldVersion < 9);
				break;
				
			// A version without a case throws, and the catch below handles it like any other
			// failure.
			default:
				throw new IllegalStateException(
						"Unimplemented case occurred while upgrading hist./fav. table(s); old version: "
								+ oldVersion + "; new version: " + newVersion
						);
			}
			
			db.setTransactionSuccessful();
		} catch(RuntimeException e)
		{
			ok = false;
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
		
		// If the rollback leaves no history table, as after a failed legacy migration from version
		// 1 or 2, the schema is created from scratch; otherwise the old tables stay as they were.
		if(!ok && DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?", new String[] { TABLE_NAMES[0] }) == 0)
			onCreate(db);
	}
}
