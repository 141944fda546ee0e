/*
 * Runs pluggable IFunction implementations as data operations. The "operate" property of each Bex
 * names a bean or a class, which is resolved to an instance and executed. The batch method runs
 * definitions in order against one copy of the global parameters and stops at the first failure.
 */
package com.beltetix.kmf.android.data.dao.function;

import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.dao.IDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionDao implements IDao {

	@Override
	public Response doBexs(Map globalParams, List<Bex> queryDefinitions, List<Map> params) {
		Response response = new Response();
		
		Map paramMap = new HashMap();
		// Functions receive this copy, so entries they add or change stay out of the caller's
		// globalParams map.
		paramMap.putAll(globalParams);
		
		try {
			for (int i = 0; i < queryDefinitions.size(); i++) {
				// Definitions and parameter maps pair by index, so params must hold at least as
				// many entries as queryDefinitions.
				DaoResult result = doBex(queryDefinitions.get(i), params.get(i), paramMap);
				// A flag of zero or below aborts the loop, and results already collected stay in
				// the response.
				if (result.getFlag() <= 0L) {
					throw new SQLException(result.getMessage());
				} else {
					response.getResults().add(result);
				}
			}
		} catch (Exception e) {
			response.getGlobal().put("flag", "-1");
			response.getGlobal().put("message", e.toString());
			CoreContext.getLogger().error("[DATA] 执行多个function发生异常：" + e);
		}

		return response;
	}

	@Override
	public DaoResult doBex(Bex queryDefinition, Map params) {
		DaoResult result = null;
		
		try {
			// Passes null global parameters, and any resolution or execution failure becomes a
			// flag of -1.
			result = this.doBex(queryDefinition, params, null);
		} catch (Exception e) {
			result = new DaoResult();
			result.setFlag(-1L);
			result.setMessage("[DATA] 执行function发生异常：" + e);
		}

		return result;
	}

	public DaoResult doBex(Bex queryDefinition, Map params, Map globalParams)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		String classPath = queryDefinition.getProperty().get("operate").toString();

		IFunction function = null;
		// A registered bean under that name takes precedence over reflective instantiation.
		if (CoreContext.getBean(classPath) != null) {
			function = (IFunction) CoreContext.getBean(classPath).getInstance();
		} else {
			function = (IFunction) Class.forName(classPath).newInstance();
		}
		
		return function.execute(params, globalParams);
	}

}
