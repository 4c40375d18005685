package com.quasavio.kanaha.util;

import org.jdom.Element;

/**
 * Reads settings from XML elements.
 */
public class XmlSetting {

    /**
     * @return the value of the element's attribute, or null if it has none of that name.
     */
    public static String getAttrStringValue(Element anElement, String anAttributeName) {
        return anElement.getAttributeValue(anAttributeName);
    }
}
