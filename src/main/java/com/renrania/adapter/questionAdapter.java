/*
 * Reads and writes the question bank in SQLite through a DatabaseHelper: answer status,
 * favourites, bookmarks, per-category counts and the questions and answer options themselves. The
 * Correct column is read as 0 for unanswered, 1 for right and 2 for wrong. Collection=1 marks a
 * favourite. Category queries join each question's category to its parent and filter on that
 * parent's parent_id, so pid or cid names a category two levels above the question's own. The
 * write methods use the field db. Most read methods open their own readable handle, so they work
 * independently of call order. The helper must exist, which the constructor ensures.
 */
package com.renrania.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrania.data.Answer;
import com.renrania.data.DatabaseHelper;
import com.renrania.data.question;

import java.util.ArrayList;
import java.util.List;

public class questionAdapter {
	
	/**
	 * Created once in the constructor and used for every later connection.
	 */
	private DatabaseHelper helper;
	/**
	 * Writable handle used by all inserts, updates and deletes; closeDB closes only this handle.
	 */
	private SQLiteDatabase db;
	String QUESTION_TABLE = "question";
	/**
	 * Readable handle kept for getScrollData and getlistData. Other read methods declare a local
	 * variable of the same name that hides this field.
	 */
	private SQLiteDatabase database;
	
	public questionAdapter(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
		database = helper.getReadableDatabase();
	}
	
	
	//更新对错
	public void upCorrect(int forid, int forcorrect) {
    	// Nothing is committed unless setTransactionSuccessful runs. If execSQL throws,
    	// endTransaction in the finally block rolls the update back.
    	db.beginTransaction(); // 开始事务
        try {
          db.execSQL("update questions set Correct =? where id = ?", new Object[] { forcorrect, forid });
          db.setTransactionSuccessful(); // 设置事务成功完成
        } finally {
          db.endTransaction(); //结束
        }
	}
	
	//删除书签
	public void delBookmark(int forid) {
    	db.beginTransaction(); // 开始事务
        try {
          // Removes every bookmark row with this cateid, not just one.
          db.execSQL("delete from bookmark  where cateid = ?", new Object[] { forid});
          db.setTransactionSuccessful(); // 设置事务成功完成
        } finally {
          db.endTransaction(); //结束
        }
	}
	
	//查询试题是否已作答
    public int getCorrectcf(Integer qsID){
    	// Counts rows with this id whose Correct is not 0, so a result above zero means the
    	// question has an answer recorded.
    	Integer counts =0;  
    	SQLiteDatabase database = helper.getReadableDatabase();   	
    	String sql = "select count(*) from questions  where id = ? and Correct <> 0 ";
    	Cursor cursor = database.rawQuery(sql, new String[]{qsID.toString()}); 
    	// A count(*) query always returns exactly one row, so moveToFirst succeeds and column 0
    	// holds the count.
    	cursor.moveToFirst();
    	Long result = cursor.getLong(0);
        counts =(int)(long)result;
    	Log.i("查询重复题目"," 题目数"+Integer.toString(counts)+"题目ID"+Integer.toString(qsID));
    	cursor.close();
    	return counts;
    }
    
  //更新收藏
  	public void upCollection(int forid, int forcollection) {
      	db.beginTransaction(); // 开始事务
          try {
            db.execSQL("update questions set Collection =? where id = ?", new Object[] { forcollection, forid });
            db.setTransactionSuccessful(); // 设置事务成功完成
          } finally {
            db.endTransaction(); //结束
          }
 	}
    
  //错题查询
  	public question findwrong(Integer pid,Integer gid) {
  		SQLiteDatabase database = helper.getReadableDatabase();	
      	// The category is two levels up (question category B, its parent C, and C.parent_id =
      	// pid), and only wrong answers (Correct=2) qualify. "limit ?,1" skips gid rows and returns
      	// one, so gid=3 yields the fourth match. With no ORDER BY, the offset follows SQLite's row
      	// order.
      	String sql = "select A.id,A.category_id,A.question_type_id," +
  				"A.content,A.answer_ids,A.analyze from questions A " +
  				"left join categories B on A.category_id = B.id " +
  				"left join categories C on  B.parent_id =C.id " +
  				"where C.parent_id=? and A.Correct=2 " +
  				" limit ?,1";
          Cursor cursor = database.rawQuery(sql, new String[]{pid.toString(),gid.toString()});
          question question = null;       
          // Returns null when the offset is past the last matching row. Callers can use that as
          // the end of the wrong-question list.
          if (cursor.moveToFirst()) {
              Integer id = cursor.getInt(cursor.getColumnIndex("id"));
              Integer category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
              Integer question_type_id = cursor.getInt(cursor.getColumnIndex("question_type_id"));
              String content = cursor.getString(cursor.getColumnIndex("content"));
              String answer_ids = cursor.getString(cursor.getColumnIndex("answer_ids"));
              String analyze = cursor.getString(cursor.getColumnIndex("analyze"));
              question = new question();
              question.setId(id);
              question.setcategory_id(category_id);
              question.setquestion_type_id(question_type_id);
              question.setcontent(content);
              question.setanswer_ids(answer_ids);
              question.setanalyze(analyze);
          }
          cursor.close();
          return question;
  	}
  	
