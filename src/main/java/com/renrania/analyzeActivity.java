/*
 * Shows one question with its options, correct answer and explanation, and moves between questions
 * by launching a new copy of itself with a different pageID. The question list is read as JSON
 * from the ZXqslist shared preferences. When the intent's action is 1, pageID indexes that list
 * directly; for any other action it indexes a comma-separated list of list indices passed as
 * wrongid. All HTML is rendered through NetworkImageGetter, which hands back an empty drawable at
 * once and lets LoadImage download the image, scale it to the screen width and reset every text
 * view. Paging works through the next and previous buttons or through horizontal flings, and going
 * back returns to TheReport with tNum and wrongid.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renrania.adapter.userAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class analyzeActivity extends Activity implements OnTouchListener, OnGestureListener {
	//进行手势检测 
	GestureDetector mGestureDetector;
	//手指移动的距离  
    private int verticalMinDistance = 200;  
    //移动的速度
    private int minVelocity = 50;  
	private TextView contents;
	private TextView answerA;
	private TextView answerB;
	private TextView answerC;
	private TextView answerD;
	private TextView jx_content;
	/**
	 * Position of this page: an index into questionArray when action is 1, and an index into
	 * wrongArray otherwise.
	 */
	int pageID = 0;
	int type_id;
	int jyid;
	ScrollView scrollView1;
	/**
	 * Screen width divided by 480, used to scale downloaded images; on a 720-pixel-wide screen it
	 * is 1.5.
	 */
	float pifloat;
	// 屏幕宽度（像素）  
    int pmwidth;
	JSONArray questionArray;
	String[] wrongArray;
	String wrongid;
	String response;
	String answer_ids;
	/**
	 * 1 pages through the whole JSON list; 0 pages through wrongid, and only 0 makes arraynum take
	 * snum.
	 */
	int action;
	int tNum;
	int snum;
	/**
	 * Page count: the JSON list length, replaced by snum when action is 0. It stays 0 if parsing
	 * fails before it is set.
	 */
	int arraynum=0;
	/**
	 * Index in questionArray of the question shown on this page.
	 */
	int Sid;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.analyze_view);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
    	Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(analyzeActivity.this, TheReport.class);
				Bundle bundleSimple = new Bundle(); 				
				bundleSimple.putInt("tNum", tNum);
				bundleSimple.putString("wrongid", wrongid);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.titletext);
	    //设置标题栏设置按钮
	    ImageView settingBtn = (ImageView) findViewById(R.id.settingBtn);
	    settingBtn.setVisibility(View.INVISIBLE);
        // 获得手机分辨率（像素）  
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pmwidth = dm.widthPixels; 
        // The float literal matters: with an integer 480, a 720-pixel screen would yield 1 instead
        // of 1.5.
        pifloat = pmwidth/480f;
        //获取页面参数	    
		Bundle bunde = this.getIntent().getExtras();			
		action = bunde.getInt("action");
		tNum = bunde.getInt("tNum");
		pageID = bunde.getInt("pageID");
		//判断类型
		if(action==1){
			title.setText("全部解析");
			// Pages map one to one onto list items, so page 3 shows item 3.
			Sid = pageID;
		}else{
			wrongid = bunde.getString("wrongid");
	        // For example, wrongid "2,5,9" gives snum 3, and page 1 shows list item 5.
	        wrongArray=wrongid.split(",");
	        snum=wrongArray.length;
			title.setText("错题解析");
			Sid = Integer.parseInt(wrongArray[pageID]);
		}
		//自定义文件中读取
        SharedPreferences sharedPreferences=getSharedPreferences("ZXqslist",MODE_PRIVATE);
     	// If nothing is stored, the empty default fails to parse as JSON; the catch below only
     	// logs this, so the question views keep whatever the layout defines.
     	String response=sharedPreferences.getString("response","");
        try {
        	//转为JSON         
            questionArray = new JSONObject(response).getJSONArray("list");
            //取出第Sid个题目对象
            JSONObject questionObj=questionArray.getJSONObject(Sid);
            arraynum = questionArray.length();
            contents = (TextView) this.findViewById(R.id.qs_content);
            NetworkImageGetter imageGetter = new NetworkImageGetter();
            // Each image tag in the HTML calls the image getter, which starts a separate download
            // for that image.
            Spanned spanned = Html.fromHtml(questionObj.getString("content"), imageGetter, null); 
            contents.setText(spanned);        
    		type_id = questionObj.getInt("question_type_id");
    		jyid = questionObj.getInt("exam_point_id");
            TextView questiontype = (TextView) findViewById(R.id.viewsingle);
            // Only type id 1 is labelled single choice; every other id is labelled multiple
            // choice.
            if(type_id==1){
            	questiontype.setText("单选题");
            }else{
            	questiontype.setText("多选题");
            }
    		answer_ids =questionObj.getString("answer_ids");
            String tmpanswer = questionObj.getString("answers");
            JSONArray answerArray =  new JSONArray(tmpanswer);
            //for循环表示把所有的ABCD赋值给一个字符串数组。
            String[] ans={"","","",""};
            // Answers fill the A to D slots in the order they appear in the JSON. A slot without
            // an answer stays empty.
            for(int i=0;i<answerArray.length()&&i<4;i++){
            	JSONObject answerObj =(JSONObject) answerArray.opt(i);
            	ans[i]=answerObj.getString("content");
            }
            answerA = (TextView) this.findViewById(R.id.answerA);
            Spanned spanA = Html.fromHtml(ans[0], imageGetter, null); 
            answerA.setText(spanA);
            answerB = (TextView) this.findViewById(R.id.answerB);
            Spanned spanB = Html.fromHtml(ans[1], imageGetter, null); 
            answerB.setText(spanB);
            answerC = (TextView) this.findViewById(R.id.answerC);
            Spanned spanC = Html.fromHtml(ans[2], imageGetter, null); 
            answerC.setText(spanC);
            answerD = (TextView) this.findViewById(R.id.answerD);
            Spanned spanD = Html.fromHtml(ans[3], imageGetter, null); 
            answerD.setText(spanD);
            Button rightas = (Button) findViewById(R.id.rightas);
            // The answer ids string is shown unchanged as the button label.
            rightas.setText(questionObj.getString("answer_ids"));
            rightas.setVisibility(View.VISIBLE);
            ImageButton jiexi = (ImageButton) findViewById(R.id.jiexi);
            jiexi.setVisibility(View.VISIBLE);
            jx_content = (TextView) this.findViewById(R.id.jx_content);
            Spanned spanjx = Html.fromHtml(questionObj.getString("analyze"), imageGetter, null);
            jx_content.setText(spanjx);
            jx_content.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
			e.printStackTrace();
        }
        //显示题数
        TextView qsnum = (TextView) findViewById(R.id.qsnum);
        // Pages are numbered from one for display, so pageID 0 of 10 reads "1/10".
        int nowid = pageID+1;
        // In the wrong-question list the total is the number of ids in wrongid, not the full list
        // length.
        if(action==0){
        	arraynum = snum;
        }
        qsnum.setText(Integer.toString(nowid)+ "/" +Integer.toString(arraynum));        
        //设置下一页按钮
        TextView nextbtn = (TextView) findViewById(R.id.nextbtn);
        // On the last page the next button is hidden, and no listener is attached to it.
        if(pageID==arraynum-1){
        	nextbtn.setVisibility(View.INVISIBLE);
        }else{
        	nextbtn.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// This activity is not finished, so each step leaves the earlier pages on the
	            	// back stack, while back always opens TheReport.
	            	Intent intent = new Intent(analyzeActivity.this, analyzeActivity.class);
	            	Bundle bundleSimple = new Bundle(); 				
	            	bundleSimple.putInt("action", action);
	            	bundleSimple.putInt("tNum", tNum);
					bundleSimple.putString("wrongid", wrongid);
	            	bundleSimple.putInt("pageID", pageID+1);
	            	intent.putExtras(bundleSimple);
					startActivity(intent);
					// Must come right after startActivity to replace the default transition with
					// the slide animation.
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	            }  
	        });
        }
        //上一页按钮
        TextView prevbtn = (TextView) findViewById(R.id.prevbtn);
        if(pageID==0){
        	prevbtn.setVisibility(View.INVISIBLE);
        }else{
        	prevbtn.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Intent intent = new Intent(analyzeActivity.this, analyzeActivity.class);
	            	Bundle bundleSimple = new Bundle(); 				
	            	bundleSimple.putInt("action", action);
	            	bundleSimple.putInt("tNum", tNum);
					bundleSimple.putString("wrongid", wrongid);					
	            	bundleSimple.putInt("pageID", pageID-1);
	            	intent.putExtras(bundleSimple);
					startActivity(intent);
	            }  
	        });
        }
        //解读按钮设置
        ImageButton jyBtn = (ImageButton) findViewById(R.id.jyBtn);
		jyBtn.setVisibility(View.VISIBLE);
		jyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean userlevelValue;
				// The result picks between opening the handout for jyid and opening the purchase
				// screen; the video button below uses the same check.
				userlevelValue = userAdapter.userlevel();
				if(userlevelValue){
					Intent intent = new Intent(analyzeActivity.this,Handout.class);
				    Bundle bundleSimple = new Bundle(); 
				    bundleSimple.putInt("jyid", jyid);
				    intent.putExtras(bundleSimple);
				    analyzeActivity.this.startActivity(intent);
				    MobclickAgent.onEvent(analyzeActivity.this, "Handout");//友盟统计
				}else{
					Intent intent = new Intent(analyzeActivity.this, UserBuy.class);
		        	startActivity(intent);
		        	MobclickAgent.onEvent(analyzeActivity.this, "buypage");//友盟统计
				}
			}
		});
		//视频按钮设置
		ImageButton spBtn = (ImageButton) findViewById(R.id.spBtn);
		spBtn.setVisibility(View.VISIBLE);
		spBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean userlevelValue;
				userlevelValue = userAdapter.userlevel();
				if(userlevelValue){
					Intent intent = new Intent(analyzeActivity.this,VideoView.class);
		        	Bundle bundleSimple = new Bundle(); 
		        	bundleSimple.putInt("jyid", jyid);
		        	intent.putExtras(bundleSimple);
		            analyzeActivity.this.startActivity(intent);
		            MobclickAgent.onEvent(analyzeActivity.this, "kdVideo");//友盟统计
				}else{
					Intent intent = new Intent(analyzeActivity.this, UserBuy.class);
		        	startActivity(intent);
		        	MobclickAgent.onEvent(analyzeActivity.this, "buypage");//友盟统计
				}
			}
		});
        //设置手势监听
        mGestureDetector = new GestureDetector(this);
        LinearLayout viewSnsLayout = (LinearLayout) findViewById(R.id.almainlayout);
        viewSnsLayout.setOnTouchListener(this);
        // Making the layout long-clickable makes it accept the down event, so it keeps receiving
        // the rest of the touch and the detector sees the whole fling.
        viewSnsLayout.setLongClickable(true);
        scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
        scrollView1.setOnTouchListener(this);
    }
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ba = false;
		//切换Activity  
		//向右向左为velocityX, 向上向下为velocityY
        if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) { 
        	// arraynum-1 is the last index. For example, with 10 questions pages 0 to 8 advance,
        	// and page 9 shows the toast.
        	if(pageID<arraynum-1){
        		Intent intent = new Intent(analyzeActivity.this, analyzeActivity.class);
            	Bundle bundleSimple = new Bundle(); 				
            	bundleSimple.putInt("action", action);
            	bundleSimple.putInt("tNum", tNum);
				bundleSimple.putString("wrongid", wrongid);
            	bundleSimple.putInt("pageID", pageID+1);
            	intent.putExtras(bundleSimple);
    			startActivity(intent);
    			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        	}else{
        		Toast.makeText(this, "已到最后一页", Toast.LENGTH_SHORT).show();
        	}
        	// The fling counts as handled even on the last page, where only the toast appears.
        	ba = true;  
        } else if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) { 
        	if(pageID==0){
        		Toast.makeText(this, "已到第一页", Toast.LENGTH_SHORT).show();
        	}else{
        		Intent intent = new Intent(this, analyzeActivity.class);
            	Bundle bundleSimple = new Bundle(); 				
            	bundleSimple.putInt("action", action);
            	bundleSimple.putInt("tNum", tNum);
				bundleSimple.putString("wrongid", wrongid);
            	bundleSimple.putInt("pageID", pageID-1);
            	intent.putExtras(bundleSimple);
    			startActivity(intent);
    			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        	}
        	ba = true;  
        }
		// false leaves the event to the view, so a vertical drag in the scroll view still scrolls.
		return ba;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Not consuming the down event leaves the views to handle the start of each gesture
		// themselves.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
    public boolean onTouch(View v, MotionEvent event) {  
        // The detector's result is returned as is; false lets the view's own touch handling run as
        // well.
        return mGestureDetector.onTouchEvent(event);  
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes back to TheReport with the same tNum and wrongid this page received, then finishes
		// this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(analyzeActivity.this, TheReport.class);
			Bundle bundleSimple = new Bundle(); 				
			bundleSimple.putInt("tNum", tNum);
			bundleSimple.putString("wrongid", wrongid);
			intent.putExtras(bundleSimple);
			startActivity(intent);
			finish();
		}
		return false;
	}
	/**
	 * Downloads one image on a background thread, then fills the placeholder drawable that
	 * NetworkImageGetter returned, on the main thread.
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap>
    {  
        private LevelListDrawable mDrawable;  
   
        @Override  
        protected Bitmap doInBackground(Object... params) {  
            // params must hold the source URL string followed by the placeholder
            // LevelListDrawable, in that order, as NetworkImageGetter passes them.
            String source = (String) params[0];  
            mDrawable = (LevelListDrawable) params[1];  
            InputStream is;  
            try {  
                is = new URL(source).openStream();  
                // decodeStream returns null for data it cannot decode, which onPostExecute treats
                // the same as a failed download.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;  
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
            } catch (MalformedURLException e) {  
                e.printStackTrace();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
               
            // Any failure returns null, so the placeholder stays empty and no text is reset.
            return null;  
        }  
           
        @Override  
        protected void onPostExecute(Bitmap bitmap) {  
            if (bitmap != null)  
            {  
                BitmapDrawable d = new BitmapDrawable(bitmap);  
                // The placeholder starts with no levels and draws nothing; level 1 gets the bitmap
                // and is selected below.
                mDrawable.addLevel(1, 1, d);  
                // A 100x40 image on a 720-pixel screen, where pifloat is 1.5, gets bounds of
                // 150x60.
                int Bwidth = (int) Math.floor(bitmap.getWidth()*pifloat);
                int Bheight = (int) Math.floor(bitmap.getHeight()*pifloat);
                mDrawable.setBounds(0, 0, Bwidth, Bheight);  
                mDrawable.setLevel(1);  
                // 重新设置文本以刷新TextView  
                CharSequence t = contents.getText();  
                contents.setText(t);
                //画面有几个Textview，以下每个都要设置。
                CharSequence aa = answerA.getText();  
                answerA.setText(aa);
                CharSequence ab = answerB.getText();  
                answerB.setText(ab);
                CharSequence ac = answerC.getText();  
                answerC.setText(ac);
                CharSequence ad = answerD.getText();  
                answerD.setText(ad);
                CharSequence jx = jx_content.getText();  
                jx_content.setText(jx);
            }  
        }       
    }  
   
    private final class NetworkImageGetter implements ImageGetter { 
    	@Override
    	public Drawable getDrawable(String source) {  
    		// A source with no "http" in it gets a fixed site base prepended; a source containing
    		// "http" anywhere is used unchanged.
    		if(!source.contains("http")){
    			source = "http://www.quizsite.example/"+source;
    		}
            // The empty drawable is returned at once so Html.fromHtml can finish; LoadImage fills
            // it in later.
            LevelListDrawable d = new LevelListDrawable();  
               
            new LoadImage().execute(source, d);
               
            return d;  
    	}  
    }
}
