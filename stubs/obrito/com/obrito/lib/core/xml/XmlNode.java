package com.obrito.lib.core.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CRH core SDK's XML element: a tag name, its text, its child elements in
 * document order, and whether its end tag was read.
 */
public class XmlNode {

    private final String name;
    private final StringBuilder value = new StringBuilder();
    private final List<XmlNode> children = new ArrayList<>();
    private boolean tagEnd;

    public XmlNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The element's own text, trimmed (text between child elements counts too). */
    public String getValue() {
        return value.toString().trim();
    }

    /** Adds text read inside the element. */
    public void setValue(String text) {
        if (text != null) {
            value.append(text);
        }
    }

    public void addTag(XmlNode child) {
        children.add(child);
    }

    public XmlNode getLastXmlTag() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    public List<XmlNode> getChildren() {
        return children;
    }

    /** The first child element of the name, or null. */
    public XmlNode getChild(String childName) {
        for (XmlNode child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public boolean isTagEnd() {
        return tagEnd;
    }

    public void end() {
        tagEnd = true;
    }
}
