/*
 * Runs each message's obj, which must be a HandlerMission, on the thread of the handler's looper.
 * Any other obj type fails the cast.
 */
package cn.lorvaria.zhuxassist.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs each message's HandlerMission on the looper it is given.
 */
public class MessageHandler extends Handler {

	public interface HandlerMission {
		void exec();
	}

	public MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		((HandlerMission) msg.obj).exec();
	}
}
