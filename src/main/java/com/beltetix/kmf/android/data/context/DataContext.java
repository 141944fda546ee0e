/*
 * Runs data-operation definitions (Bex) by handing each one to the IDao registered for its type
 * string. Definitions sit in an internal map that resetBexs refills and getBex reads by id. A
 * single run goes doBexById → doBex → IDao.doBex. A group goes through doBexs, which chooses a
 * transactional path when the session map's "transaction" value is "true" and otherwise runs the
 * definitions one by one into a Response. Static helpers read shared beans such as system
 * parameters, dictionaries and the session map from CoreContext.
 */
package com.beltetix.kmf.android.data.context;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.util.StringUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.dao.IDao;
import com.beltetix.kmf.android.data.dao.jdbc.JdbcExecution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataContext {

    /**
     * Maps a definition's type string to the IDao that executes it. Until setDaoType is called,
     * doBex returns an error result.
     */
    private Map<String, IDao> daoType;
    private Map<String, Bex> bexs = new HashMap<String, Bex>();
    /**
     * A comma-separated list of types allowed in transactional group runs, matched exactly, so a
     * space after a comma stops a match.
     */
    private String allowTransType = "jdbc";

    public static DataContext getContext() {
        Bean bean = CoreContext.getBean("dataContext");
        return (DataContext) (bean.getInstance());
    }

    /**
     * Any param map without funcId gets the id of the definition at the same index, which changes
     * the caller's maps. defins and params are paired by index, so they must be the same length.
     */
    public Response doBexs(Map sesion, List<Bex> defins,
                           List<Map> params) {
        for (int i = 0; i < params.size(); i++) {
            Map param = params.get(i);
            if (param.get("funcId") == null) {
                param.put("funcId", defins.get(i).getId());
            }
        }

        // Only a value whose toString is exactly "true" selects transactions, so Boolean.TRUE
        // works but "TRUE" does not.
        boolean trans = (sesion.get("transaction") != null)
                && (sesion.get("transaction").toString().equals("true"));
        return trans ? execteTrans(sesion, defins, params) : executeNonTrans(sesion, defins, params);
    }

    /**
     * Every param map needs a funcId, because a missing one makes toString throw
     * NullPointerException. An unknown id adds a null definition, which is later reported as an
     * error.
     */
    public Response doBexs(Map sesion, List<Map> params) {
        List<Bex> defines = new ArrayList<Bex>();
        for (int i = 0; i < params.size(); i++) {
            defines.add(getBex(params.get(i).get("funcId").toString()));
        }
        return doBexs(sesion, defines, params);
    }

    /**
     * Checks three things in order: a null definition, a missing DAO map, and no DAO for the type.
     * Each failure returns a DaoResult with flag -1 and a message instead of throwing.
     */
    public DaoResult doBex(Bex defin, Map params) {
        if (defin == null) {
            return new DaoResult(-1L, "将要执行的bex为空，请检查!");
        }
        if (this.daoType == null) {
            return new DaoResult(-1L, "没有配置数据访问类型对象，请检查!");
        }
        IDao dao = this.daoType.get(defin.getType());
        if (dao == null) {
            return new DaoResult(-1L, "没有找到该bex配置的数据访问类型类型，请检查!");
        }

        return dao.doBex(defin, params);
    }

    public DaoResult doBexById(String bexId, Map params) {
        Bex bex = getBex(bexId);
        return doBex(bex, params);
    }

    public DaoResult doBexById(String bexId, String queryString) {
        return doBexById(bexId, Bex.parseParams(queryString));
    }

    /**
     * Returns only the rows, so the result's flag and message are dropped.
     */
    public List<Map> doBexByIdToList(String bexId, Map params) {
        return doBexById(bexId, params).getItems();
    }

    public List<Map> doBexByIdToList(String bexId, String queryString) {
        return doBexByIdToList(bexId, Bex.parseParams(queryString));
    }

    /**
     * Returns the first row, or null when the result has no rows.
     */
    public Map doBexByIdToMap(String bexId, Map params) {
        DaoResult result = doBexById(bexId, params);
        if (result.getItems().size() > 0) {
            return result.getItems().get(0);
        }
        return null;
    }

    public Map doBexByIdToMap(String bexId, String queryString) {
        return doBexByIdToMap(bexId, Bex.parseParams(queryString));
    }

    public String getRuleByTable(String table, String columnCode, String sequence) {
        JdbcExecution execution = (JdbcExecution) CoreContext.getBean("jdbcExecution").getInstance();
        return execution.produce(null, table, columnCode, sequence);
    }

    /**
     * Returns "" both when the code is absent and when its value is null.
     */
    public static String getSystemParams(String code) {
        Bean bean = CoreContext.getBean("sysParams");
        Map sysParams = (Map) bean.getInstance();

        if (sysParams.get(code) != null) {
            return sysParams.get(code).toString();
        }

        return "";
    }

    /**
     * Returns null for an unknown id. The stored value is cast unchecked to a list of row maps.
     */
    public static List<Map> getDictsById(String id) {
        Bean bean = CoreContext.getBean("sysDictMap");
        Map dictMap = (Map) bean.getInstance();

        if (dictMap.get(id) != null) {
            return (List) dictMap.get(id);
        }

        return null;
    }


    /**
     * The first call registers a singleton bean wrapping an empty HashMap. Later calls get that
     * same map back, so all callers share one session map.
     */
    public static Map getSession() {

        Bean bean = CoreContext.getBean("sysSessionBean");

        if (bean == null) {
            bean = new Bean();
            bean.setSingleton(true);
            bean.setId("sysSessionBean");
            bean.setObject(new HashMap());

            CoreContext.setBean(bean.getId(), bean);
        }

        Map sessionMap = (Map) bean.getInstance();

        return sessionMap;
    }

    /**
     * Every definition must share the first one's type. For example, jdbc, jdbc, ws breaks at the
     * third and falls back to running each one separately. A null definition ends the call at once
     * with a -1 response, and nothing runs.
     */
    private Response execteTrans(Map sesion, List<Bex> defines, List<Map> params) {
        boolean flag = true;

        String type = null;
        for (Bex define : defines) {
            if (define == null) {
                return new Response(-1, "将要执行的bex为空，请检查!");
            }

            if (type == null) {
                type = define.getType();
            }

            if (!define.getType().equals(type)) {
                flag = false;
                break;
            }
        }

        // 类型不一致时改用非事务方式逐个执行
        if (!flag) {
            return executeNonTrans(sesion, defines, params);
        }

        IDao dao = this.daoType.get(type);
        if (dao == null) {
            return new Response(-1, "没有配置数据访问类型对象，请检查!");
        }

        // For example, "jdbc,other" splits into two entries, and type "jdbc" matches the first.
        String[] transTypes = this.allowTransType.split(",");
        boolean allow = false;
        for (int i = 0; i < transTypes.length; i++) {
            if (type.equals(transTypes[i])) {
                allow = true;
                break;
            }
        }
        if (!allow) {
            return new Response(-1, "Bex类型:[" + type + "]不是允许的批量处理类型，请检查!");
        }
        CoreContext.getLogger().info("使用事务方式执行该bex组...开始");
        // The DAO runs the whole group and builds the Response itself.
        Response r = dao.doBexs(sesion, defines, params);
        CoreContext.getLogger().info("使用事务方式执行该bex组...完毕");
        return r;
    }


    /**
     * Runs each definition with the param map at the same index and adds one result per
     * definition, in order. A failure does not stop the definitions after it. The response starts
     * with flag 1 and an empty message.
     */
    private Response executeNonTrans(Map sesion, List<Bex> defins, List<Map> params) {
        Response response = new Response(1, "");

        String errorFuncIds = "";
        for (int i = 0; i < defins.size(); i++) {
            Bex defin = defins.get(i);
            Map param = params.get(i);

            if (defin == null) {
                response.getResults().add(new DaoResult(-1L, "将要执行的bex为空，请检查!"));
            } else {
                DaoResult re = doBex(defin, param);
                if (re.getFlag() < 0L) {
                    // Ids of results with negative flags are joined with "、" into one string. For
                    // example, failures A and C give "A、C、" before StringUtil.deleteLastComma
                    // processes it.
                    errorFuncIds = errorFuncIds + defin.getId() + "、";
                }
                response.getResults().add(re);
            }
        }

        // When any id was collected, the overall flag becomes -1 and the message names the failed
        // ids.
        if (errorFuncIds.length() > 0) {
            errorFuncIds = StringUtil.deleteLastComma(errorFuncIds);
            response.setFlag(-1);
            response.setMessage("功能号：" + errorFuncIds + "，执行失败");
        }
        return response;
    }

    public Map<String, IDao> getDaoType() {
        return this.daoType;
    }

    public void setDaoType(Map<String, IDao> daoType) {
        this.daoType = daoType;
    }

    /**
     * Returns null for an unknown id, and doBex reports a null definition as an error result.
     */
    public Bex getBex(String id) {
        return this.bexs.get(id);
    }

    /**
     * Copies the entries into the existing map, so later changes to the caller's map don't reach
     * this one.
     */
    public void resetBexs(Map<String, Bex> bexs) {
        this.bexs.clear();
        this.bexs.putAll(bexs);
    }

    public void setAllowTransType(String allowTransType) {
        this.allowTransType = allowTransType;
    }
}
