/*
 * Sends queued messages over an output stream from a background thread; subclasses turn each
 * message into bytes in getMsgDatas. The stream must be set before startWork. addMessageToSend
 * refuses new messages once the bounded queue is full instead of waiting, and stopWork ends the
 * loop. The listener hears about each message before it is written and about any write failure.
 * After a failure the stream is dropped, and later messages are taken and discarded until
 * setOutputStream supplies a new one.
 */
package com.common.android.utils.net.connect;

import com.common.android.utils.log.MyLog;

import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public abstract class MsgSender<T>{
	private static final String TAG=MsgSender.class.getSimpleName();
	private OutputStream mOutputStream;
	private BlockingQueue<T> mMsgQueue;
	private ISendListener mSendListener;
	/**
	 * Generation counter: each send loop keeps the value it started with and exits once it
	 * changes.
	 */
	private int mRunFlag = 0;
	private static final int DEF_CAPACITY = 50;
	private int mCapacity = DEF_CAPACITY;
	
	public MsgSender(){
		mMsgQueue=new ArrayBlockingQueue<T>(mCapacity);
	}
	
	public MsgSender(int capacity){
		this.mCapacity = capacity;
		mMsgQueue=new ArrayBlockingQueue<T>(capacity);
	}
	
	public void setOutputStream(OutputStream outputStrem){
		this.mOutputStream=outputStrem;
	}
	
	public void setSendListener(ISendListener listener){
		this.mSendListener=listener;
	}
	
	/**
	 * Each call starts another thread; two running loops would take messages from the same queue.
	 */
	public void startWork(){
		if(mOutputStream==null){
			MyLog.e(TAG, "startWork : You have to set the socket's OutputStrem before call this method.");
			throw new NullPointerException("You have to set the socket's OutputStrem before call this method.");
		}
		new Thread(sendMsgRunnable).start();
	}
	
	/**
	 * The loop only checks the flag after take returns, so a thread blocked on an empty queue
	 * exits after sending the next message.
	 */
	public void stopWork(){
		mRunFlag++;
		MyLog.d(TAG,"stopWork");
	}
	
	/**
	 * Synchronized so the size check and put of two callers cannot interleave. Example: with
	 * capacity 50 and 50 queued it returns false at once; null throws.
	 */
	public synchronized boolean addMessageToSend(T msg){
		if(msg==null){
			throw new NullPointerException("addMessageToSend: the parameter msg is null.");
		}
		boolean result=true;
		if(mMsgQueue.size()==mCapacity){
			MyLog.d(TAG, "addMessageToSend : now the message queue is full.");
			return false;
		}
		try {
			mMsgQueue.put(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
			result=false;
		}
		return result;
	}
	
	/**
	 * Called on the sender thread; the bytes go out in one write followed by a flush.
	 */
	protected abstract byte[] getMsgDatas(T msg);
	
	private Runnable sendMsgRunnable = new Runnable(){
		@Override
		public void run() {
			MyLog.d(TAG, "sendMsgRunnable : run");
			int myRunFlag = mRunFlag;
			// stopWork() changes mRunFlag, which ends this loop
			while(myRunFlag==mRunFlag){
				try {
					final T msg = mMsgQueue.take();
					// With no stream the taken message is dropped silently, with no listener call.
					if(mOutputStream!=null){
						if(mSendListener!=null){
							mSendListener.onBeforeSend(msg);
						}
						try {
							mOutputStream.write(getMsgDatas(msg));
							mOutputStream.flush();
						} catch (Exception e) {
							e.printStackTrace();
							MyLog.e(TAG, "sendMsgRunnable : run : "+e.getMessage());
							// Dropping the stream makes later messages be discarded until a new
							// stream is set.
							mOutputStream=null;
							if(mSendListener!=null){
								mSendListener.onSendException();
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					MyLog.e(TAG, "sendMsgRunnable : run : " + e.getMessage() );
				}
			}
		}
	};
	
	
	public interface ISendListener<T>{
		void onBeforeSend(T msg);
		void onSendException();
	}
}
