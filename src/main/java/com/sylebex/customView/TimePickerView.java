/*
 * Builds a date-and-time picker with one wheel per field named in a SimpleDateFormat pattern, plus
 * a title that tracks the choice. Callers use the three-argument constructor, which stores the
 * pattern and inflates the layout, then setDate, which loads the fields from a time in
 * milliseconds and builds the wheels. Wheel listeners write the picked index into mYear, mMonth,
 * mDay, mHour and mMinute and post messages to mHandler. The handler redraws the title,
 * repositions the wheels or rebuilds the day wheel for the month, and getCalendar and getTime_Str
 * read the choice back.
 */
package com.sylebex.customView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylebex.yuedong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器View
 */
public class TimePickerView extends LinearLayout {
	public static final String PICKED_TIME_EXT = "picked_time";
    private transient Activity mContext;
    /**
     * Year wheel index 0 is 2013 and the list runs through 2100, 88 entries.
     */
    private final int START_YEAR=2013,END_YEAR = 2100;    
    private transient WheelView mWheelYear, mWheelMonth, mWheelHour, mWheelMinute;
    private transient WheelView mWheelDay;
    private transient TextView mPickerTitle;
    private transient Calendar mCalendar;
    /**
     * mMonth starts at -1 so the handler skips day rebuilding until setDate supplies a month;
     * months are 0-based like Calendar.MONTH, days 1-based.
     */
    private transient int mYear,mMonth = -1,mDay,mHour,mMinute;
    private transient LinearLayout wheelview_layout;
    private transient String Format_type;
    /**
     * The three message codes are distinct and select the cases in mHandler.
     */
    private static final int UPDATE_TITLE_MSG = 273 , UPDATE_WHEEL = 0x112 , UPDATE_UpdateDay_MSG = 0x113 ;
    private transient int mDefaultDayWhellIndex = 0;
    
    public TimePickerView(Context context,AttributeSet attrs)
    {
    	// This path neither inflates the layout nor sets Format_type; only the three-argument
    	// constructor runs Init.
    	super(context);
    }
    
	public TimePickerView(Activity context) {
		this(context,null);
	}
	
	 public TimePickerView(Activity context,String Format,AttributeSet attrs) {
		this(context,null);
	 
		// A null pattern falls back to yyyy-MM-dd HH:mm, which yields all five wheels.
		if(Format!=null){
			Format_type = Format;
		}else
		{
			Format_type = "yyyy-MM-dd HH:mm";
		}
		mContext = context;
		Init();
	}
	
	protected void Init()
	{
		// getContext is cast to Activity, so the view must be built with an Activity context.
		mContext = (Activity) getContext();
        LayoutInflater.from(mContext).inflate(com.sylebex.yuedong.R.layout.ai_time_picker_dialog_ui_layout, this);
        mPickerTitle = (TextView) findViewById(com.sylebex.yuedong.R.id.picker_title);
        wheelview_layout = (LinearLayout)findViewById(com.sylebex.yuedong.R.id.wheelview_layout);
	}
	
	
	public void setWheelViews()
	{	
		 // Width 0 with weight 1 splits the row evenly between however many wheels are added.
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
	                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);		 
		 
	        // Tokens are matched by indexOf and are case sensitive, so MM adds the month wheel and
	        // mm the minute wheel; each call adds new wheels to wheelview_layout.
	        if(Format_type.indexOf("yyyy")!=-1)
	        {
	        mWheelYear = new WheelView(mContext);
	        mWheelYear.setLayoutParams(lp);
	        mWheelYear.setOnSelectListener(mYearListener);
	        mWheelYear.setData(getYearData());
	        wheelview_layout.addView(mWheelYear);
		    }
		 	        
	         if(Format_type.indexOf("MM")!=-1)
	    		{
	             mWheelMonth = new WheelView(mContext);
	             mWheelMonth.setLayoutParams(lp);
	             mWheelMonth.setOnSelectListener(mMonthListener);
	             mWheelMonth.setData(getMonthData());
	             wheelview_layout.addView(mWheelMonth);
	    		}
	        
