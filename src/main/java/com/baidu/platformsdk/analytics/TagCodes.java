/*
 * Lists more integer tag codes, each constant named after its own value. They fall into
 * AccountTag's gaps (19–40, 42, 49–52 and 55–58) without repeating any of its values, so both sets
 * can be used side by side; 41 and 53 appear in neither.
 */
package com.baidu.platformsdk.analytics;

public interface TagCodes {

	public static final int TAG_19 = 19;
	public static final int TAG_20 = 20;
	public static final int TAG_21 = 21;
	public static final int TAG_22 = 22;
	public static final int TAG_23 = 23;
	public static final int TAG_24 = 24;
	public static final int TAG_25 = 25;
	public static final int TAG_26 = 26;
	public static final int TAG_27 = 27;
	public static final int TAG_28 = 28;
	public static final int TAG_29 = 29;
	public static final int TAG_30 = 30;
	public static final int TAG_31 = 31;
	public static final int TAG_32 = 32;
	public static final int TAG_33 = 33;
	public static final int TAG_34 = 34;
	public static final int TAG_35 = 35;
	public static final int TAG_36 = 36;
	public static final int TAG_37 = 37;
	public static final int TAG_38 = 38;
	public static final int TAG_39 = 39;
	public static final int TAG_40 = 40;
	public static final int TAG_42 = 42;

	public static final int TAG_49 = 49;
	public static final int TAG_50 = 50;
	public static final int TAG_51 = 51;
	public static final int TAG_52 = 52;
	/**
	 * 53 is skipped here; 54 is AccountTag.SYSTEM_CRASH.
	 */
	public static final int TAG_55 = 55;
	public static final int TAG_56 = 56;
	public static final int TAG_57 = 57;
	public static final int TAG_58 = 58;
	
}
