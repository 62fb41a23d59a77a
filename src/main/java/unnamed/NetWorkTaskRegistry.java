package unnamed;

import com.evtanix.common.net.NetWorkClientTask;

/**
 * 网络任务执行器注册
 * 
 * 
 */
public interface NetWorkTaskRegistry {

	/**
	 * 添加网络请求任务
	 */
	public void addNetWorkClientTask(NetWorkClientTask netWorkTask);
}
