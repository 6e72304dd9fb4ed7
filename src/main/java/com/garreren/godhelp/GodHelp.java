/*
 * Hosts the cocos2d-x game and serves the native side's requests for Android UI and analytics.
 * onCreate first hands mHandler and the activity to GarrerenJNIHelper, then starts TalkingData
 * analytics and ad tracking with keys read through native getConfig, takes a screen-bright wake
 * lock and schedules two daily alarms. Native calls in GarrerenJNIHelper post Messages with
 * numeric codes to mHandler, whose switch opens input dialogs, a web view or the PopUp activity,
 * calls the SDK hooks or forwards ad-tracking events. Dialog results go back to native code
 * through the GarrerenJNIHelper._return methods. The wake lock is released on pause and taken
 * again on resume.
 */
package com.garreren.godhelp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.garreren.jni.GarrerenJNIHelper;
import com.garreren.popup.PopUp;
import com.garreren.popup.PopUpMsg;
import com.garreren.pushReceiver.OneReceiver;
import com.garreren.pushReceiver.TwoReceiver;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.velrono.qunying.mi.R;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GodHelp extends Cocos2dxActivity {

	/**
	 * Shared by the three input dialogs: each dialog method puts a new EditText here, and its OK
	 * listener reads the text and then sets the field to null.
	 */
	private EditText editText;
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// 必须优先初始化
		GarrerenJNIHelper.init(mHandler,this);
		
		// talk init
		String talkingid = GarrerenJNIHelper.getConfig("talkingid");
		// Keys are passed to native getConfig. The three values are only logged and handed to the
		// two init calls below.
		String adtrackingid = GarrerenJNIHelper.getConfig("adtrackingid");
		String talkingchannel = GarrerenJNIHelper.getConfig("TalkingChannel");
		Log.d("talkingdata", talkingid+"::"+adtrackingid+"::"+talkingchannel);
		
		// Analytics session tracking uses the app id and the channel. onPause and onResume below
		// report the session pauses.
		TalkingDataGA.init(getApplicationContext(), talkingid, talkingchannel);
		
		// Ad tracking gets its own id but the same channel as the analytics call above. The
		// register, login, pay and custom events in mHandler report through it.
		TalkingDataAppCpa.init(getApplicationContext(),adtrackingid,talkingchannel);
		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while held. The lock stays held
		// until onPause releases it.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire();
		
		// 通知
		createNoti();
	}
    protected void onDestroy() {
    	super.onDestroy();
		// Android wake locks are reference counted, and releasing one more often than it was
		// acquired throws. The null check and reset limit release to once per acquire.
		if(mWakeLock != null){
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	protected void onPause() {
		super.onPause();
		if(mWakeLock != null){
			mWakeLock.release();
			mWakeLock = null;
		}
		// Pairs with TalkingDataGA.onResume in onResume, so the analytics session pauses while the
		// activity is in the background.
		TalkingDataGA.onPause(this);
	}
		
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		// After onCreate the lock already exists, so the first resume does not acquire a second
		// one. After a pause the field is null and a fresh lock is taken.
		if(mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
			mWakeLock.acquire();
		}
	}
	
	/**
	 * Non-null exactly while this activity holds the lock.
	 */
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * Both fields are non-null only while a web view is on screen. openWebView does nothing while
	 * they are set.
	 */
	private WebView webview = null;
	private Button closebtn = null;

    /**
     * With isUrl true the string is loaded as an address. With isUrl false it is rendered as an
     * HTML document. The close button tears the view down so the next call can build a fresh one.
     */
    protected void openWebView(final String url,final boolean isUrl) {
        if (null == webview) {
	            webview = new WebView(getContext());
	            webview.getSettings().setSupportZoom(true);
	            webview.getSettings().setBuiltInZoomControls(true);
	
	            webview.getSettings().setJavaScriptEnabled(true);
	            webview.getSettings().setDomStorageEnabled(true);
	            // The argument is a scale percentage.
	            webview.setInitialScale(57);
	        
	            // Added after the game view in the activity's frame layout, so it is drawn over
	            // the game.
	            mFrameLayout.addView(webview);
	            try {
	            	Log.d("webview",url);
	                if (isUrl) {
	                	webview.loadUrl(url);
	                } else {
		            	// A null base URL leaves relative links in the HTML with nothing to
		            	// resolve against.
		            	webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
	                }
	                
	                webview.setWebViewClient(new WebViewClient() {
	                	//自动排除网址打开方式
                        @Override/* 重写之，要不然，打开网页时会调用系统浏览器 */
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        	Log.d("webview",url);

                            // Schemes other than http and https, such as "tel:123", go to whatever
                            // app handles ACTION_VIEW. If no app can take the intent, the
                            // exception is logged and nothing opens.
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    Uri content_url = Uri.parse(url);

                                    intent.setData(content_url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Web links stay inside the same WebView instead of leaving the
                                // app.
                                webview.loadUrl(url);
                            }
                            // Handled above, so the WebView does not load the url a second time.
                            return true;
                        }
                    });
	            } catch (Exception e) {
	                e.printStackTrace();
				}

	            closebtn = new Button(this);
	            closebtn.setText("关闭");
	            // WebView is a ViewGroup, so the button is added as its child and sits inside the
	            // page area.
	            webview.addView(closebtn);
	            closebtn.setOnClickListener(new View.OnClickListener() {
	                @Override
				public void onClick(View v) {
	                    // Clearing both fields lets the next openWebView call build a new view.
	                    mFrameLayout.removeView(webview);
	                    closebtn = null;
	                    webview = null;
	                }
	            });
        }
    }
    
	/**
	 * Schedules two daily wake-up alarms at 12:00 and 18:00 local time, for OneReceiver and
	 * TwoReceiver. If the hour has already passed today, the first trigger is tomorrow.
	 */
	private void createNoti(){
		 AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);		
		 Calendar calendar = Calendar.getInstance();

         calendar.setTimeInMillis(System.currentTimeMillis());
         calendar.set(Calendar.HOUR_OF_DAY, 12);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         // At 14:30, today's 12:00 has passed, so the first alarm is tomorrow at 12:00. At 09:00
         // it fires today. MILLISECOND keeps its current value, so the trigger time can be up to a
         // second past the hour.
         if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
             calendar.add(Calendar.DAY_OF_MONTH, 1);
         }
                           

         Intent intent = new Intent(this, OneReceiver.class);
         intent.setAction("ALARM_ACTION");

         // Both PendingIntents use request code 0. They stay distinct because the intents differ
         // in target class and action.
         PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
         // Removes any alarm already set for an equal PendingIntent, so each launch leaves one
         // alarm per receiver.
         am.cancel(sender);
         am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
         
         // The calendar is reset from the current time before the 18:00 alarm is computed, so the
         // day added for noon does not carry over.
         calendar.setTimeInMillis(System.currentTimeMillis());
         calendar.set(Calendar.HOUR_OF_DAY, 18);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
             calendar.add(Calendar.DAY_OF_MONTH, 1);
         }
                           

         Intent intent2 = new Intent(this, TwoReceiver.class);
         intent2.setAction("ALARM_ACTION_2");
         PendingIntent sender2 = PendingIntent.getBroadcast(this, 0, intent2, 0);
         am.cancel(sender2);
         am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender2);

	}
	
	/**
	 * Read by GarrerenJNIHelper as "true"/"false" for native code.
	 */
	public boolean isSupportSwitchAccount() {
		return false;
	}
	public boolean isSupportLogout() {
		return false;
	}

	/**
	 * Reached through handler code 9. An OK with non-empty text sends it to native code. An empty
	 * OK or a cancel sends nothing.
	 */
	private void androidChat(final int length)
    {
    	editText = null;

    	editText = new EditText(this);

    	// The filter stops input at length characters. For example, with 20, the twenty-first
    	// typed character is rejected.
    	editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

    	new AlertDialog.Builder(this)
    	.setTitle("请输入...")
    	.setIcon(null)
    	.setView(editText)
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			Editable text = editText.getText();

    			// The text is taken before the field is cleared, because the listener reads
    			// editText through the shared field.
    			editText = null;
    			if (text.length() != 0) {
    				GarrerenJNIHelper._returnChatContent(text.toString());
    			}
    		}
    	})
    	.setNegativeButton("取消", null)
    	.show();

    }
	/**
	 * Same flow as androidChat, reached through code 16, with the result going to
	 * _returnLoginName.
	 */
	private void androidLogin(final int length)
    {
    	editText = null;
    	editText = new EditText(this);
    	
    	editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    
    	new AlertDialog.Builder(this)
    	.setTitle("请输入...")
    	.setIcon(null)
    	.setView(editText)
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			Editable text = editText.getText();
    			
    			editText = null;
    			if (text.length() != 0) {
    				GarrerenJNIHelper._returnLoginName(text.toString());
    			}
    		}
    	})
    	.setNegativeButton("取消", null)
    	.show();

    }
	/**
	 * Reached through code 8. The length is fixed at 6, the dialog shows the app icon, and the
	 * result goes to _returnRoleName.
	 */
	private void inputRoleName()
	{
		editText = null;

		editText = new EditText(this);

		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// The caps flag only asks the keyboard for capitals. It does not change text entered in
		// another way.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		new AlertDialog.Builder(this)
		.setTitle("请取一个响亮的仙名")
		.setIcon(R.drawable.icon)
		.setView(editText)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Editable text = editText.getText();
				
				editText = null;
				if(text.length() != 0){
					GarrerenJNIHelper._returnRoleName(text.toString());
				}
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
	
	/**
	 * This hook and the five below have empty bodies here. mHandler reaches them through codes 20,
	 * 19, 18, 4, 17 and 5.
	 */
	protected void setFloatView(boolean show) {

	}
	
	protected void upInfo(String value) {
		
	}
	
	protected void turnAccount() {
		
	}
	protected void sdkLogin() {
		
	}
	protected void sdkLogout() {
		
	}
	
	protected void sdkPay(String value) {
		
	}
    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread. Each case matches the code posted by one GarrerenJNIHelper method. Codes not listed
     * here are ignored.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
	    		case 3:
	    			// Carries the url and post data that GarrerenJNIHelper.popUp packed.
	    			final PopUpMsg popupMsg = (PopUpMsg)msg.obj;
	    			
	    			// Run on the UI thread, where the handler already is, so the activity pauses there.
	    			runOnUiThread(new Runnable() {
	 
	    			@Override
					public void run() {
	    				Intent contentIntent = new Intent(GodHelp.this, PopUp.class);
	    				String [] params = {popupMsg.url, popupMsg.postData};				
	    				// PopUp reads the two values as a String array under the key "popup", with
	    				// the url first.
	    				contentIntent.putExtra("popup", params);
	    				onPause(); 			
	    				startActivity(contentIntent);
					}
	    		});
	    		break;
	    		case 4:
	    			sdkLogin();
	    			break;
	    		
	    		case 5:
	    			sdkPay((String) msg.obj);
	    			break;
	    		case 8:
	    			inputRoleName();
	    			break;
	    		case 9:
	    			// msg.obj is the Integer boxed by GarrerenJNIHelper. A null would throw when
	    			// unboxed.
	    			androidChat((Integer) msg.obj);
	    			break;
	    		case 16:
	    			androidLogin((Integer) msg.obj);
	    			break;
	    		case 17:
	    			sdkLogout();
	    			break;
	    			
	    		case 18:
	    			turnAccount();
	    			break;
	    		case 19:
	    			upInfo((String) msg.obj);
	    			break;
	    		case 20:
	    			// GarrerenJNIHelper.setFloatView sends the boolean as Integer 1 or 0, and this
	    			// comparison turns it back into a boolean.
	    			setFloatView((Integer) msg.obj != 0);
	    			break;
	    		case 32:
	    			// Code 32 treats the string as HTML. Code 33 on the next case loads it as an
	    			// address.
	    			openWebView((String) msg.obj,false);
	    			break;
	    		case 33:
	    			openWebView((String) msg.obj,true);
	    			break;
	    		case 256:
	    			//register
	    			String registerAccountId = (String) msg.obj;
	    			TalkingDataAppCpa.onRegister(registerAccountId);
	    			Log.d("adtracking onRegister", registerAccountId);
	    			break;	    			
	    		case 257:
	    			//login
		    			String loginAccountId = (String) msg.obj;
		    			TalkingDataAppCpa.onLogin(loginAccountId);
		    			Log.d("adtracking onLogin", loginAccountId);
	    			break;
	    		case 258:
	    			//CreateRole
	    			TalkingDataAppCpa.onCreateRole((String) msg.obj);
	    			break;
	    		case 259:
	    			try {
						// A payload such as
						// {"userId":"u1","orderId":"o9","amount":600,"currency":"CNY","payType":"card"}
						// reports one payment. A missing key, a wrong type or text that is not
						// JSON throws, and then only a stack trace is logged.
						JSONObject obj = new JSONObject((String) msg.obj);
						 TalkingDataAppCpa.onPay(
								 obj.getString("userId"),
								 obj.getString("orderId"),
								 obj.getInt("amount"),
								 obj.getString("currency"),
								 obj.getString("payType")
								 );
					} catch (JSONException e) {
						e.printStackTrace();
					}
	    			break;
	    		case 260:
	    			String str = (String) msg.obj;
	    			
	    			// Only the strings "1" to "10" map to custom events. Any other value,
	    			// including "null", matches no case and reports nothing.
	    			switch (str) {
	    			case "1":
	    				TalkingDataAppCpa.onCustEvent1();	    				
	    				break;
	    			case "2":
	    				TalkingDataAppCpa.onCustEvent2();
	    				break;
	    			case "3":
	    				TalkingDataAppCpa.onCustEvent3();
	    				break;
	    			case "4":
	    				TalkingDataAppCpa.onCustEvent4();
	    				break;
	    			case "5":
	    				TalkingDataAppCpa.onCustEvent5();
	    				break;
	    			case "6":
	    				TalkingDataAppCpa.onCustEvent6();
	    				break;
	    			case "7":
	    				TalkingDataAppCpa.onCustEvent7();
	    				break;
	    			case "8":
	    				TalkingDataAppCpa.onCustEvent8();
	    				break;
	    			case "9":
	    				TalkingDataAppCpa.onCustEvent9();
	    				break;
	    			case "10":
	    				TalkingDataAppCpa.onCustEvent10();
	    				break;
	    			}
	    			break;
        	}
        }
        
    };

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
 
}
