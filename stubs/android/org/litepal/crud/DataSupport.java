/*
 * Small stand-in for LitePal (org.litepal.crud.DataSupport), written for this project, with only
 * the members the app calls. Models are stored in SQLite.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

	private static final Object LOCK = new Object();
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	/** Row id of this object once saved or loaded, 0 before (LitePal's baseObjId). */
	private long baseObjId;

	public boolean save() {
		synchronized (LOCK) {
			try {
				SQLiteDatabase db = database(getClass());
				ContentValues values = values(this, false);
				if (baseObjId > 0 && db.update(tableName(getClass()), values, "id = ?",
						new String[] { String.valueOf(baseObjId) }) > 0) {
					return true;
				}
				long rowId = db.insert(tableName(getClass()), null, values);
				if (rowId == -1) {
					return false;
				}
				baseObjId = rowId;
				Field idField = idField(getClass());
				if (idField != null) {
					setId(idField, this, rowId);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	public int update(long id) {
		synchronized (LOCK) {
			ContentValues values = values(this, true);
			if (values.size() == 0) {
				return 0;
			}
			return database(getClass()).update(tableName(getClass()), values, "id = ?",
					new String[] { String.valueOf(id) });
		}
	}

	/** Deletes the row of this object's id field. Returns the number of rows deleted. */
	public int delete() {
		synchronized (LOCK) {
			long id = baseObjId;
			try {
				Field idField = idField(getClass());
				if (idField != null) {
					id = ((Number) idField.get(this)).longValue();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			if (id <= 0) {
				return 0;
			}
			int rows = database(getClass()).delete(tableName(getClass()), "id = ?",
					new String[] { String.valueOf(id) });
			if (rows > 0) {
				baseObjId = 0;
			}
			return rows;
		}
	}

	/** Every stored row of the class in id order, or only the rows with the given ids. */
	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		synchronized (LOCK) {
			String selection = null;
			String[] args = null;
			if (ids != null && ids.length > 0) {
				StringBuilder in = new StringBuilder("id IN (");
				args = new String[ids.length];
				for (int i = 0; i < ids.length; i++) {
					in.append(i == 0 ? "?" : ", ?");
					args[i] = String.valueOf(ids[i]);
				}
				selection = in.append(')').toString();
			}
			List<T> result = new ArrayList<T>();
			Cursor cursor = database(modelClass).query(tableName(modelClass), null, selection, args,
					null, null, "id");
			try {
				List<Field> fields = fields(modelClass);
				Constructor<T> constructor = modelClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T model = constructor.newInstance();
					for (Field field : fields) {
						int column = cursor.getColumnIndex(field.getName());
						if (column >= 0) {
							read(cursor, column, field, model);
						}
					}
					((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
					result.add(model);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			} finally {
				cursor.close();
			}
			return result;
		}
	}

	private static String tableName(Class<?> modelClass) {
		return modelClass.getSimpleName();
	}

	/** The stored fields of the class and its superclasses below DataSupport, id included. */
	private static List<Field> fields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				Class<?> type = field.getType();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
					continue;
				}
				// Only long, int, boolean and String fields are stored in this stub. Fields of
				// other types, such as float, double or Date, are silently left out, unlike
				// LitePal, which maps them to columns.
				if (type == long.class || type == int.class || type == boolean.class || type == String.class) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> modelClass) {
		for (Field field : fields(modelClass)) {
			if ("id".equalsIgnoreCase(field.getName()) && field.getType() != String.class
					&& field.getType() != boolean.class) {
				return field;
			}
		}
		return null;
	}

	private static void setId(Field idField, Object model, long id) throws IllegalAccessException {
		if (idField.getType() == int.class) {
			idField.setInt(model, (int) id);
		} else {
			idField.setLong(model, id);
		}
	}

	/** Column values of the model without its id; skipDefaults leaves out null, 0 and false. */
	private static ContentValues values(Object model, boolean skipDefaults) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(model.getClass())) {
				String name = field.getName();
				if ("id".equalsIgnoreCase(name)) {
					continue;
				}
				Object value = field.get(model);
				Class<?> type = field.getType();
				if (type == boolean.class) {
					if (!skipDefaults || (Boolean) value) {
						values.put(name, (Boolean) value ? 1 : 0);
					}
				} else if (type == String.class) {
					if (value != null) {
						values.put(name, (String) value);
					} else if (!skipDefaults) {
						values.putNull(name);
					}
				} else if (!skipDefaults || ((Number) value).longValue() != 0) {
					values.put(name, ((Number) value).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static void read(Cursor cursor, int column, Field field, Object model) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(model, cursor.isNull(column) ? null : cursor.getString(column));
		} else if (type == long.class) {
			field.setLong(model, cursor.getLong(column));
		} else if (type == int.class) {
			field.setInt(model, cursor.getInt(column));
		} else {
			field.setBoolean(model, cursor.getInt(column) != 0);
		}
	}

	/** The open database, with the table of the class created if it is missing. */
	private static SQLiteDatabase database(Class<?> modelClass) {
		Context context = LitePalApplication.getContext();
		if (helper == null || helperContext != context) {
			// This stub never reads the list of mapped classes in litepal.xml. A class gets its
			// table on its first use, whereas LitePal creates the tables of all listed classes
			// when it opens the database.
			String[] config = readConfig(context);
			helper = new SQLiteOpenHelper(context, config[0], null, Integer.parseInt(config[1])) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				// In this stub an upgrade does nothing. The CREATE TABLE IF NOT EXISTS below also
				// leaves an existing table unchanged, so a newly added field gets no column.
				// LitePal instead alters the tables to match the models when the version rises.
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(modelClass)) {
			if (!"id".equalsIgnoreCase(field.getName())) {
				sql.append(", ").append(field.getName())
						.append(field.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		db.execSQL(sql.append(')').toString());
		return db;
	}

	/** {database file name, version} from assets/litepal.xml; "litepal.db" and 1 without it. */
	private static String[] readConfig(Context context) {
		String name = "litepal";
		String version = "1";
		try {
			InputStream in = context.getAssets().open("litepal.xml");
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
						name = parser.getAttributeValue(null, "value");
					} else if (event == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
						version = parser.getAttributeValue(null, "value");
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// No or unreadable litepal.xml: the defaults stay.
		}
		return new String[] { name.endsWith(".db") ? name : name + ".db", version.trim() };
	}
}
