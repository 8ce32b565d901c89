/*
 * Opens a TCP socket to a fixed host and port on its own HandlerThread. A failed attempt is
 * retried after a delay on the same thread, until one succeeds or the network flag is found false.
 * On success it keeps the socket streams, marks itself connected, tells the listener, and quits
 * the thread. connect starts that thread or re-queues the attempt, and close shuts the socket and
 * resets the state so a later connect tries again.
 */
package com.common.android.utils.net.connect;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.android.utils.log.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 
 * 网络连接
 *
 */
public class Connector {
	private static final String TAG=Connector.class.getSimpleName();
	/**
	 * Timeout in milliseconds passed to Socket.connect, here 30000.
	 */
	private static final int DEF_CONNECT_TIME_OUT = 30*1000;	//超时时间
	/**
	 * Wait in milliseconds before the next attempt after a failure, here 5000.
	 */
	private static final int DEF_RECONNECT_DELAY  =  5*1000;	//重连延时
	/**
	 * Requested size in bytes for both socket buffers.
	 */
	private static final int DEF_SEND_RECV_BUF_SIZE = 2048; //socket接收发送缓冲区大小
	private String mHost;
	private int mPort;
	private static final byte CONN_STATE_UNCONNECT = 0;
	private static final byte CONN_STATE_CONNECTED = 1;
	/**
	 * Set to connected only by taskConnect and reset only by close.
	 */
	private int mConnectState = CONN_STATE_UNCONNECT;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	private Socket mSocket;
	private IConnectListener mListener;
	private Handler mConnectHandler;
	private HandlerThread mConnectHandlerThread;
	/**
	 * When false, the next run of taskConnect quits the thread instead of connecting, which ends
	 * the retry loop.
	 */
	private boolean mNetConnectFlag=true;
	private int mConnectTimeOut = DEF_CONNECT_TIME_OUT;
	private int mReConnectDelay = DEF_RECONNECT_DELAY;
	/**
	 * Guards creating and tearing down the thread and handler, which connect and
	 * destroyConnectThread both do.
	 */
	private Object lockConnect = new Object();
	
	public Connector(String host, int port){
		this.mHost=host;
		this.mPort=port;
	}
	/**
	 * If the thread already exists, a pending delayed retry is removed before posting, so only one
	 * attempt is queued and it runs at once instead of after the remaining delay.
	 */
	public void connect(){
		synchronized(lockConnect){
			if(mConnectHandlerThread==null){			
				mConnectHandlerThread = new HandlerThread(Connector.class.getSimpleName());
				mConnectHandlerThread.start();
				mConnectHandler = new Handler(mConnectHandlerThread.getLooper());
				mConnectHandler.post(taskConnect);
			}else{
				mConnectHandler.removeCallbacks(taskConnect);
				mConnectHandler.post(taskConnect);
			}
		}
	}
	
	private Runnable taskConnect=new Runnable() {
		@Override
		public void run() {
			// Already connected: nothing to do, so the thread is released.
			if(mConnectState==CONN_STATE_CONNECTED){
				MyLog.d(TAG, "taskConnect : run : it have connected the server, not connect again.");
				destroyConnectThread();
				return;
			}
			if(!mNetConnectFlag){
				MyLog.d(TAG, "taskConnect : run : the network is not ok.");
				destroyConnectThread();
				return;
			}
			try {
				mSocket = new Socket();
				mSocket.setKeepAlive(true);
				mSocket.setSendBufferSize(DEF_SEND_RECV_BUF_SIZE);
				mSocket.setReceiveBufferSize(DEF_SEND_RECV_BUF_SIZE);
				InetSocketAddress socketAddress=new InetSocketAddress(mHost, mPort);
				MyLog.d(TAG, "run : start connect the server.");
				mSocket.connect(socketAddress, mConnectTimeOut);
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.e(e.getMessage());
				try {
					mSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mConnectHandler.postDelayed(taskConnect, mReConnectDelay );
				return;
			}
			MyLog.d(TAG, "run : connect the server success.");
			try {
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
			} catch (IOException e) {
				MyLog.e(e.getMessage());
				mInputStream = null;
				mOutputStream = null;
				try {
					mSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mConnectHandler.postDelayed(taskConnect, mReConnectDelay);
				return;
			}
			MyLog.d(TAG, "run : get the socket's inputStream and outputStream success.");
			// Set before the callback, so isConnected already returns true inside
			// onConnectSuccess.
			mConnectState=CONN_STATE_CONNECTED;
			if(mListener!=null){
				mListener.onConnectSuccess();
			}
			// The thread quits after success; a later connect creates a new one.
			destroyConnectThread();
		}
	};
	
	/**
	 * Quitting the looper discards pending messages, including any queued retry.
	 */
	private void destroyConnectThread(){
		synchronized(lockConnect){
			MyLog.i(TAG, "destroyConnectThread");
			if(mConnectHandlerThread!=null){
				mConnectHandlerThread.quit();
				mConnectHandlerThread=null;
				mConnectHandler=null;
			}
		}
	}
	
	/**
	 * Null until a connection has succeeded.
	 */
	public InputStream getInputStream(){
		return this.mInputStream;
	}
	public OutputStream getOutputStream(){
		return this.mOutputStream;
	}
	/**
	 * The listener is called on the connect thread, not the caller's thread.
	 */
	public void setListener(IConnectListener listener){
		mListener=listener;
	}
	public void setNetConnectFlag(boolean flag){
		mNetConnectFlag=flag;
	}
	public boolean isConnected(){
		if(mConnectState==CONN_STATE_CONNECTED){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * The state is reset in finally, so even if close throws the next connect will attempt a new
	 * connection.
	 */
	public synchronized void close(){
		if(this.mSocket!=null){
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				MyLog.d(TAG, "close : "+e.getMessage());
			} finally{
				mSocket=null;
				mConnectState=CONN_STATE_UNCONNECT;
			}
		}
	}
	
	public static interface IConnectListener{
		void onConnectSuccess();
	}
}
