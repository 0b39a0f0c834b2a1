/*
 * Wraps Google Analytics for the app. It creates one Tracker per TrackerName on demand from XML
 * configuration resources and sends screen views and events through APP_TRACKER. The device id
 * read once in the constructor becomes the action of the open, Mycard and IAB events. Each send
 * method fetches the tracker, builds and sends a hit, then prints the values to standard output.
 */
package tw.com.qualelio;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class QualelioGa {
	/**
	 * Filled once by the constructor and reused by every event that is tagged with the device.
	 */
	String imei;
	Context tCon;
	/**
	 * EventOpen replaces this before reading it, so the label always shows the time of that call.
	 */
	Calendar cal = Calendar.getInstance();
	/**
	 * Gives hour and minute on a 24-hour clock, e.g. 14:05, with no date.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
    /**
     * Cache of trackers that have been created; it is read and written only inside synchronized
     * getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    
    public QualelioGa(Context mCon){
    	tCon = mCon;
    	TelephonyManager telephonyManager =
            	(TelephonyManager)mCon.getSystemService(Context.TELEPHONY_SERVICE);
    	imei = telephonyManager.getDeviceId(); 
    	System.out.println("QualelioGa_imei"+imei);	
    }
    
    /**
     * Builds a tracker the first time an id is requested and returns the cached one afterwards. If
     * an exception occurs, it is printed and nothing is cached, so the method returns null and the
     * next call tries again.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = null;
            try{
            	GoogleAnalytics analytics = GoogleAnalytics.getInstance(tCon);
                // GLOBAL and APP each map to their own XML file; any other value, which here is
                // ECOMMERCE_TRACKER, uses the ecommerce file.
                if(trackerId == TrackerName.GLOBAL_TRACKER){
                	t = analytics.newTracker(MResource.getIdByName(tCon, "xml", "global_tracker"));
                }else if(trackerId == TrackerName.APP_TRACKER){
                	t = analytics.newTracker(MResource.getIdByName(tCon, "xml", "analytics"));
                }else{
                	t = analytics.newTracker(MResource.getIdByName(tCon, "xml", "ecommerce_tracker"));
                }
                mTrackers.put(trackerId, t);
            }catch(Exception e){
            	System.out.println("trackerIderr"+e);
            }
            
           
        }
        return mTrackers.get(trackerId);
    }
    
    public void SetScreen(String screenname){
    	Tracker t  = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenname);
        t.send(new HitBuilders.AppViewBuilder().build());
        System.out.println("SetScreen:"+ screenname);
    }
    
    public void EventA(String category,String action,String label){
    	Tracker t = getTracker(TrackerName.APP_TRACKER);
    	t.send(new HitBuilders.EventBuilder()
    	.setCategory(category)
    	.setAction(action)
    	.setLabel(label)
    	.build());
    	System.out.println("event_A:"+category);
    	System.out.println("action:"+action);
    	System.out.println("label:"+label);
    }
    
    public void EventB(String category,String action,String label,long value){
    	Tracker t = getTracker(TrackerName.APP_TRACKER);
    	t.send(new HitBuilders.EventBuilder()
    	.setCategory(category)
    	.setAction(action)
    	.setLabel(label)
    	.setValue(value)
    	.build());
    	System.out.println("event_B\n"+"category:"+category+"\naction:"+action+"\nlabel:"+label+"\nlabel:"+value);
    }
    
    /**
     * Sends a screen view and then an event on the same tracker. The screen name stays set on the
     * tracker for later hits too.
     */
    public void EventC(String screenname,String category,String action,String label,long value){
    	Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenname);
        t.send(new HitBuilders.AppViewBuilder().build());
    	t.send(new HitBuilders.EventBuilder()
    	.setCategory(category)
    	.setAction(action)
    	.setLabel(label)
    	.setValue(value)
    	.build());
    	System.out.println("event_C\n"+"screenname:"+screenname+"\ncategory:"+category+"\naction:"+action+"\nlabel:"+label+"\nlabel:"+value);
    }
    
    /**
     * The action joins the device id and uid with #, e.g. 123#u42, and the label is the current
     * HH:mm.
     */
    public void EventOpen(String uid){
    	cal = Calendar.getInstance();
    	Tracker t = getTracker(TrackerName.APP_TRACKER);
    	t.send(new HitBuilders.EventBuilder()
    	.setCategory("imei")
    	.setAction(imei+"#"+uid)
    	.setLabel(timeFormat.format(cal.getTime()))
    	.build());
    	System.out.println("event_Open:"+imei);
    	System.out.println("time:"+timeFormat.format(cal.getTime()));
    	System.out.println("user_id:"+uid);
    }
    
    /**
     * The amount is sent as the event value, widened from int to long.
     */
    public void EventMycard(String mycardtxid,int mycardamount){
    	Tracker t = getTracker(TrackerName.APP_TRACKER);
    	t.send(new HitBuilders.EventBuilder()
    	.setCategory("Mycard")
    	.setAction(imei)
    	.setLabel(mycardtxid)
    	.setValue(mycardamount)
    	.build());
    	System.out.println("event_Mycard\n"+"imei:"+imei+"\ntxid:"+mycardtxid+"\namount:"+mycardamount);
    }
    
    /**
     * Same shape as EventMycard, under the IAB category.
     */
    public void EventIAB(String iabtxid,int iabamount){
    	Tracker t = getTracker(TrackerName.APP_TRACKER);
    	t.send(new HitBuilders.EventBuilder()
    	.setCategory("IAB")
    	.setAction(imei)
    	.setLabel(iabtxid)
    	.setValue(iabamount)
    	.build());
    	System.out.println("event_IAB\n"+"imei:"+imei+"\ntxid:"+iabtxid+"\namount:"+iabamount);
    }
}
