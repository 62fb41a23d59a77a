package com.obrito.lib.core.xml;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the CRH core SDK's XML document: where it was read from and its top elements. */
public class XmlDocument {

    private final String path;
    private final List<XmlNode> tags = new ArrayList<>();
    private boolean finished;

    public XmlDocument(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void addTag(XmlNode tag) {
        tags.add(tag);
    }

    public XmlNode getLastXmlTag() {
        return tags.isEmpty() ? null : tags.get(tags.size() - 1);
    }

    public List<XmlNode> getTags() {
        return tags;
    }

    /** The root element (the first top element), or null. */
    public XmlNode getRoot() {
        return tags.isEmpty() ? null : tags.get(0);
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
