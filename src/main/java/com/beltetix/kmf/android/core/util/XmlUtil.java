/*
 * Wraps dom4j for reading and building XML. The two read methods parse a file path or an input
 * stream with SAXReader and return the document's root element, and the other helpers work on such
 * elements. Parse errors are printed and turn into a null root, which the element and attribute
 * helpers cannot accept, so callers must check for null first.
 */
package com.beltetix.kmf.android.core.util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlUtil {
    // 读取xml文件的根元素
    public static Element readRootByXML(String txtPath) {
        File txt = null;
        SAXReader sax = null;
        Document doc = null;
        Element root = null;
        try {
            sax = new SAXReader();
            txt = new File(txtPath);
            doc = sax.read(txt);
            root = doc.getRootElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the file is missing or is not well-formed XML.
        return root;
    }

    public static Element readRootByInputStream(InputStream inputStream) {
        SAXReader sax = null;
        Document doc = null;
        Element root = null;
        try {
            sax = new SAXReader();
            doc = sax.read(inputStream);
            root = doc.getRootElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    public static List<Element> elements(Element element) {
        List<Element> elements = new ArrayList<Element>();

        List childElems = element.elements();
        for (Object object : childElems) {
            // Copies the raw dom4j list of direct children into a new typed ArrayList.
            elements.add((Element) object);
        }

        return elements;
    }

    public static List<Element> elements(Element element, String name) {
        List<Element> elements = new ArrayList<Element>();

        // Only direct children with exactly this name are matched, not deeper descendants.
        List childElems = element.elements(name);
        for (Object object : childElems) {
            elements.add((Element) object);
        }

        return elements;
    }


    public static Element createElement(String name, Object text) {
        Element element = DocumentHelper.createElement(name);
        // A null text throws here, since toString is called on it.
        element.setText(text.toString());
        return element;
    }

    public static Map<String, Object> getAttribute(Element e) {
        Map<String, Object> attrMap = new HashMap<String, Object>();
        for (int i = 0; i < e.attributeCount(); i++) {
            Attribute attribute = e.attribute(i);
            // Attribute values are stored as strings, keyed by attribute name.
            attrMap.put(attribute.getName(), attribute.getValue());
        }
        return attrMap;
    }
}
