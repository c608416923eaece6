package com.lanberix.SummerLite.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DbUtil {

	/**
	 * Makes one new object of type's class per row and sets each column into the declared field of
	 * the same name; columns without such a field are skipped. The cursor is closed.
	 */
	public static <T> ArrayList<T> getObjectListFromTable(Cursor cursor, T type)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException {
		ArrayList<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T object = (T) type.getClass().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field;
					try {
						field = type.getClass().getDeclaredField(cursor.getColumnName(i));
					} catch (NoSuchFieldException e) {
						continue;
					}
					field.setAccessible(true);
					field.set(object, cursor.getString(i));
				}
				list.add(object);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
