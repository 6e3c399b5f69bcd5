package com.sytevex.android.user.tools;

public class ClickControlTools {
	private long lastEvenTime;
	private long lastSendTime;
	private String lastnumber = "";
	
	//判断事件是否执行的太快
	public boolean isEvenFastCheck(int pulse){
		long time = System.currentTimeMillis();  
		long timeD = time - lastEvenTime;  
		// Updated even when rejecting, so taps that keep coming closer together than pulse are all
		// rejected.
		lastEvenTime = time;  
		if ( 0< timeD && timeD < pulse) { 
			return true; 
		} 
		return false;   
	}
	
	//判断短信发送是否太快
	public boolean isSendSMSFastCheck(String number){
		// Only a repeat of the last number is timed; a different number is recorded with its send
		// time and always passes.
		if (number.equals(lastnumber)) {
			long time = System.currentTimeMillis();  
			long timeD = time - lastSendTime;  
			lastSendTime = time;  
			if ( 0< timeD && timeD < 30000) {  
				return true;  
			}
		}else {
			lastnumber = number;
			lastSendTime = System.currentTimeMillis();
		}
		return false;
	}
}