    //仿真卷题目标题
	public String getpageTitle(Integer pid) {
		SQLiteDatabase database = helper.getReadableDatabase();	
		String title = null;
    	// Returns null when no paper row has this id.
    	String sql = "select title from paper  where id=?  limit 1";
        Cursor cursor = database.rawQuery(sql, new String[]{pid.toString()}); 
        if (cursor.moveToFirst()) {
        	title = cursor.getString(cursor.getColumnIndex("title"));
            }
        cursor.close();
        return title;	
	}
	
    //题目标题
	public String getTitle(Integer pid) {
		SQLiteDatabase database = helper.getReadableDatabase();	
		String title = null;
		// Returns the name of the parent category of the question's own category. It is null if
		// the question is missing, and also null through the left join if that category has no
		// parent.
		String sql = "select C.name from questions A left join categories B on A.category_id = B.id left join categories C on  B.parent_id =C.id where A.id=?  limit 1";
        Cursor cursor = database.rawQuery(sql, new String[]{pid.toString()}); 
        if (cursor.moveToFirst()) {
        	title = cursor.getString(cursor.getColumnIndex("name"));
            }
        cursor.close();
        return title;	
	}
    
  //收藏查询
  	public question findcollection(Integer pid,Integer gid) {
  		SQLiteDatabase database = helper.getReadableDatabase();	
      	// Same two-level category filter and offset paging as findwrong, but it selects favourites
      	// (Collection=1) instead of wrong answers.
      	String sql = "select A.id,A.category_id,A.question_type_id," +
  				"A.content,A.answer_ids,A.analyze from questions A " +
  				"left join categories B on A.category_id = B.id " +
  				"left join categories C on  B.parent_id =C.id " +
  				"where C.parent_id=? and A.Collection=1 " +
  				" limit ?,1";
          Cursor cursor = database.rawQuery(sql, new String[]{pid.toString(),gid.toString()});
          question question = null;       
          if (cursor.moveToFirst()) {
              Integer id = cursor.getInt(cursor.getColumnIndex("id"));
              Integer category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
              Integer question_type_id = cursor.getInt(cursor.getColumnIndex("question_type_id"));
              String content = cursor.getString(cursor.getColumnIndex("content"));
              String answer_ids = cursor.getString(cursor.getColumnIndex("answer_ids"));
              String analyze = cursor.getString(cursor.getColumnIndex("analyze"));
              question = new question();
              question.setId(id);
              question.setcategory_id(category_id);
              question.setquestion_type_id(question_type_id);
              question.setcontent(content);
              question.setanswer_ids(answer_ids);
              question.setanalyze(analyze);
          }
          cursor.close();
          return question;
  	}
    
	  //随机试题查询
  		public question findcollection(Integer sid) {
  			Cursor cursor = null;
  			question question = null;
  			SQLiteDatabase database = helper.getReadableDatabase();
  			// Draws one question at random from the whole table. It returns null only if the table
  			// is empty.
  			String sql = "select * from questions  ORDER BY RANDOM() limit 1";
  			cursor = database.rawQuery(sql, null);
  		   	if (cursor.moveToFirst()) {
  		              Integer id = cursor.getInt(cursor.getColumnIndex("id"));
  		              Integer category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
  		              Integer question_type_id = cursor.getInt(cursor.getColumnIndex("question_type_id"));
  		              String content = cursor.getString(cursor.getColumnIndex("content"));
  		              String answer_ids = cursor.getString(cursor.getColumnIndex("answer_ids"));
  		              String analyze = cursor.getString(cursor.getColumnIndex("analyze"));
  		              question = new question();
  		              question.setId(id);
  		              question.setcategory_id(category_id);
  		              question.setquestion_type_id(question_type_id);
  		              question.setcontent(content);
  		              question.setanswer_ids(answer_ids);
  		              question.setanalyze(analyze);
  		          }
  		          cursor.close();
  		          return question;
  		}
  		
//查询答对题目总数
  		public int findCorrect(){  		
	    	int total =0;  
	    	SQLiteDatabase database = helper.getReadableDatabase();   	
	    	// Counts correct answers across all categories, with no category filter.
	    	String sql = "select count(*)from questions where Correct =1";
	    	Cursor cursor = database.rawQuery(sql, null); 
	    	cursor.moveToFirst();
	    	Long result = cursor.getLong(0);
	        total =(int)(long)result;
	    	cursor.close();
	    	return total;
	    }
  		
