/*
 * Serializes the list to an XML string. It builds a DOM document in memory, then runs an identity
 * transform into a string writer. Each action becomes one element whose nine children always
 * appear in a fixed order, even when a field is null.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.entities;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A list of ReportAction, sent to the gateway as XML:
 * {@code <ReportActions><ReportAction><SubscriberId>..</SubscriberId>...</ReportAction>...</ReportActions>}.
 */
public class ReportActionList extends ArrayList<ReportAction> {

    private static final long serialVersionUID = 1L;

    /**
     * Actions are written in list order, and an empty list yields only the root element. The
     * transformer is created with default settings, so output details such as indentation and the
     * XML declaration are the library's defaults.
     */
    public String toXML() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("ReportActions");
        doc.appendChild(root);
        for (int i = 0, n = size(); i < n; i++) {
            ReportAction action = get(i);
            Element element = doc.createElement("ReportAction");
            addChild(doc, element, "SubscriberId", action.subscriberId);
            addChild(doc, element, "Application", action.application);
            addChild(doc, element, "ApplicationVersion", action.applicationVersion);
            addChild(doc, element, "ItemId", action.itemId);
            // Numeric fields always produce text: for example, actionId 3 becomes
            // <ActionId>3</ActionId>, and an unset long is written as 0.
            addChild(doc, element, "ActionId", String.valueOf(action.actionId));
            addChild(doc, element, "ItemCreation", String.valueOf(action.itemCreation));
            addChild(doc, element, "ActionMoment", String.valueOf(action.actionMoment));
            addChild(doc, element, "MessageId", action.messageId);
            addChild(doc, element, "AccountCode", action.accountCode);
            root.appendChild(element);
        }
        StringWriter writer = new StringWriter();
        // Any parser or transformer configuration failure propagates as the declared Exception,
        // and no partial string is returned.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
        return writer.toString();
    }

    private void addChild(Document doc, Element parent, String name, String value) {
        Element child = doc.createElement(name);
        // A null value leaves the element with no text, so the receiver sees an empty tag such as
        // <MessageId/> rather than no tag at all.
        if (value != null) {
            child.setTextContent(value);
        }
        parent.appendChild(child);
    }
}
