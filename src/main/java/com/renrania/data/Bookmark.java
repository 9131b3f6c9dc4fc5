/*
 * Plain holder for a saved bookmark: page, class and category ids, title, time, question number
 * and several string fields. It is filled either field by field through setters or all at once by
 * the long constructor.
 */
package com.renrania.data;

public class Bookmark {
	public int _id;
	public int pageid;
	public int classid;
	public String title;
	public String time;
	public String qsnum;
	public int cateid;
	public String qsarray;
	public String wrongid;
	public String pussid;
	public int recLen;

	public Bookmark() {}

	/**
	 * Parameters do not follow field order: qsnum comes before title and time, so callers must
	 * pass arguments in this signature's order. _id is left at 0.
	 */
	public Bookmark(int pageid, int classid, int cateid, String qsnum, String title,String time, String qsarray,String wrongid, String pussid,int recLen) {
		this. pageid = pageid;
		this. classid = classid;
		this. qsnum = qsnum;
        this. time = time;
        this. title = title;
		this. cateid = cateid;
        this. qsarray = qsarray;
        this. wrongid = wrongid;
		this. pussid = pussid;
		this. recLen = recLen;

	}

	public Bookmark(String qsarray) {
		this. qsarray = qsarray;
	}

	public void settitle(String title) {
		this.title = title;
	}
    public void settime(String time) {
        this.time = time;
    }
	public void setqsnum(String qsnum) {
		this.qsnum = qsnum;
	}
	/**
	 * Takes an Integer, so null throws NullPointerException on unboxing.
	 */
	public void setpageid(Integer pageid) {
		this. pageid = pageid;
	}
	public void setclassid(int classid) {
		this.classid = classid;
	}
	public void setcateid(int cateid) {
		this.cateid = cateid;
	}
    public void setqsarray(String qsarray) {
        this.qsarray = qsarray;
    }
	public void setwrongid(String wrongid) {
		this.wrongid = wrongid;
	}
	public void setpussid(String pussid) {
		this.pussid = pussid;
	}
	public void setrecLen(int recLen) {
		this.recLen = recLen;
	}
}
