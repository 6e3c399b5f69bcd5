/*
 * Counts down a number of one-second ticks on a Timer thread. It posts TIMECHECKER_TIME_OUT to the
 * Handler when they run out, or TIMECHECKER_TIME_BREAK if check was called first. arg1 carries
 * sign, so one Handler can tell several checkers apart.
 */
package com.sytevex.android.user.tools;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * time out checker
 * */
public class TimeChecker {
	/**
	 * 超时 标识
	 * */
	public static final int TIMECHECKER_TIME_OUT = 9980;
	/**
	 * 手动中断 标识
	 * */
	public static final int TIMECHECKER_TIME_BREAK = 9981;

	private int hodingTime = 0;

	private final int copyTime;

	private Handler handler = null;

	private int flag = 0;

	private int sign = 0;

	public TimeChecker(Handler handler, int time) {
		this.hodingTime = time;
		this.handler = handler;
		this.copyTime = time;
		this.flag = 0;
	}

	public TimeChecker(Handler handler, int time, int sign) {
		this.hodingTime = time;
		this.handler = handler;
		this.sign = sign;
		this.copyTime = time;
		this.flag = 0;
	}

	/**
	 * 1:ready 0:working
	 * */
	public void start() {
		flag = 0;
		hodingTime = copyTime;
		final Timer timer = new Timer();
		// Ticks start at once and repeat every 1000 ms. With time 3, the ticks at 0, 1 and 2 s
		// count down, and the tick at 3 s sends the timeout.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (hodingTime != 0) {
					if (flag == 1) {
						timer.cancel();
						Message msg = new Message();
						msg.arg1 = sign;
						msg.what = TIMECHECKER_TIME_BREAK;
						handler.sendMessage(msg);
					} else {
						hodingTime--;
					}
				} else {
					timer.cancel();
					if (flag != 1) {
						flag = 1;
						Message msg = new Message();
						msg.arg1 = sign;
						msg.what = TIMECHECKER_TIME_OUT;
						handler.sendMessage(msg);
					}
				}
			}
		}, 0, 1000);
	}

	/**
	 * 标记中断 计时器在下一次回调时停止并发送中断消息
	 * */
	public boolean check() {
		// Returns false after a timeout, since that also sets flag to 1, or after an earlier
		// check.
		if (flag == 0) {
			flag = 1;
		} else {
			// 没有启动
			return false;
		}
		return true;
	}
}
