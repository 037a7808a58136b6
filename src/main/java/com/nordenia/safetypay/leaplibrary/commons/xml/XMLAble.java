/*
 * Declares a two-way XML mapping: implementers fill their own fields from a DOM node and build
 * their own node inside a given document.
 */
package com.nordenia.safetypay.leaplibrary.commons.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface XMLAble {
    /**
     * Loads value objects from xml document
     * @param node <VOClazz .../>
     * @throws Exception
     */
    public void fromXML(Node node) throws Exception;

    /**
     * Creates and returns the xml document
     * @param doc
     * @return <vo-object value/>
     * @throws Exception
     */
    public Node toXML(Document doc) throws Exception;
}
