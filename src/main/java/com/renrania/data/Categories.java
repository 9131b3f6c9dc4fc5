/*
 * One category row; the two-argument constructor sets only id and name.
 */
package com.renrania.data;

public class Categories {
	public int _id;
	public int id;
	public String name;
	public String slug;
	public int status;

	public Categories() {}

	public Categories(int id, String name) {
		this. id = id;
		this. name = name;
	}
}
