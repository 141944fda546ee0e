/*
 * Declares the data-access contract: one method runs a single Bex definition with its parameter
 * map, and a batch method pairs definitions with parameter maps under shared global parameters.
 */
package com.beltetix.kmf.android.data.dao;

import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;

import java.util.List;
import java.util.Map;

public interface IDao {

	public DaoResult doBex(Bex queryDefinition, Map params);
	
	/**
	 * 多个请求在执行的时候，需要检测返回的结果中flag是否全部都是大于0，
	 * 如果有一个或多个异常，直接返回，不执行后续的请求，但需要返回异常信息。
	 * 
	 * @param globalParams
	 * @param queryDefinitions
	 * @param params
	 * @return
	 */
	public Response doBexs(Map globalParams, List<Bex> queryDefinitions, List<Map> params);

}
