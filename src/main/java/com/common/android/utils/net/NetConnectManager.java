/*
 * Keeps one shared instance that tracks whether the device has an active network, listening for
 * connectivity broadcasts on the context it was first created with. Each broadcast recomputes the
 * state. Only when the state differs from the cached flag does it store the new value and call
 * every registered listener while holding the listener-list lock. isConnected reads that cached
 * flag, and release unregisters the receiver and clears the shared instance so the next
 * getInstance builds a fresh manager.
 */
package com.common.android.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetConnectManager {
	private static String TAG =NetConnectManager.class.getSimpleName();
	private static NetConnectManager instance;
	private Context mContext;
	private ConnectivityManager mConnectivityManager; 
	private BroadcastReceiver mReceiver;
	private List<INetConnectListener> mNetConnectListeners;
	/**
	 * Cached state, set once in init and afterwards changed only by the receiver when the state
	 * flips.
	 */
	private boolean mIsNetConnected=false;
	private NetConnectManager(Context context){
		mContext=context;
		init();
	}
	/**
	 * The first caller's context is kept for registering and unregistering the receiver, and later
	 * calls ignore their argument until release. The method is synchronized so two threads cannot
	 * each construct an instance.
	 */
	public static synchronized NetConnectManager getInstance(Context context){
		if(instance==null){
			instance=new NetConnectManager(context);
		}
		return instance;
	}
	
	/**
	 * Order matters: isNetConnected needs the connectivity manager, and the list must exist before
	 * the receiver can deliver a broadcast that locks on it.
	 */
	private void init(){
		mConnectivityManager=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetConnectListeners=new ArrayList<INetConnectListener>();
		mIsNetConnected=isNetConnected();
		registReceiver();
	}
	/**
	 * After this the listener list is null, so this object must not be used again; addListener and
	 * removeListener would throw NullPointerException when they synchronize on it.
	 */
	private void deinit(){
		unregistReceiver();
		mConnectivityManager=null;
		if(mNetConnectListeners!=null){
			mNetConnectListeners.clear();
			mNetConnectListeners=null;
		}
	}
	
	private void registReceiver(){
		if(mReceiver==null){
			mReceiver=new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
						boolean isNetConnected=isNetConnected();
						// Example: cached true, then a broadcast still finds an active network, so
						// no callback; a later broadcast finds none, the cache becomes false and
						// each listener gets false once.
						if(isNetConnected!=mIsNetConnected){
							mIsNetConnected=isNetConnected;
							// Callbacks run while the lock is held, so add or remove from another
							// thread waits until all listeners have been called.
							synchronized(mNetConnectListeners){
								for(INetConnectListener listener:mNetConnectListeners){
									listener.onConnectChange(mIsNetConnected);
								}
							}
						}
					}
				}
			};
			
			IntentFilter filter=new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mReceiver, filter);
		}
	}
	
	private void unregistReceiver(){
		if(mReceiver!=null){
			mContext.unregisterReceiver(mReceiver);
			mReceiver=null;
		}
	}
	
	/**
	 * A null listener is ignored, and one already present by equals is not added twice, so it
	 * hears each change only once.
	 */
	public void addListener(INetConnectListener listener){
		if(listener==null){
			return;
		}
		synchronized(mNetConnectListeners){
			if(!mNetConnectListeners.contains(listener))
				mNetConnectListeners.add(listener);
		}
	}
	public void removeListener(INetConnectListener listener){
		synchronized(mNetConnectListeners){
			mNetConnectListeners.remove(listener);
		}
	}
	/**
	 * 是否有网络连接
	 */
	private boolean isNetConnected(){
		 // Any non-null active network info counts as connected; its own connected state is not
		 // checked, and its type and name are only logged.
		 NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		 Log.i(TAG, "networkInfo = "+networkInfo);
		 if(networkInfo==null){
			 return false;
		 }else{
			if(networkInfo != null){
				int type=networkInfo.getType();
				String typeName=networkInfo.getTypeName();
				Log.i(TAG, "type : "+type+", typeName = "+typeName);
			}
			return true;
		 }
	}
	
	public boolean isConnected(){
		return mIsNetConnected;
	}
	
	/**
	 * A later getInstance then creates a new manager and registers a new receiver.
	 */
	public void release(){
		this.deinit();
		instance=null;
	}
	
	public interface INetConnectListener{
		/**
		 * Receives the new state, and only when it differs from the previous one.
		 */
		void onConnectChange(boolean isNetConnected);
	}
}
