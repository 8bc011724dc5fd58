/*
 * Looks up resource ids by name in the app's own package at runtime, for code that knows only
 * resource names. Most getters call Resources.getIdentifier with a fixed resource type. Styleable
 * entries are instead read by reflection from the nested styleable class of the package's R class.
 */
package com.baidu.gamesdk.impl;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public final class ID {

	public static final int getId(Context context, String resId) {
		return getIdentifier(context, resId, "id");
	}

	public static int getString(Context context, String resId) {
		return getIdentifier(context, resId, "string");
	}


	public static int getColor(Context context, String resId) {
		return getIdentifier(context, resId, "color");
	}

	public static int getDrawable(Context context, String resId) {
		return getIdentifier(context, resId, "drawable");
	}

	public static int getLayout(Context context, String resId) {
		return getIdentifier(context, resId, "layout");
	}
	
	public static int getDimen(Context context, String resId) {
		return getIdentifier(context, resId, "dimen");
	}
	
	public static int getStyle(Context context, String resId) {
		return getIdentifier(context, resId, "style");
	}
	
	public static int getRaw(Context context, String resId) {
		return getIdentifier(context, resId, "raw");
	}
	
	public static int getAnim(Context context, String resId) {
		return getIdentifier(context, resId, "anim");
	}
	
	/**
	 * Returns null when the R class, the styleable class or the field is not found; the field must
	 * hold an int array for the cast to succeed.
	 */
	public static int[] getStyleableArray(Context context, String resId) {
		return (int[]) getResourceId(context, resId, "styleable");
	}
	
	/**
	 * Returns 0 when nothing is found; meant for single-int styleable index entries.
	 */
	public static int getStyleable(Context context, String resId) {
		Object id = getResourceId(context, resId, "styleable");
		return id == null ? 0 : (Integer) id;
	}
	
	/**
	 * Scans R's nested classes for one whose simple name equals category, then scans its public
	 * fields for resId. It stops after the first matching class whether or not the field was
	 * found, and any reflection error is printed and yields null.
	 */
	private static Object getResourceId(Context context, String resId, String category) {
		
		Object targetId = null;
		String targetClassName = context.getPackageName() + ".R";
		try {
			Class r = Class.forName(targetClassName);
			Class[] classes = r.getClasses();
			for (Class clazz : classes) {
				if (clazz.getSimpleName().equals(category)) {
					Field[] fields = clazz.getFields();
					for (Field field : fields) {
						String fieldName = field.getName();
						if (fieldName.equals(resId)) {
							System.out.println(fieldName);
							targetId = field.get(null);
							break;
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return targetId;
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
	 * package.
	 */
	private static int getIdentifier(Context context, String resId, String category) {
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int id = resources.getIdentifier(resId, category, packageName);

		return filterIdentifier(resId, category, id);
	}

	private static int filterIdentifier(String resId, String category, int id) {
		return id;
	}

}
