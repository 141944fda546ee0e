/*
 * Collects an overall flag and message plus one DaoResult per executed operation, and renders them
 * as an XML string. The output is a responses root holding a global element, with one child per
 * entry in the global map, followed by one response element per result. Each response lists flag
 * and message, and adds total, length and the item rows when the result has items. Before output,
 * asXML copies the flag and message fields into the global map, so changes made through setFlag,
 * setMessage or setGlobal(int, String) show up in the output.
 */
package com.beltetix.kmf.android.data.bean;

import com.beltetix.kmf.android.core.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Response {

    public Response(){}
    /**
     * Sets the fields and also seeds the global map, with the flag stored as its decimal string.
     */
    public Response(int flag,String message){
        this.flag = flag;
        this.message = message;
        this.getGlobal().put("flag", String.valueOf(flag));
        this.getGlobal().put("message", message);
    }

    /**
     * Each key becomes an element name under global, so keys must be usable as XML element names.
     */
    private Map<String, String> global = new HashMap<String, String>();
    private List<DaoResult> results = new ArrayList<DaoResult>();
    //这是对全局的描述
    private int flag;
    private String message;

    public String asXML() {

        Element root = DocumentHelper.createElement("responses");

        Element globalEl = DocumentHelper.createElement("global");

        // Overwrites any "flag" and "message" entries with the current field values. After the
        // no-argument constructor with nothing set, flag is 0 and message is null.
        this.global.put("flag", "" + this.flag);
        this.global.put("message", this.message);

        // HashMap iteration order decides the order of the children of global, so that order is
        // not fixed.
        Iterator itor = this.global.keySet().iterator();
        while (itor.hasNext()) {
            String name = (String) itor.next();

            Element el = DocumentHelper.createElement(name);
            el.setText(this.global.get(name));

            globalEl.add(el);
        }
        root.add(globalEl);

        Iterator rItor = this.results.iterator();
        while (rItor.hasNext()) {
            DaoResult result = (DaoResult) rItor.next();
            Element response = DocumentHelper.createElement("response");

            response.add(XmlUtil.createElement("flag", Long.valueOf(result.getFlag())));
            response.add(XmlUtil.createElement("message", result.getMessage()));

            // A result whose items are null gets only flag and message. An empty list still gets
            // total, length and an empty items element.
            if (result.getItems() != null) {
                response.add(XmlUtil.createElement("total", Long.valueOf(result.getTotal())));
                response.add(XmlUtil.createElement("length", Integer.valueOf(result.getLength())));

                Element itemsEl = DocumentHelper.createElement("items");
                for (int i = 0; i < result.getItems().size(); i++) {

                    Element itemEl = DocumentHelper.createElement("item");

                    // Each row becomes an item element with one child per entry, named by the
                    // key's toString. A null value becomes empty text.
                    Map map = result.getItems().get(i);
                    Iterator itor2 = map.keySet().iterator();
                    while (itor2.hasNext()) {
                        Object objKey = itor2.next();
                        Object objValue = map.get(objKey);
                        String key = objKey.toString();
                        String value = objValue == null ? "" : objValue.toString();
                        itemEl.add(XmlUtil.createElement(key, value));
                    }
                    itemsEl.add(itemEl);
                }
                response.add(itemsEl);
            }
            root.add(response);
        }

        return root.asXML();
    }

    public Map<String, String> getGlobal() {
        return this.global;
    }

    public void setGlobal(Map<String,String> global){
        this.global = global;
    }

    /**
     * Sets only the fields and leaves the map alone. The map picks up these values when asXML
     * runs.
     */
    public void setGlobal(int flag,String message){
        this.flag = flag;
        this.message = message;
    }

    public List<DaoResult> getResults() {
        return this.results;
    }

    public void setResults(List<DaoResult> results) {
        this.results = results;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
