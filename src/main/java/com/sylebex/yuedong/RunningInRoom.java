/*
 * Runs an indoor run screen that combines a bundled HTML page, a step-counting helper and a
 * chronometer. onCreate loads the page and builds the NewSteps helper from the web view and the
 * distance text view. The play button then alternates between two branches. One starts the timer
 * and starts and binds the step service; the other stops the timer, then unbinds and stops the
 * service. The back image posts the cached distance and the elapsed seconds on a worker thread. It
 * then returns result Global.RUNINROMM, which RunningMap's onActivityResult uses to close the map
 * screen too.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.Http.DomainCross;

import java.util.ArrayList;
import java.util.List;

import name.bagi.levente.pedometer.PedometerSettings;
import name.bagi.levente.pedometer.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import tool.NewSteps;

@SuppressLint("NewApi")
public class RunningInRoom extends Activity implements View.OnClickListener{

	/* UI变量区 */
	private SylebexWebView wb;
	
	private FrameLayout root_wb= null;
	
	/**
	 * True from a start tap until the next tap on the same button; it chooses which branch of the
	 * ImageButton01 case runs.
	 */
	private boolean IS_START= false;
	
	private ImageButton Start_running = null;
	
	private Utils mUtils;
	private SharedPreferences mSettings;
	private PedometerSettings mPedometerSettings;
	private Chronometer timer;
	
	private ImageView goback;
	private NewSteps steps;
	//UI变量end
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_room);
		
		// Set up with this activity in onCreate, before the back handler's worker thread reads
		// "room_km" through CacheTool.getCache.
		CacheTool.setup(RunningInRoom.this);
		
		wb= (SylebexWebView) findViewById(R.id.login_wb);
		root_wb = (FrameLayout)findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);
		wb.animationDirect=0;
		wb.loadUrl("file:///android_asset/run_in_room.html");
		
		km_to_begin=(TextView) findViewById(R.id.km_to_begin);
		
		// The helper is given the web view and the km text view; its values are reset once per
		// screen creation, not on each start tap.
		steps=new NewSteps(RunningInRoom.this, wb, km_to_begin);
		steps.resetValues();
		
		mUtils = Utils.getInstance();
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        mPedometerSettings = new PedometerSettings(mSettings);
        
        Start_running=(ImageButton)findViewById(R.id.ImageButton01);
        Start_running.setOnClickListener(this);
        
        goback=(ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        
        timer= (Chronometer) findViewById(R.id.timer_in_room);
        // Setting the base to now makes the chronometer read zero before the first start; the
        // start branch resets the base again.
        timer.setBase(SystemClock.elapsedRealtime());
	
	}

	/**
	 * Field initializers run before onCreate, so this client already exists when it is assigned to
	 * the web view; it only delegates to SylebexWebClient.
	 */
	SylebexWebClient  wb_client= new SylebexWebClient(this){
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
			return super.shouldOverrideUrlLoading(view, url);
		}
	};
		
		
		
    @Override
    public void onResume() {
        // Re-reads the "speak" preference, defaulting to true, every time the screen returns to
        // the foreground.
        mUtils.setSpeak(mSettings.getBoolean("speak", true));
        mPedometerSettings.clearServiceRunning();
        super.onResume();
    }
 

    @Override
    public void onPause() {
        System.gc();
        // Every pause stops the step service without unbinding it and without changing IS_START or
        // the chronometer.
        steps.stopStepService();
        super.onPause();
    }
	private TextView km_to_begin;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			Toast.makeText(this, "正在保存数据...", 10000).show();
			// Whole seconds since the timer base, truncated by long division: 95,400 ms gives
			// "95". Stopping does not move the base, so time after a stop is still counted.
			final String time= String.valueOf((SystemClock.elapsedRealtime()-timer.getBase())/1000);
			Log.i("saveData", time);
				// The upload runs on a new thread; finishing is posted back with runOnUiThread
				// once DomainCross.send returns.
				new Thread(
						new Runnable() {
					
							@Override
							public void run() {
								List<NameValuePair> PostData = new ArrayList<NameValuePair>();
								// The distance is read from the cache key "room_km", not from the
								// step helper object.
								PostData.add(new BasicNameValuePair("km",CacheTool.getCache("room_km")));
								PostData.add(new BasicNameValuePair("time",time));
								DomainCross.send(Global.static_url+"/my_run_save.php", PostData);
								
								RunningInRoom.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Intent intent=new Intent();
										// RunningMap matches this result code in onActivityResult
										// and finishes itself, so both screens close together.
										RunningInRoom.this.setResult(Global.RUNINROMM, intent);
										RunningInRoom.this.finish();
									}
								});
							}
						}
				).start();
			
			break;
		case R.id.ImageButton01:
			if (!IS_START) {
				timer.setBase(SystemClock.elapsedRealtime());
				Start_running.setImageResource(R.drawable.running_pause);
				IS_START = true;
				// The service-running flag is cleared before the service is started, as onResume
				// also does.
				mPedometerSettings.clearServiceRunning();
				timer.start();
				// The service is started first and then bound; the stop branch reverses this,
				// unbinding before stopping.
				steps.startStepService();
				steps.bindStepService();
				Toast.makeText(this, "开始记步啦...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "停止记步啦...", Toast.LENGTH_SHORT).show();
				Start_running.setImageResource(R.drawable.running_play);
				IS_START = false;
				timer.stop();
				steps.unbindStepService();
				steps.stopStepService();
			}
			break;

		}
	}
}
