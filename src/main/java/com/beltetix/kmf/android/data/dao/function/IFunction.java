/*
 * Pluggable operation that FunctionDao executes with request and global parameter maps.
 */
package com.beltetix.kmf.android.data.dao.function;

import com.beltetix.kmf.android.data.bean.DaoResult;

import java.util.Map;

public interface IFunction {

    public DaoResult execute(Map params, Map globalParams);
    
}
