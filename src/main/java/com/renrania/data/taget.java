/*
 * Plain holder for one target or location row: row _id, id, name and paper count. The no-argument
 * constructor leaves every field at its default.
 */
package com.renrania.data;

public class taget {
    public int _id;
    public int id;
    public String name;
    public int paperNum;

    public taget() {}

    public void setId(Integer id) {
        this.id = id;
    }
    public void setname(String name) {
        this.name = name;
    }
    public void setpaperNum(Integer paperNum) {
        this.paperNum = paperNum;
    }

    public taget(int id, String name, Integer paperNum) {
        this. id = id;
        this. name = name;
        this. paperNum = paperNum;
    }
}