  //按类别查询答对题目数
	    public int ClassCorrect(Integer pid) {
	    	int correctnum =0;  
	    	SQLiteDatabase database = helper.getReadableDatabase();   	
			
		    // Correct answers among questions whose category's parent has parent_id = pid.
		    // Dividing by ClassAll(pid) gives the accuracy for that branch.
		    String sql = "select count(*) from questions A " +
		    		"left join categories B on A.category_id = B.id " +
		    		"left join categories C on  B.parent_id =C.id " +
		    		"where A.Correct =1 and C.parent_id=?"; 
		    
	    	Cursor cursor = database.rawQuery(sql, new String[] {pid.toString()}); 
	    	cursor.moveToFirst();
	    	Long result = cursor.getLong(0);
	        correctnum =(int)(long)result;
	    	cursor.close();
	    	return correctnum;
	    }
	    
	    
	  //按类别查询已作答题目数
	    public int ClassAll(Integer pid) {
	    	int allNum =0;  
	    	SQLiteDatabase database = helper.getReadableDatabase();   	
			
	    	// Counts answered questions in the same branch, whether right (1) or wrong (2). It is
	    	// the usual denominator for ClassCorrect.
	    	String sql = "select count(*) from questions A " +
		    		"left join categories B on A.category_id = B.id " +
		    		"left join categories C on  B.parent_id =C.id " +
		    		"where A.Correct <>0 and C.parent_id=?"; 
	    	Cursor cursor = database.rawQuery(sql, new String[] {pid.toString()}); 
	    	cursor.moveToFirst();
	    	Long result = cursor.getLong(0);
	    	allNum =(int)(long)result;
	    	cursor.close();
	    	return allNum;
	    }
  		
  //查询错题总数
      	public int findWrongcount(Integer cid) {
        	int counts =0;  
        	SQLiteDatabase database = helper.getReadableDatabase();   	
        	// Gives the total that findwrong can page through. Valid gid offsets run from 0 to
        	// this count minus 1.
        	String sql = "select count(*) from questions A " +
    				"left join categories B on A.category_id = B.id " +
    				"left join categories C on  B.parent_id =C.id " +
    				"where C.parent_id=? and A.Correct=2" ;
	    	Cursor cursor = database.rawQuery(sql, new String[]{cid.toString()}); 
	    	cursor.moveToFirst();
	    	Long result = cursor.getLong(0);
	    	counts =(int)(long)result;
	    	cursor.close();
	    	return counts;
        }
  
  //查询收藏总数
      	public int findCollectcount(Integer cid) {
        	int counts =0;  
        	SQLiteDatabase database = helper.getReadableDatabase();   	
        	// Gives the total for findcollection paging. Offsets run from 0 to this count minus 1.
        	String sql = "select count(*) from questions A " +
    				"left join categories B on A.category_id = B.id " +
    				"left join categories C on  B.parent_id =C.id " +
    				"where C.parent_id=? and A.Collection=1" ;
	    	Cursor cursor = database.rawQuery(sql, new String[]{cid.toString()}); 
	    	cursor.moveToFirst();
	    	Long result = cursor.getLong(0);
	    	counts =(int)(long)result;
	    	cursor.close();
	    	return counts;
        }
  		
     //查询已作答试题总数
    public int findAll(){  		
    	int allNum =0;  
    	SQLiteDatabase database = helper.getReadableDatabase();   	
    	// Counts every answered question, right or wrong, in all categories.
    	String sql = "select count(*)from questions where Correct <>0";
    	Cursor cursor = database.rawQuery(sql, null); 
    	cursor.moveToFirst();
    	Long result = cursor.getLong(0);
    	allNum =(int)(long)result;
    	cursor.close();
    	return allNum;
    }
  		
 //单道试题查询
    public question find(Integer qsid){
    	Cursor cursor = null;
		question question = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		// An id of 0 selects a random question with single=1, and any other id looks up that exact
		// question. This is the only reader that also fills exam_point_id.
		if(qsid.equals(0)){
			String sql = "select * from questions where single =1 ORDER BY RANDOM() limit 1";
			cursor = database.rawQuery(sql, null);
		}else{
			String sql = "select * from questions where id =?";
			cursor = database.rawQuery(sql, new String[]{qsid.toString()});
		}
	   	if (cursor.moveToFirst()) {
	              Integer id = cursor.getInt(cursor.getColumnIndex("id"));
	              Integer category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
	              Integer question_type_id = cursor.getInt(cursor.getColumnIndex("question_type_id"));
	              Integer exam_point_id = cursor.getInt(cursor.getColumnIndex("exam_point_id"));
	              String content = cursor.getString(cursor.getColumnIndex("content"));
	              String answer_ids = cursor.getString(cursor.getColumnIndex("answer_ids"));
	              String analyze = cursor.getString(cursor.getColumnIndex("analyze"));
	              question = new question();
	              question.setId(id);
	              question.setcategory_id(category_id);
	              question.setquestion_type_id(question_type_id);
	              question.setexam_point_id(exam_point_id);
	              question.setcontent(content);
	              question.setanswer_ids(answer_ids);
	              question.setanalyze(analyze);
	          }
	          cursor.close();
	          return question;
	}
    
