/*
 * Holds one data-operation definition read from an XML element, along with static helpers that
 * turn a query string into a map and a map into a short text form. parse puts every attribute of
 * the element into the property map, and takes id and type from that same map. It then adds the
 * attribute map of each child param, out and delete_relation element to its own list, and stores
 * the text of an sql child under the "sql" key. The setters replace a whole map or list, while
 * parse only appends to the current lists.
 */
package com.beltetix.kmf.android.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Bex {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bex() {
    }

    /**
     * Holds every attribute of the definition element, so it also holds "id" and "type". parse
     * replaces it with a new map and may then add "sql".
     */
    private Map property = new HashMap();

    /**
     * Each entry is the attribute map of one child element, kept in document order. parse appends
     * to these lists without clearing them, so parsing twice into one instance doubles the
     * entries.
     */
    private List<Map> paramList = new ArrayList();
    private List<Map> outList = new ArrayList();
    private List<Map> deleteList = new ArrayList();

    public Map getProperty() {
        return property;
    }

    public void setProperty(Map property) {
        this.property = property;
    }

    /**
     * Splits on '&', then splits each piece at its first '=' only, so "a=1&b=x=y&c" gives a→"1",
     * b→"x=y", c→"". A repeated key keeps its last value, and null or empty input gives an empty
     * map.
     */
    public static Map parseParams(String queryString) {
        if (queryString == null || queryString.length() == 0)
            return new HashMap();
        String[] params = queryString.split("&");
        Map map = new HashMap();
        for (String param : params) {
            map.put(param.split("=", 2)[0], param.split("=", 2).length == 1 ? "" : param
                    .split("=", 2)[1]);
        }
        return map;
    }

    public List<Map> getParamList() {
        return paramList;
    }

    public void setParamList(List<Map> paramList) {
        this.paramList = paramList;
    }

    public List<Map> getOutList() {
        return outList;
    }

    public void setOutList(List<Map> outList) {
        this.outList = outList;
    }

    public List<Map> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Map> deleteList) {
        this.deleteList = deleteList;
    }

    /**
     * Builds key:[value] pairs joined by commas, in the map's key order, with a null value shown
     * as empty. Each key is cast to String, so a key of any other type makes the cast throw.
     */
    public static String paramsToString(Map params) {
        StringBuffer ret = new StringBuffer();
        Object[] keys = params.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];

            String value = params.get(key) != null ? params.get(key).toString() : "";

            // Long values are cut for display, so a 25-character value becomes its first 20
            // characters followed by "...".
            if (value != null && value.length() > 20) {
                value = value.substring(0, 20) + "...";
            }

            ret.append(key + ":[" + value + "],");
        }

        // Removes the comma left after the last pair. The length check lets an empty map return
        // "".
        if ((ret.length() > 0) && (ret.charAt(ret.length() - 1) == ',')) {
            ret = ret.deleteCharAt(ret.length() - 1);
        }
        return ret.toString();
    }

    public void parse(Element oneDefinition) {
        List params = null;

        Map definMap = initElementAttrsToMap(oneDefinition);
        this.setId((String) definMap.get("id"));
        this.setType((String) definMap.get("type"));
        this.setProperty(definMap);

        // elements(name) returns only direct children with that tag name, so nested elements of
        // the same name are not collected.
        params = oneDefinition.elements("param");
        for (int m = 0; m < params.size(); m++) {
            Map oneParam = initElementAttrsToMap((Element) params
                    .get(m));
            this.getParamList().add(oneParam);
        }

        params = oneDefinition.elements("out");
        for (int m = 0; m < params.size(); m++) {
            Map oneParam = initElementAttrsToMap((Element) params
                    .get(m));
            this.getOutList().add(oneParam);
        }

        params = oneDefinition.elements("delete_relation");
        for (int m = 0; m < params.size(); m++) {
            Map oneParam = initElementAttrsToMap((Element) params
                    .get(m));
            this.getDeleteList().add(oneParam);

        }

        // elementText gives the text of the first sql child, or null when there is none. Empty
        // text adds nothing, and non-empty text overwrites any attribute also named "sql".
        String strQuery = oneDefinition.elementText("sql");
        if ((strQuery != null) && (strQuery.length() > 0)) {
            this.getProperty().put("sql", strQuery);
        }
    }

    /**
     * Copies each attribute name to its string value. An element with no attributes gives an empty
     * map.
     */
    private Map initElementAttrsToMap(Element element) {
        Map attrMap = new HashMap();
        for (int i = 0; i < element.attributes().size(); i++) {
            Attribute attribute = element.attributes().get(i);
            attrMap.put(attribute.getName(), attribute.getValue());
        }
        return attrMap;
    }
}
