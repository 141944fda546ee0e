/*
 * Base for data access over SOAP web services through ksoap2. It defines the parameter keys and
 * negative error codes that subclasses report in a DaoResult. It creates HTTP or HTTPS transports
 * with a timeout, splitting an HTTPS URL into host, port and path for the HTTPS transport.
 * Subclasses can parse response XML by naming a method on a helper object that is invoked by
 * reflection.
 */
package com.beltetix.kmf.android.data.dao.webservice;

import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.dao.IDao;
import com.beltetix.kmf.android.data.dao.webservice.support.TimeoutAndroidHttpTransport;
import com.beltetix.kmf.android.data.dao.webservice.support.TimeoutAndroidHttpsTransport;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.ksoap2.transport.HttpTransportSE;

public abstract class WebServiceDao implements IDao{
	public static final String TIME_OUT="dao_time_out";
	public static final String UPLOAD_IMG="dao_upload_img";
	
	/**
	 * Negative codes mark failures, one per failure kind; reflectResultAnalyze uses
	 * EXCEPTION_ANALYZE_REFLECT.
	 */
	public static final int EXCEPTION_TIME_OUT=-1;
	public static final int EXCEPTION_CALL=-2;
	public static final int EXCEPTION_NETWORKONMAINTHREAD=-3;
	public static final int EXCEPTION_RETURN_NULL=-4;
	public static final int EXCEPTION_ANALYZE_REFLECT=-5;
	public static final int EXCEPTION_ANALYZE_NORMAL=-6;
	public static final int EXCEPTION_CONNECT=-7;
	public static final int EXCEPTION_CLASS_CAST=-8;
	
	/**
	 * timeOut is in seconds and defaults to 20 when null; it is converted to milliseconds, and a
	 * non-numeric value throws NumberFormatException.
	 */
	protected HttpTransportSE setTimeout(String wsPath, String timeOut){
		if (timeOut == null) {
			timeOut = "20";
		}
		
		HttpTransportSE ht;
		if (wsPath.startsWith("https://")) {
			String[] result = splitWebService(wsPath);
			// Integer.valueOf throws if the port text taken from the URL is not numeric.
			ht = new TimeoutAndroidHttpsTransport(result[0], Integer.valueOf(result[1]), result[2],Integer.parseInt(timeOut) * 1000);
		} else {
			ht = new TimeoutAndroidHttpTransport(wsPath,Integer.parseInt(timeOut) * 1000);
		}
		return ht;
	}
	
	@Override
	public Response doBexs(Map baseParam, List<Bex> queryDefinitionList, List<Map> queryParamList) {
		return null;
	}
	
	/**
	 * getDeclaredMethod finds only a method declared on the helper's own class that takes one
	 * String. Any lookup, invocation or cast failure becomes an EXCEPTION_ANALYZE_REFLECT result
	 * and is logged as a warning instead of being thrown.
	 */
	protected DaoResult reflectResultAnalyze(Object xmlHelper, String resultMethod, String xml){
		DaoResult result = new DaoResult();
		try {
			Method analyzeMethod = xmlHelper.getClass().getDeclaredMethod(resultMethod, String.class);
			result = (DaoResult) analyzeMethod.invoke(xmlHelper, xml);
		} catch (Exception e) {
			result = new DaoResult(EXCEPTION_ANALYZE_REFLECT, "执行自定义解析的反射方法发生发生异常："+e);
			CoreContext.getLogger().warn(result.getMessage());
		}
		return result;
	}
	
	//拆分https地址为主机、端口、路径，未指定端口时使用8843
	private String[] splitWebService(String wsPath) {
		String startStr = "https://";
		wsPath = wsPath.substring(startStr.length());
		int ipLength = wsPath.indexOf(":");
		// A colon at index 0, or no colon at all, makes the host end at the first "/", or at the
		// end of the string when there is no slash either.
		if (ipLength <= 0) {
			ipLength = wsPath.indexOf("/");
		}
		if (ipLength < 0) {
			ipLength = wsPath.length();
		}
		
		String ip = wsPath.substring(0, ipLength);
		String path = wsPath.substring(ip.length());
		String port = "8843";
		if (path.startsWith(":")) {
			port = path.indexOf("/") == -1 ? path.substring(1) : path.substring(1, path.indexOf("/"));
			path = path.substring((":" + port).length());
		}
		
		return new String[]{ip, port, path};
	}
}
