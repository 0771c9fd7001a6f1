package com.alrorex.android.navigation.settings.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.Date;

/**
 * SQLite queue of positions. Rows are added at the end, read oldest first by id, and deleted by id
 * once handled.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "traccar.db";
	public static final int DATABASE_VERSION = 4;

	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the writable database here runs onCreate or onUpgrade on the thread that builds
		// the helper.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE position (" +
						"id INTEGER PRIMARY KEY AUTOINCREMENT," +
						"deviceId TEXT," +
						"time INTEGER," +
						"latitude REAL," +
						"longitude REAL," +
						"altitude REAL," +
						"speed REAL," +
						"course REAL," +
						"accuracy REAL," +
						"battery REAL," +
						"satellites INTEGER," +
						"hdop REAL," +
						"cell TEXT," +
						"wifi TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so positions still queued are lost.
		db.execSQL("DROP TABLE IF EXISTS position;");
		onCreate(db);
	}

	public void insertPosition(Position position) {
		ContentValues values = new ContentValues();
		values.put("deviceId", position.getDeviceId());
		// Stored as epoch milliseconds. selectPosition turns the value back into a Date.
		values.put("time", position.getTime().getTime());
		values.put("latitude", position.getLatitude());
		values.put("longitude", position.getLongitude());
		values.put("altitude", position.getAltitude());
		values.put("speed", position.getSpeed());
		values.put("course", position.getCourse());
		values.put("accuracy", position.getAccuracy());
		values.put("battery", position.getBattery());
		values.put("satellites", position.getSatellites());
		values.put("hdop", position.getHdop());
		values.put("cell", position.getCell());
		values.put("wifi", position.getWifi());

		// Throws SQLException on failure. In the async path this becomes success=false.
		db.insertOrThrow("position", null, values);
	}

	public void insertPositionAsync(
			final Position position, DatabaseHandler<Void> handler) {
		new DatabaseAsyncTask<Void>(handler) {
			@Override
			protected Void executeMethod() {
				insertPosition(position);
				return null;
			}
		}.execute();
	}

	public Position selectPosition() {
		Position position = new Position();

		// Lowest id first. AUTOINCREMENT never reuses ids, so this is the oldest row still queued.
		Cursor cursor = db.rawQuery("SELECT * FROM position ORDER BY id LIMIT 1", null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				position.setId(cursor.getLong(cursor.getColumnIndex("id")));
				position.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
				position.setTime(new Date(cursor.getLong(cursor.getColumnIndex("time"))));
				position.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				position.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				position.setAltitude(cursor.getDouble(cursor.getColumnIndex("altitude")));
				position.setSpeed(cursor.getDouble(cursor.getColumnIndex("speed")));
				position.setCourse(cursor.getDouble(cursor.getColumnIndex("course")));
				position.setAccuracy(cursor.getDouble(cursor.getColumnIndex("accuracy")));
				position.setBattery(cursor.getDouble(cursor.getColumnIndex("battery")));
				position.setSatellites(cursor.getInt(cursor.getColumnIndex("satellites")));
				position.setHdop(cursor.getDouble(cursor.getColumnIndex("hdop")));
				position.setCell(cursor.getString(cursor.getColumnIndex("cell")));
				position.setWifi(cursor.getString(cursor.getColumnIndex("wifi")));
			} else {
				// Callers get null when the table is empty.
				position = null;
			}
		} finally {
			cursor.close();
		}

		return position;
	}

	public void selectPositionAsync(DatabaseHandler<Position> handler) {
		new DatabaseAsyncTask<Position>(handler) {
			@Override
			protected Position executeMethod() {
				return selectPosition();
			}
		}.execute();
	}

	public void deletePosition(final long id) {
		// Exactly one row must go. An id that is already deleted or was never there throws.
		if (db.delete("position", "id = ?", new String[]{String.valueOf(id)}) != 1) {
			throw new SQLException();
		}
	}

	public void deletePositionAsync(
			final long id, DatabaseHandler<Void> handler) {
		new DatabaseAsyncTask<Void>(handler) {
			@Override
			protected Void executeMethod() {
				deletePosition(id);
				return null;
			}
		}.execute();
	}

	public interface DatabaseHandler<T> {
		void onComplete(boolean success, T result);
	}

	private abstract static class DatabaseAsyncTask<T> extends AsyncTask<Void, Void, T> {

		private DatabaseHandler<T> handler;
		/**
		 * android.database.SQLException is a RuntimeException, so database failures land here
		 * instead of ending the background thread.
		 */
		private RuntimeException error;

		public DatabaseAsyncTask(DatabaseHandler<T> handler) {
			this.handler = handler;
		}

		@Override
		protected T doInBackground(Void... params) {
			try {
				return executeMethod();
			} catch (RuntimeException error) {
				this.error = error;
				return null;
			}
		}

		@Override
		protected void onPostExecute(T result) {
			// Runs on the main thread. success is false whenever executeMethod threw, and result
			// is then null.
			handler.onComplete(error == null, result);
		}

		protected abstract T executeMethod();
	}

}
