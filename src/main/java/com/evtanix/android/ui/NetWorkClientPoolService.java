/*
 * Shares one pool of five worker threads and a main-looper Handler that drive NetWorkClientPool
 * requests. MSG_EXECUTE runs the pre-execute hook on the main thread and then queues an
 * ExecuteTask. The other two messages bring the result and the post hook back to the main thread.
 */
package com.evtanix.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkClientPoolService {

	public final static int MSG_CALLBACK = 0;
	public final static int MSG_EXECUTE = 1;
	public final static int MSG_POST_EXECUTE = 2;
	public static final int MSG_CLEANUP = 3;
	public Handler handler;
	public ExecutorService executor = null;
	public static final NetWorkClientPoolService INSTANCE = new NetWorkClientPoolService();
	public NetWorkClientPoolService()
	{
		if(executor == null)
		{
			synchronized(this)
			{
				executor = Executors.newFixedThreadPool(5);
			}
		}
		
		if(handler == null)
		{
			synchronized(this)
			{
				handler = new RequstHandler(Looper.getMainLooper());
			}
		}
	};

	public static NetWorkClientPoolService getInstance()
	{
		return INSTANCE;
	}
	
	public Handler getHandler()
	{
		return handler;
	}
	
	public ExecutorService getExecutorService()
	{
		return executor;
	}
	
	public class RequstHandler extends Handler
	{
		
		public RequstHandler(Looper loop)
		{
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {

			// Every message must carry a NetWorkClientPool in obj, because it is cast before what
			// is checked.
			NetWorkClientPool pool = (NetWorkClientPool)msg.obj;
			switch(msg.what)
			{
				case MSG_EXECUTE:
				{
					pool.listener.onPreExecute();
					if(executor != null)
					{
						executor.execute(new NetWorkClientPool.ExecuteTask(pool));
					}
				}
				break;
			case MSG_CALLBACK:
				{
					// The result is delivered only when the pool has a callback. Any other message
					// type, MSG_CLEANUP included, falls to default and does nothing.
					if(pool.callback != null)
					{
						pool.callback.onResult(pool.result);
					}
				}
				break;
				case MSG_POST_EXECUTE:
				{
					pool.listener.onPostExecute();
				}
				break;
				default:
					break;
			}
			
		}
		
	}
}
