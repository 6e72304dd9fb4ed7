/*
 * Game activity that links the native game code to the SFOnline channel SDK. onCreate builds the
 * server URLs from the JNI helper and registers the login listener, and each lifecycle callback is
 * passed on to the SDK. Login runs sdkLogin, then the SDK's onLoginSuccess, then loginSuccess,
 * which checks the channel user id with the server and hands uid and token to native code. Payment
 * and role data arrive as JSON strings, are parsed here and go to the SDK. The static cplogout
 * flag is shared by sdkLogout and onLogout, so a logout the game asks for is told apart from one
 * the SDK reports on its own.
 */
package com.melnoto.angelfairytale;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garreren.godhelp.GodHelp;
import com.garreren.jni.GarrerenJNIHelper;
import com.sdk.utils.SdkHttpListener;
import com.sdk.utils.SdkHttpTask;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenXian extends GodHelp{
	/**
	 * Runs once when the class loads, so the native library is in place before any native call; a
	 * missing library throws UnsatisfiedLinkError here.
	 */
	static 
	{
		System.loadLibrary("cocos2dcpp");
	} 
	
	/**
	 * Both URLs stay null until onCreate sets them, and string concatenation would then put "null"
	 * into the login and notify addresses.
	 */
	private static String ASSET_URL;
	private static String NOTIFY_URL;
	private final String TAG="yijie";
	/**
	 * True only between sdkLogout and the onLogout that follows it.
	 */
	private static boolean cplogout=false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    String serverurl = GarrerenJNIHelper.getNetUrl();
	    ASSET_URL = serverurl + "/achieve-sd-master/asset/yijie/";
	    // NOTIFY_URL is ASSET_URL followed by "notify", so both always share one server base.
	    NOTIFY_URL = serverurl + "/achieve-sd-master/asset/yijie/notify";
		SFOnlineHelper.onCreate(this);//接口代码
		SFOnlineHelper.setLoginListener(this, loginListener);
	}
	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);//接口代码
	}
	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);//接口代码
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);//接口代码
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);//接口代码
	}
	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);//接口代码
	}
	@Override
	public boolean isSupportLogout() {
		return true;//游戏是否支持登出功能
	}
	@Override
	public boolean isSupportSwitchAccount() {
		return false;//游戏是否支持切换其他账号
	}
	
	private SFOnlineLoginListener loginListener=new SFOnlineLoginListener() {
		@Override
		public void onLoginSuccess(SFOnlineUser user, Object tag) {
			loginSuccess(user.getChannelUserId());
		}
		@Override
		public void onLoginFailed(String message, Object tag) {// 登录失败
		}
		@Override
		public void onLogout(Object tag) {
			// A logout the game did not start, with cplogout false, tells native code
			// "turnAccount" and opens login again after 100 ms. This runs on the Timer's own
			// thread, not the UI thread.
			if(cplogout==false){
				final Timer timer = new Timer();
				timer.schedule( new TimerTask(){
					@Override
					public void run() {
						GarrerenJNIHelper._excuteCFunc("turnAccount", "success");
						sdkLogin();
						// The one task has run, so the Timer's thread can end.
						timer.cancel();
					}
				},100);
			}
			// Reset on every logout, so the next SDK logout counts as external unless sdkLogout
			// sets the flag again.
			cplogout=false;
		}
	};
	
	@Override
	protected  void sdkLogin() {
		SFOnlineHelper.login(this,"Login");
	}
	
	private void loginSuccess(final String uid){
		// The uid is put into the query without encoding, so it reaches the server exactly as the
		// SDK returned it.
		String url = ASSET_URL+ "login?userId="+uid+"&channelname="+GarrerenJNIHelper.getConfig("TalkingChannel")+"&packagename="+getPackageName();
		Log.d(TAG,"url=" + url);   
		SdkHttpTask task = new SdkHttpTask(ShenXian.this);
		task.doGet(new SdkHttpListener() {
			@Override
			public void onResponse(String result) {
				Log.d(TAG,"QihooUserInfoTask onResponse=" + result);
				// The server's reply is taken as a token only if it is exactly 32 characters and
				// not "fail". Null, "fail" or any other length shows the same failure toast as a
				// cancelled request.
				if (result != null && !result.equals("fail") && result.length() == 32){
					GarrerenJNIHelper._returnUidAndToken(uid, result);
				}else{
					Toast.makeText(ShenXian.this, "登陆验证失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onCancelled() {
				Toast.makeText(ShenXian.this, "登陆验证失败",
						Toast.LENGTH_SHORT).show();
			}
		}, url);
	}

	@Override
	protected void sdkLogout() {
		// Set before logout so the onLogout callback skips its automatic re-login.
		cplogout=true;
		SFOnlineHelper.logout(this,"LoginOut");
	}

	@Override
	protected void sdkPay(String value) {
		// Payments from the parent class always go through pay, not charge.
		pay(value);
	} 

	protected void charge(String value) {
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(value);
			// The JSON "amout" is divided by 10 with integer division, so 65 gives 6. A missing
			// "amout" or "orderID" throws JSONException, which is only printed, and the SDK is not
			// called.
			SFOnlineHelper.charge(ShenXian.this, "元宝", 10,
					 jsonObject.getInt("amout")/10,jsonObject.getString("orderID"),
					 NOTIFY_URL,
					new SFOnlinePayResultListener() {
						@Override
						public void onSuccess(String message) { 
							
						}
						@Override
						public void onOderNo(String message) {
						
						}
						@Override
						public void onFailed(String message) {
							
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		 
	}

	protected void pay(String value) {
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(value);
			int type=1;
			// Example: amout 60 gives 6 items at type 10, and amout 65 also gives 6, so the
			// remainder 5 is dropped.
			int amout=jsonObject.getInt("amout")/10;
			// amounts under 10 are paid as one item at unit price 1
			if(amout==0){ 
				amout=1;
				type=1;
			}else{
				type=10;
			}
			// Every result callback is empty, so success and failure are not reported back to the
			// game from here.
			SFOnlineHelper.pay(ShenXian.this, type, "元宝", amout,jsonObject.getString("orderID"),NOTIFY_URL,
					new SFOnlinePayResultListener() {
						@Override
						public void onSuccess(String message) { 
							
						}
						@Override
						public void onOderNo(String message) {
						
						}
						@Override
						public void onFailed(String message) {
							
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	   
		
	}

	@Override
	protected void upInfo(String value) {
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(value);
			int type = jsonObject.getInt("type");
			// setRoleData runs before roleInfo is built, so if a key read later is missing, such
			// as "rolebalance", role data is already sent but no setData event follows.
			SFOnlineHelper.setRoleData(ShenXian.this, String.valueOf(jsonObject.get("roleID")), String.valueOf(jsonObject.get("roleName")), String.valueOf(jsonObject.get("roleLevel")), String.valueOf(jsonObject.get("serverID")), String.valueOf(jsonObject.get("serverName")));
			JSONObject roleInfo = new JSONObject();  
			roleInfo.put("roleId", String.valueOf(jsonObject.get("roleID")));
			roleInfo.put("roleName", String.valueOf(jsonObject.get("roleName")));
			roleInfo.put("roleLevel", String.valueOf(jsonObject.get("roleLevel")));
			roleInfo.put("zoneId", "0");
			roleInfo.put("zoneName", String.valueOf(jsonObject.get("serverName")));
			roleInfo.put("balance", String.valueOf(jsonObject.get("rolebalance")));
			roleInfo.put("vip", String.valueOf(jsonObject.get("vip")));
			roleInfo.put("partyName", "无帮派");
			roleInfo.put("roleCTime", String.valueOf(jsonObject.get("roleCTime")));
			// roleLevelMTime reuses roleCTime, while zoneId and partyName are fixed values.
			roleInfo.put("roleLevelMTime", String.valueOf(jsonObject.get("roleCTime")));
			// Any type other than 0, 1 or 2 sends role data but no event.
			if (type == 0) {//enterServer
				SFOnlineHelper.setData(ShenXian.this, "enterServer", roleInfo.toString()); 
			} else if (type == 1) {//levelup
				SFOnlineHelper.setData(ShenXian.this, "levelup", roleInfo.toString()); 
			} else if (type == 2) {//createrole
				SFOnlineHelper.setData(ShenXian.this, "createrole", roleInfo.toString()); 
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView(){
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this){
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event){
					// Menu and Back are both consumed here and open the SDK's exit flow on the GL
					// thread instead of closing the activity.
					boolean isHandled = false;
					switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
						case KeyEvent.KEYCODE_BACK:{
							isHandled = true;
							ShenXian.this.runOnGLThread(new Runnable(){
								@Override
								public void run() {
									SFOnlineHelper.exit(ShenXian.this, exitListener);
								}
							});
						}						
							break;
					}
					// All other keys go to the default surface view handling.
					return isHandled ? isHandled : super.onKeyDown(keyCode, event);
				}
			};
			// Asks for an RGB 5-6-5 colour buffer with no alpha, a 16-bit depth buffer and an
			// 8-bit stencil buffer.
			glSurfaceView.setEGLConfigChooser(5,6,5,0, 16, 8);
		return glSurfaceView;
	}
	
	private SFOnlineExitListener exitListener = new SFOnlineExitListener() {
	    @Override
	    public void onSDKExit(boolean isExit) {
	        // When isExit is false the game keeps running.
	        if (isExit) {
	            finish(); 
	            android.os.Process.killProcess(android.os.Process.myPid());
	            System.exit(0);
	            ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
  			    am.killBackgroundProcesses(getPackageName());
	        } 
	    }
	    @Override
	    public void onNoExiterProvide() {
	    	// This callback follows an exit request made from the GL thread, so the dialog is
	    	// posted to the main looper, where UI must be built.
	    	Handler mainHandler = new Handler(getMainLooper());
	    	mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
		            AlertDialog.Builder builder = new AlertDialog.Builder(ShenXian.this);
						builder.setTitle("提示");
		                builder.setMessage("您确定要退出吗？");
		                builder.setPositiveButton("确定",
		                        new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog,
		                                                int which) {
		                                dialog.dismiss();
		                                // Confirming closes the activity and ends the process;
		                                // Cancel below only closes the dialog.
		                                finish();
		                                android.os.Process.killProcess(android.os.Process.myPid());
		                                System.exit(0);
	    							    ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		  							    am.killBackgroundProcesses(getPackageName());
		                            }
		                        });
		
		                builder.setNegativeButton("取消",
		                        new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog,
		                                                int which) {
		                                dialog.dismiss();
		                            }
		                        });
		
		                builder.create().show(); 		

				}
			});
	    }
	};
	
}