	        if(Format_type.indexOf("dd")!=-1)
	    		{
	    		 	mWheelDay = new WheelView(mContext);
	    		 	mWheelDay.setLayoutParams(lp);
	    		 	mWheelDay.setOnSelectListener(mDayListener);
	    		 	// The first day count comes from mCalendar, so setDate must have set it before
	    		 	// this runs.
	    		 	mWheelDay.setData(getDayData(mCalendar.getActualMaximum(Calendar.DATE)));
	    	        wheelview_layout.addView(mWheelDay);
	    		}

	        // Either hh or HH gives the same 0 to 23 hour wheel.
	        if(Format_type.indexOf("hh")!=-1||Format_type.indexOf("HH")!=-1)
	    		{
	    		 	mWheelHour = new WheelView(mContext);
	    		 	mWheelHour.setLayoutParams(lp);
	    		 	mWheelHour.setOnSelectListener(mHourListener);
	    		 	mWheelHour.setData(getHourData());
	    	        wheelview_layout.addView(mWheelHour);
	    		}
	        
	        if(Format_type.indexOf("mm")!=-1)
	    		{
	    		 	mWheelMinute = new WheelView(mContext);
	    		 	mWheelMinute.setLayoutParams(lp);
	    		 	mWheelMinute.setOnSelectListener(mMinuteListener);
	    		 	mWheelMinute.setData(getMinuteData());
	    	        wheelview_layout.addView(mWheelMinute);
	    		}		     
	}	
    
    /**
     * This rebuilds the day wheel for the new month of the picked year. For example, if 31 is
     * selected and the month changes to one with 30 days, the wheel and mDay go back to index
     * mDefaultDayWhellIndex, which is day 1.
     */
    private void updateDay(int Month)
    {
    	if (mWheelDay != null) {
    		    Calendar calendar = Calendar.getInstance();
		        // start from the 1st so setting the month cannot roll over into the next one
		        calendar.set(Calendar.DAY_OF_MONTH, 1);
		        calendar.set(Calendar.YEAR, mYear);
		        calendar.set(Calendar.MONTH , Month);
		        // For example, year 2016 with Month 1 gives 29 days.
		        int dayOfmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);		      	  
		        mWheelDay.resetData(getDayData(dayOfmonth));
		        if (mDay > dayOfmonth) {
		        	mWheelDay.setDefault(mDefaultDayWhellIndex);
		        	mDay = mDefaultDayWhellIndex + 1;
		        } else {
		        	// A day that still fits keeps its place at index mDay - 1.
		        	mWheelDay.setDefault(mDay - 1);
		        }
    	   }
    }
    
    public void setDate(long date)
    {
    	 // mCalendar is replaced on every call and is the instance that getCalendar later changes
    	 // and returns.
    	 mCalendar = Calendar.getInstance(Locale.CHINA);
         mCalendar.setTimeInMillis(date);
         mYear = mCalendar.get(Calendar.YEAR);
         mMonth = mCalendar.get(Calendar.MONTH);
         mDay = mCalendar.get(Calendar.DATE);
         mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
         mMinute = mCalendar.get(Calendar.MINUTE);
         // The title and wheel updates are posted, not run, so when setDate is called on the
         // thread that created the Handler they are handled after setWheelViews below has created
         // the wheels.
         mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
         mHandler.sendEmptyMessage(UPDATE_WHEEL);
         setWheelViews();
    }
    
    private void updateTitle() {
        // Calendar months are 0-based, so mMonth 0 is shown as month 1 in the picker_title format.
        mPickerTitle.setText(mContext.getString(com.sylebex.yuedong.R.string.picker_title, mYear, (mMonth + 1),
                mDay,mHour,mMinute));
    }
    
    private void updateWheel() {	
    	// Only wheels the pattern created exist, so each one is checked for null; the year index
    	// is mYear - START_YEAR, e.g. 2020 gives 7.
    	if (mWheelYear != null)
         mWheelYear.setDefault(mYear - START_YEAR);
        
        if(mWheelMonth != null)
         mWheelMonth.setDefault(mMonth);
        
        if(mWheelDay != null)
         mWheelDay.setDefault(mDay - 1);
         
        if(mWheelHour != null)
         mWheelHour.setDefault(mHour);
        
        if(mWheelMinute!= null)
        mWheelMinute.setDefault(mMinute);        
    }
    
    private WheelView.OnSelectListener mYearListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
        	// The wheel index maps back to a year. For example, id 3 gives 2016. February's length
        	// may differ, so the day wheel is rebuilt too.
        	mYear = START_YEAR + id;
        	mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        	mHandler.sendEmptyMessage(UPDATE_UpdateDay_MSG);
        }
        
        @Override
        public void selecting(int id, String text) {
            
        }
    };
    
    private WheelView.OnSelectListener mMonthListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
        	// The month wheel index is used as is, since it is 0-based like Calendar.MONTH; the
        	// day wheel is then rebuilt for the new month length.
        	mMonth = id ;
        	mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        	mHandler.sendEmptyMessage(UPDATE_UpdateDay_MSG);
        }
        
        @Override
        public void selecting(int id, String text) {
            
        }
    };
    
    private WheelView.OnSelectListener mDayListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
        	// Day wheel index 0 is day 1.
        	mDay = id + 1;
        	mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }
        
        @Override
        public void selecting(int id, String text) {
            
        }
    };

    private WheelView.OnSelectListener mHourListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
        	// Hour and minute indices equal their values, 0 to 23 and 0 to 59.
        	mHour =  id ;
        	mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }
        
        @Override
        public void selecting(int id, String text) {
            
        }
    };
    
    private WheelView.OnSelectListener mMinuteListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
        	mMinute =  id ;
        	mHandler.sendEmptyMessage(UPDATE_TITLE_MSG);
        }
        
        @Override
        public void selecting(int id, String text) {
            
        }
    };
                
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TITLE_MSG:
                    updateTitle();
                    break;
                case UPDATE_WHEEL:
                    updateWheel();
                    break;
                case UPDATE_UpdateDay_MSG:
                    // This is skipped while mMonth is still -1, before any date has been set.
                    if(mMonth != -1){
                        updateDay(mMonth);
                    }
                    break;
                default:
                    break;
            }
        }
    };      
    
     /**
      * Each list position matches the index the listeners and updateWheel use; entries carry the
      * 年, 月, 日, 点 and 分 suffixes.
      */
     private ArrayList<String> getYearData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = START_YEAR; i <= END_YEAR; i++) {
            list.add(i + "年");
        }
        return list;
    }
    
    private ArrayList<String> getMonthData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            list.add(i + "月");
        }
        return list;
    }
    
    private ArrayList<String> getDayData(int endDay) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= endDay; i++) {
            list.add(i + "日");
        }
        return list;
    }
    
    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            list.add(i + "点");
        }
        return list;
    }

    private ArrayList<String> getMinuteData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            list.add(i + "分");
        }
        return list;
    }
            
    public Calendar getCalendar()
    {
    	// Writes the picked fields into mCalendar and returns that same instance, so later picks
    	// change a Calendar a caller still holds. Seconds and milliseconds stay as given to
    	// setDate, and setDate must run first.
    	mCalendar.set(Calendar.YEAR, mYear);
    	mCalendar.set(Calendar.MONTH, mMonth);
    	mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
    	mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
    	mCalendar.set(Calendar.MINUTE, mMinute);
    	return mCalendar;
    }

public String getTime_Str(String FormatType){		
	String formattedDate = "";
		Calendar c = getCalendar();
		// The pattern given here is independent of Format_type; for example, yyyy-MM-dd keeps only
		// the date part and drops the hour and minute, formatted in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(FormatType);
		formattedDate = sdf.format(c.getTime());
		return formattedDate;
}

}
