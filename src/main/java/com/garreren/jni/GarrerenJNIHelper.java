/*
 * Links the native cocos2d-x code to the Android activity in both directions. The private static
 * methods are the entry points for native code. Most of them wrap their arguments in a Message
 * with a numeric code and post it to the handler that init stored, so the work runs on the UI
 * thread in GodHelp's mHandler. A few names in excuteJaveFunc are answered at once on the caller's
 * thread instead. Results go back to native code through the public underscore methods, which
 * queue the native call on the GL thread. init has to run before any of these, and GodHelp calls
 * it first in onCreate.
 */
package com.garreren.jni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AndroidException;
import android.util.Log;

import com.garreren.godhelp.GodHelp;
import com.garreren.popup.PopUpMsg;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GarrerenJNIHelper {
	/**
	 * GodHelp reads the analytics ids and channel through this.
	 */
	public static native String getConfig(String pszKey);
	public static native String getNetUrl();
	public static native void setPackageName(String szInfo);
	private static native void returnUidAndToken(String _uid, String token);
	private static native void returnRoleName(String _rolename);
	private static native void returnLoginName(String loginname);
	private static native void returnChatContent(String content);
	private static native void excuteCFunc(String name,String value);
	
	/**
	 * Both fields are set only by init. The listener is the GodHelp activity, and several methods
	 * cast it back to GodHelp or Context.
	 */
	private static Handler mHandler;
    private static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;
	
	private static void showWarring(String title,String msg) {
		Message message = mHandler.obtainMessage();
		message.what = 1;
		DialogMessage dialogMsg = new DialogMessage();
		dialogMsg.title = title;
		dialogMsg.msg = msg;
		
		message.obj = dialogMsg;
		message.sendToTarget();
	}
	/**
	 * Code 5 leads to GodHelp.sdkPay.
	 */
	private static void wdjpay(String value) {

		Message message = mHandler.obtainMessage();
		message.what = 5;
		// String.valueOf resolves to the Object overload, so a null value arrives as the text
		// "null" rather than as null. The other String.valueOf calls in this class behave the same
		// way.
		message.obj = String.valueOf(value);
		message.sendToTarget();
	}
	private static void androidRoleName() {

		Message message = mHandler.obtainMessage();
		message.what = 8;

		message.sendToTarget();
	}
	/**
	 * Queries the telephony service on the caller's thread. The platform requires phone-state
	 * permission for getDeviceId.
	 */
	private static String androidDeviceId() {

		TelephonyManager telephonyManager = (TelephonyManager) GodHelp.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	private static void androidChat(int length) {

		Message message = mHandler.obtainMessage();
		message.what = 9;

		// The int is autoboxed to an Integer, which GodHelp casts back before building the dialog.
		message.obj = length;
		message.sendToTarget();
	}

	private static boolean shallIHaveALogin() {
		return false;
	}
	private static void wdjLogin() {
		// When init has not run yet, the request is dropped quietly. The same check guards
		// wdjLoginOut, setFloatView, turnAccount and upInfo.
		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 4;

			message.sendToTarget();
		}
	}
	private static void wdjLoginOut() {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 17;

			message.sendToTarget();
		}
	}

	private static boolean isSupportSwitchAccount() {

		// The cast requires the listener passed to init to be a GodHelp.
		return ((GodHelp) sCocos2dxHelperListener).isSupportSwitchAccount();

	}
	private static void androidLogin(int length) {

		Message message = mHandler.obtainMessage();
		message.what = 16;

		message.obj = length;
		message.sendToTarget();
	}
	private static void setFloatView(boolean show) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 20;
			// The boolean is sent as 1 or 0. GodHelp compares the value with 0.
			message.obj = show ? 1 : 0;
			message.sendToTarget();
		}
	}
	private static void turnAccount() {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 18;

			message.sendToTarget();
		}
	}
	private static void upInfo(String value) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 19;
			message.obj = String.valueOf(value);
			message.sendToTarget();
		}
	}
	private static void popUp(String url,String postData) {
		Message message = mHandler.obtainMessage();
		message.what = 3;
		// The url and post data travel together in one PopUpMsg to handler code 3.
		PopUpMsg popupMsg = new PopUpMsg();
		popupMsg.url = url;
		popupMsg.postData = postData;
		message.obj = popupMsg;
		
		message.sendToTarget();
	}
	private static void sendToWeChat(String func,String content1,String content2) {
		Message message = mHandler.obtainMessage();
		message.what = 2;
		WeChatMsg wechatMsg = new WeChatMsg();
		wechatMsg.func = func;
		wechatMsg.content1 = content1;
		wechatMsg.content2 = content2;
		message.obj = wechatMsg;
		
		message.sendToTarget();
	}
	/**
	 * Dispatches native requests by name. "bundleid", "signature", "appVersion" and the two
	 * isSupport names compute a result at once. The web and adtracking names post a message and
	 * return "". An unknown name also returns "".
	 */
	private static String excuteJaveFunc(String name,String value) {
		String result = "";
		switch (name) {
			case "bundleid":
				result = ((GodHelp) sCocos2dxHelperListener).getPackageName();
				break;
			case "openWebH":
				Message msgWebH = mHandler.obtainMessage();
				msgWebH.what = 32;
				msgWebH.obj = String.valueOf(value);
				msgWebH.sendToTarget();
				break;
			case "openWebU":
				Message msgWebU = mHandler.obtainMessage();
				msgWebU.what = 33;
				msgWebU.obj = String.valueOf(value);
				msgWebU.sendToTarget();
				break;
			case "signature":
				Context context = (GodHelp) sCocos2dxHelperListener;
				String pkgname = context.getPackageName();//packName  
				try {  
					PackageManager pm = context.getPackageManager();
					PackageInfo info = pm.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
					Signature[] signatures = info.signatures;
					Signature sig = signatures[0]; // 签名  
					// 转化为X509证书     
					try {
						CertificateFactory cf = CertificateFactory.getInstance("X.509");
						X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sig.toByteArray()));
						MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
						// The SHA-1 covers the bytes of every signature, fed in array order. With
						// a single signature it is the hash of that certificate's encoding.
						for (Signature signature: signatures) {
								sha1.update(signature.toByteArray());
						}
						byte[] digest = sha1.digest();
						// The 20-byte SHA-1 becomes 40 lowercase hex characters.
						result = toHexString(digest);
						
					} catch (Exception e)  {
						// After either failure the result stays "".
						Log.d("error","2");
							e.printStackTrace();
					
					}
					
				} catch (AndroidException e) {  
					Log.d("error","1");
					e.printStackTrace(); 
				}
				break;
			case "appVersion":
				Context context2 = (GodHelp) sCocos2dxHelperListener;
				String pkgname2 = context2.getPackageName();
				
				String versionName;
				try {
					versionName = context2.getPackageManager().getPackageInfo(pkgname2, 0).versionName;
					int versionCode = context2.getPackageManager()
							.getPackageInfo(pkgname2, 0).versionCode;
							// For versionName "1.2" and versionCode 15, the result is "1.2.15". If
							// the lookup fails, the result stays "".
							result = versionName + "." + versionCode;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case "isSupportSwitchAccount":
				// Native code receives the literal strings "true" or "false".
				result = ((GodHelp) sCocos2dxHelperListener).isSupportSwitchAccount() ? "true":"false";
				break;
			case "isSupportLogout":
				result = ((GodHelp) sCocos2dxHelperListener).isSupportLogout() ? "true":"false";
				break;
			case "adtracking_onRegister":
				// The five adtracking names map to handler codes 256 to 260, in the order
				// register, login, create role, order, event.
				Message msg1 = mHandler.obtainMessage();
				msg1.what = 256;
				msg1.obj = String.valueOf(value);
				msg1.sendToTarget();
				break;
			case "adtracking_onLogin":
				Message msg2 = mHandler.obtainMessage();
				msg2.what = 257;
				msg2.obj = String.valueOf(value);
				msg2.sendToTarget();
				break;
			case "adtracking_onCreateRole":
				Message msg3 = mHandler.obtainMessage();
				msg3.what = 258;
				msg3.obj = String.valueOf(value);
				msg3.sendToTarget();
				break;
			case "adtracking_onOrder":
				Message msg4 = mHandler.obtainMessage();
				msg4.what = 259;
				msg4.obj = String.valueOf(value);
				msg4.sendToTarget();
				break;
			case "adtracking_onEvent":
				Message msg5 = mHandler.obtainMessage();
				msg5.what = 260;
				msg5.obj = String.valueOf(value);
				msg5.sendToTarget();
				break;
		}
		
		return result;
	}
	
	public static void _returnUidAndToken(final String uid,final String token) {
		// The native callback is queued on the cocos2d-x GL thread instead of running on the UI
		// thread where the dialogs finish. The other underscore methods follow the same pattern.
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			public void run() {
				returnUidAndToken(uid,token);
			}
		});
	}
	public static void _returnRoleName(final String rolename) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			public void run() {
				returnRoleName(rolename);
			}
		});
	}
	public static void _returnLoginName(final String loginname) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			public void run() {
				returnLoginName(loginname);
			}
		});
	}
	public static void _returnChatContent(final String content) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			public void run() {
				returnChatContent(content);
			}
		});
	}
	public static void _excuteCFunc(final String name,final String buff) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			public void run() {
				excuteCFunc(name,buff);
			}
		});
	}
	
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',  
        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * Writes the high nibble and then the low nibble of each byte. For b = -89 (0xA7), the mask
	 * gives 0xA0 and >>> 4 gives 10, which is 'a', and b & 0x0f gives 7. The byte becomes "a7".
	 * Masking before the shift keeps each index in 0 to 15, even for negative bytes.
	 */
	private static String toHexString(byte[] b) {  
        StringBuilder sb = new StringBuilder(b.length * 2);  
       
        for (int i = 0; i < b.length; i++) {  
              
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);  
              
            sb.append(HEX_DIGITS[b[i] & 0x0f]);  
        }  
  
        return sb.toString();  
    } 

	/**
	 * Returns the stored listener viewed as a Context.
	 */
	private static Context getContextObject() {
		return (GodHelp) sCocos2dxHelperListener;
	}
	
	/**
	 * A later call replaces both the handler and the listener, so messages go to whichever
	 * activity called most recently.
	 */
	public static void init(Handler handler,Cocos2dxHelper.Cocos2dxHelperListener listener) {

		mHandler = handler;
		sCocos2dxHelperListener = listener;
	}

}
