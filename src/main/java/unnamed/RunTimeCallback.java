package unnamed;

/**
 * 模拟回调
 * 
 */
public interface RunTimeCallback {
	/**
	 * 请求服务器数据
	 */
	public void request();
	
	/**
	 * 解析传递过来的RuntimeParam
	 */
	public void parseRunTime(RuntimeParam param);
}
