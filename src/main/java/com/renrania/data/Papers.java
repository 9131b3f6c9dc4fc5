/*
 * One paper row; the two-argument constructor sets only id and title.
 */
package com.renrania.data;

public class Papers {
	public int _id;
	public int id;
	public String title;
	public String content;

	public Papers() {}

	public Papers(int id, String title) {
		this. id = id;
		this. title = title;
	}
}
