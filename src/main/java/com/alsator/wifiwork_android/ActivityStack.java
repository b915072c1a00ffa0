/*
 * Shared registry of activities that lets the app finish them all at once. register adds each
 * activity only once, and finishAll finishes every registered one and then empties the stack.
 */
package com.alsator.wifiwork_android;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;

    //锁对象
    private final static Object []LOCK = new Object[0];
    private Stack activities = new Stack();

    private ActivityStack(){

    }

    /**
     * Double-checked locking on LOCK creates the single instance on first use.
     */
    public static ActivityStack getInstance(){
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private boolean isRegistered(Activity activity){
        if(activity == null){
            // Reporting null as registered keeps null out of the stack.
            return true;
        }
        return activities.contains(activity);
    }

    public void register(Activity activity){
        if(!isRegistered(activity)){
            activities.add(activity);
        }
    }

    public void finishAll(){
        if(activities == null || activities.isEmpty()){
            return;
        }
        for(Object obj : activities){
            Activity activity = (Activity) obj;
            if(activity != null){
                // One activity throwing from finish does not stop the rest from being finished.
                try{
                    activity.finish();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        activities.clear();
    }
}