      public List<Answer> getScrollData(Integer qsID){
    	  // Collects the content of every answer option for the question in the cursor's row
    	  // order; the list is empty if the question has none. It uses the field handle opened in
    	  // the constructor.
    	  Cursor cursor = database.rawQuery("select * from answers where question_id = ? ", new String[] {qsID.toString()});
    	  List<Answer> List = new ArrayList<Answer>();
    	  while(cursor.moveToNext()){
        	 String content = cursor.getString(cursor.getColumnIndex("content"));
        	 Answer Answerlist =new Answer(content);
        	 List.add(Answerlist);
          }
          cursor.close();
          return List;
      }
      
      public List<String> getlistData(Integer cID){
    	  // Picks up to 15 random questions from exactly this category, not from the two-level
    	  // branch. Fewer rows give a shorter list.
    	  Cursor cursor = database.rawQuery("select * from questions where category_id = ? ORDER BY RANDOM() limit 15", 
    			  new String[] {cID.toString()});
    	  Integer content = 0;
    	  //列表中存放的是Integer类型的试题ID
    	  List List = new ArrayList();
    	  while(cursor.moveToNext()){
          	  content = cursor.getInt(cursor.getColumnIndex("id"));
               List.add(content);
          }
          cursor.close();
          return List;
      }
        
      //试题
      public String upData(Integer id, Integer category_id, 
    		Integer question_type_id, String content, 
    		String analyze, String answer_ids,Integer  exam_point_id){
    	  
    	  // Inserts only when no question with this id exists, so re-importing the same data adds
    	  // no duplicate. Every inserted row gets single=1, which is what find(0) filters on. The
    	  // method returns "true" whether or not it inserted.
    	  if (searchCf(id)==0){ 
	           db.execSQL("insert into questions(id,category_id,question_type_id,content" +
		           		",analyze,answer_ids,exam_point_id,single) values(?,?,?,?,?,?,?,1)",
		           new Object[]{id,category_id,question_type_id,content,analyze,answer_ids,exam_point_id});
    	  }
          return "true";
      }
      
      //试题选项
      public String upanswerData(Integer id, Integer question_id, 
      		String content, Integer correct, Integer image_answer,
      		Integer sort){
      	  // The existence check is made against the questions table using question_id, not against
      	  // the answers table. The option is inserted only when that count is 0.
      	  if (searchCf(question_id)==0){ 
	           db.execSQL("insert into answers(id,question_id,content,correct,image_answer" +
		           		",sort) values(?,?,?,?,?,?)",
		           new Object[]{id,question_id,content,correct,image_answer,sort});
      	  }
          return "true";
      }

    public int searchCf(Integer id){
    	Integer counts =0;  
    	SQLiteDatabase database = helper.getReadableDatabase();   	
    	// Returns how many question rows have this id. upData and upanswerData test it against 0.
    	String sql = "select count(*) from questions  where id = ? ";
    	Cursor cursor = database.rawQuery(sql, new String[]{id.toString()}); 
    	cursor.moveToFirst();
    	Long result = cursor.getLong(0);
        counts =(int)(long)result;
    	cursor.close();
    	return counts;
    }
    
    //书签数据
    public String upDatabookmark(Integer cateid, Integer classid, String title,
       Integer qsnum,Integer pageid,String qsarray,
       String time, int mainimg,String wrongid,String pussid,int recLen){
    
    	String mar = "/";
       	 // Turns the zero-based pageid into a one-based position over the total, so pageid 4 and
       	 // qsnum 20 store "5/20" in the qsnum column.
       	 String qsnumstring =Integer.toString(pageid+1)+mar+Integer.toString(qsnum) ;
       	 db.execSQL("insert into bookmark(cateid,classid,title,qsnum,pageid,qsarray,time" +
       		   	",mainimg,wrongid,pussid,recLen) values(?,?,?,?,?,?,?,?,?,?,?)",
            new Object[]{cateid,classid,title,qsnumstring,pageid,qsarray,time,
       			mainimg,wrongid,pussid,recLen});

         return "true";
     }

    public void closeDB() {
      db.close();
    }
    
}
