/*
 * Home screen of the quiz app: it opens the bundled question database, links to three practice
 * screens, the user center and sharing, and shows the user's score and study totals. onCreate
 * registers with App, prepares AssetsDatabaseManager, asks UmengUpdateAgent for updates, records
 * the start time in starTime, and wires the buttons and a right-swipe gesture. Each onResume
 * checks login, reopens mgr to count correct and total answers, and reads the "setting"
 * preferences. Exiting through showTips adds the minutes since starTime to the stored "runtime"
 * and ends the process. mgr is shared by these paths and is closed on leaving for practice, on the
 * next onResume, and at finish or destroy.
 */
package com.renrania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.renrania.adapter.questionAdapter;
import com.renrania.adapter.userAdapter;
import com.renrania.data.AssetsDatabaseManager;
import com.renrania.login.LoginMain;
import com.renrania.login.LoginTab;
import com.renrania.login.user_center;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity implements View.OnTouchListener,GestureDetector.OnGestureListener{
	private questionAdapter mgr;
	protected ImageButton Qpbtnc;
	protected ImageButton titleBtn;
	protected ImageButton kaodianBtn;
	protected ImageButton linian;
	protected TextView Qptext;
	protected int CorrectNum;
	protected int  allNum;
	GestureDetector mGestureDetector;  
	/**
	 * A swipe must cover more than 20 pixels horizontally, and since minVelocity is 0, any nonzero
	 * horizontal speed is enough.
	 */
	private int verticalMinDistance = 20;
	private int minVelocity         = 0;
	/**
	 * Session start as "yyyy-MM-dd HH:mm:ss" text; showTips parses it back, so both ends share
	 * that pattern and the milliseconds are lost.
	 */
	protected String starTime;
	protected String endTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.activity_main);
		App.getInstance().addActivity(this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		    
	    //初始化获取的数据库
		AssetsDatabaseManager.initManager(getApplication()); 	
		//获取管理对象，因为数据库需要通过管理对象才能够获取
		AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();      
	    // Opens the database by file name through the manager; the returned handle is not kept
	    // here.
	    mg.getDatabase("renraniaDD.db");    	       
	    //自动更新方法
	    UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	    //统计用户时间
	    long time=System.currentTimeMillis();	   
	    SimpleDateFormat d1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        
        Date timeStar=new Date(time);   
         
        starTime=d1.format(timeStar);
        //不让友盟捕获未处理的异常
        
        MobclickAgent.setCatchUncaughtExceptions(false);

		// The activity itself is the gesture listener, and of its callbacks only onFling acts.
		mGestureDetector = new GestureDetector(this);  
        LinearLayout viewSnsLayout = (LinearLayout) findViewById(R.id.mainlayout);
        viewSnsLayout.setOnTouchListener(this); 
        
        TextView chengji=(TextView)findViewById(R.id.chengji);
        // Placeholder rank between 30 and 59 percent: Math.random()*30 lies in [0,30), then 30 is
        // added and the result truncated. onResume replaces this text on every path.
        chengji.setText("你打败了"+String.valueOf((int)(30+Math.random()*30))+"%同时做题的童鞋!");
        // Being long-clickable makes the layout consume the down event after onTouch returns false
        // from onDown, so the rest of the gesture still reaches the detector.
        viewSnsLayout.setLongClickable(true);
		TextView title=(TextView)findViewById(R.id.titletext);
		title.setText(R.string.main_title);

		
		Button Qpbtnc=(Button)findViewById(R.id.danti);
		Qpbtnc.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//所在项目左侧箭头保持显示					
				TextView leftline1=(TextView)findViewById(R.id.leftline1);
				leftline1.setVisibility(View.VISIBLE);
				//跳转到单题练习
				Intent intent=new Intent(MainActivity.this,QuestionActivity.class);	
				startActivity(intent);	
				// Closes mgr right after launching practice; onResume opens a fresh one on return.
				mgr.closeDB();
				MobclickAgent.onEvent(MainActivity.this,"singleQus");
			}
		});		

		Button linian=(Button)findViewById(R.id.linian);
		linian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//所在项目左侧箭头保持显示
				TextView leftline2=(TextView)findViewById(R.id.leftline2);
				leftline2.setVisibility(View.VISIBLE);
				Intent intent=new Intent(MainActivity.this,realTab.class);	
		        startActivity(intent);	
		        mgr.closeDB();
		        MobclickAgent.onEvent(MainActivity.this,"tureQus");   
			}
		});
		
		Button kaodianBtn=(Button)findViewById(R.id.kaodian);
		kaodianBtn.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				//所在项目左侧箭头保持显示
				TextView leftline3=(TextView)findViewById(R.id.leftline3);
				leftline3.setVisibility(View.VISIBLE);
				Intent intent=new Intent(MainActivity.this,SpecialList.class);	
		        startActivity(intent);	
		        mgr.closeDB();
				MobclickAgent.onEvent(MainActivity.this,"specialQus");
			}
		});
		
		
		//设置按钮监听程序
		Qpbtnc.setOnTouchListener(this);
   		linian.setOnTouchListener(this);
   		kaodianBtn.setOnTouchListener(this);

		//用户资料按钮程序
		Button settingbtn=(Button) findViewById(R.id.menu);
		settingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MainActivity.this,user_center.class);
				startActivity(intent);	
				MobclickAgent.onEvent(MainActivity.this,"userCenter");
			}
		});	
		ImageView sharebtn=(ImageView) findViewById(R.id.settingBtn);
		sharebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MainActivity.this,share.class);
				startActivity(intent);
				MobclickAgent.onEvent(MainActivity.this,"ShareBtn");
			}
		});



	}
	
	//页面显示时检查登录并刷新成绩和统计
	@Override
	protected void onResume() {
	    super.onResume(); 		   
	    MobclickAgent.onResume(this);
	    
	    //判断用户是否登录的相关代码
		userAdapter userAdapter1=new userAdapter(getBaseContext());	
	    boolean status=userAdapter1.status();    
	    // This only starts the login screen; the score code below still runs for this resume.
	    if(status==false){	
	        Intent intent=new Intent(this,LoginMain.class);	        
	        startActivity(intent);		
	    }
	    
	    //以下是对分数的计算
	    // A database left open by the last visit is closed before a new one is opened.
	    if(mgr!=null){
	      mgr.closeDB();
	    }
	    mgr=new questionAdapter(this);
	    CorrectNum=mgr.findCorrect();
	    allNum=mgr.findAll();
		
		TextView fenshuText=(TextView)findViewById(R.id.fenshu);
		TextView chengji=(TextView)findViewById(R.id.chengji);
		
		if(allNum!=0){
			// Integer math yields a whole percent: 7 correct of 9 gives 700/9 = 77, times 100 is
			// 7700, and rounding then dividing by 100 gives back 77.0, shown as "77.0".
			float accur=(float)(Math.round((CorrectNum*100)/allNum*100))/100;
			String saccur = new DecimalFormat("###,###,###.##").format(accur);   

			fenshuText.setText(saccur+".0");
			// The bands below cover every value from 0 up, so exactly one message is chosen here.
			if(accur<30){				
				chengji.setText("学废！您击败了30%的考友。");

			}else if(accur<50&&accur>=30){	
				chengji.setText("学渣！您已经击败了50%的考友。");

			}else if(accur<80&&accur>=50){	
	    		chengji.setText("学霸！您已经击败了 60%的考友。");
			}else if(accur>=80){         		
				chengji.setText("学神！您已经击败了80%的考友。");
			}

		}else{
			fenshuText.setText("00.0");
		}
		// Overrides the band message when nothing has been answered correctly yet, even if allNum
		// is above 0.
		if(allNum==0||CorrectNum==0){	
			chengji.setText("您还没有分数，去做单题练习吧！");
		}
		
		SharedPreferences mySharedPreferences= getSharedPreferences("setting", Activity.MODE_PRIVATE);
		// Total study minutes, stored as text by showTips; "0" until the first exit through it.
		String runtime= mySharedPreferences.getString("runtime", "0");		
		TextView keshi=(TextView)findViewById(R.id.keshi);
		keshi.setText(runtime);
		int finishpage= mySharedPreferences.getInt("finishpage", 0);
		TextView shijuan=(TextView)findViewById(R.id.shijuan);
		shijuan.setText(Integer.toString(finishpage));

	}
	
	//页面不显示时通知友盟统计
	@Override
	public void onPause() {
	    super.onPause();    
	    MobclickAgent.onPause(this);
	}
	
	//重写的退出程序,屏蔽掉了后退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press opens the exit dialog; repeats from a held key are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showTips();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    boolean Isfinish =true;
	    // register opens LoginTab, and action_settings opens the same exit dialog as back; any
	    // other item goes to the default handler.
	    if (id == R.id.register) {


				Intent intent = new Intent();
				intent.setClass(MainActivity.this, LoginTab.class);
				startActivity(intent);



	    } else if (id == R.id.action_settings) {
	    	showTips();
	    } else {
	        Isfinish = super.onOptionsItemSelected(item);

	    }


	    return Isfinish;
	}
	
	//退出提示程序
	private void showTips(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.Remind)).setMessage(getString(R.string.AskOut)).
				setPositiveButton(getString(R.string.Submit), new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
	
		    	// Exit time is formatted and then parsed with the same pattern as starTime, so
		    	// both times have second precision.
		    	long time=System.currentTimeMillis();
		    	SimpleDateFormat d1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        
		        Date timeStar=new Date(time);  
		        
		        endTime=d1.format(timeStar);
		                
				try {
					Date d1b = d1.parse(starTime);    
		            Date d2b = d1.parse(endTime);    
		               
		            //毫秒ms    
		            long diff = d2b.getTime() - d1b.getTime();    
		            // Whole minutes, with the remainder dropped: 150000 ms gives 2.
		            long diff2 = diff / (1000 * 60);
		            System.out.println("课时" + diff+"毫秒"+diff2+"分钟");
		               
					SharedPreferences mySharedPreferences= getSharedPreferences("setting", Activity.MODE_PRIVATE);
					String runtime= mySharedPreferences.getString("runtime", "0");
					
					// Adds to the saved total; a non-numeric stored value throws, and the empty
					// catch then leaves the total unchanged while the exit still goes ahead.
					long runalltime=Long.parseLong(runtime);
					runalltime=runalltime+diff2;
					System.out.println("课时"+runalltime);
					
					SharedPreferences.Editor editor= mySharedPreferences.edit();//获取编辑器
					editor.putString("runtime", Long.toString(runalltime));

					editor.commit();//提交修改
		                                      
				} catch (Exception ex) {
				}		
				// Brings up the home screen and then ends this whole process, which is why the new
				// runtime is committed before this point.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
				android.os.Process.killProcess(android.os.Process.myPid());
		     } }).setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int whichButton) {
		         }
		     }).create();
		alertDialog.show();
	}
	
	
	//手势控制
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  
    	boolean isrun=false;
        // A left swipe matches this branch and does nothing, so the method returns false for it.
        if(e1.getX()-e2.getX()>verticalMinDistance && Math.abs(velocityX)>minVelocity) {  
        	
        }else if(e2.getX()-e1.getX()>verticalMinDistance && Math.abs(velocityX)>minVelocity) { 
        	//向右滑动跳转到用户中心
        	Intent intent=new Intent(MainActivity.this,user_center.class);	
    		startActivity(intent);
    		isrun=true;
    		MobclickAgent.onEvent(MainActivity.this,"userCenter");
        } 

        return isrun;     
    }  
 
    /**
     * Every touch on the layout and the three buttons passes through here; the detector's result
     * tells the view whether the event was consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {  
        return mGestureDetector.onTouchEvent(event);  
    }  
 
    public boolean onDown(MotionEvent e) {  
        return false;  
    }  
  
    public void onLongPress(MotionEvent e) {  
    }  
 
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
            float distanceY) {  
        return false;  
    }  
 
    public void onShowPress(MotionEvent e) {  
    }   

    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
	/*
	   * 当activity结束的时候 关闭数据库
	   */
	  @Override  
	  public void finish() {    
	    // Closing in finish as well as in onDestroy releases mgr as soon as the activity is asked
	    // to end.
	    super.finish();    
	    // 关闭数据库  
	    close();    
	  }    
	  
	  @Override    
	  protected void onDestroy() {      
	    super.onDestroy();     
	    // 关闭数据库    
	    close();    
	  }    
	    
	  /*
	   * 关闭数据库 单题表
	   */
	  public void close(){    
	    if(mgr!=null){    
	      mgr.closeDB();    
	    }    
	  }


}
