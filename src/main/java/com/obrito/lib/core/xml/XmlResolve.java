/*
 * Builds an XmlDocument tree from a pull-parser event stream. For each event, findXmlTag follows
 * last children down from the document's last top-level node to the innermost node that is still
 * open. A start tag is nested under that node, or becomes top-level when no node is open; text is
 * set on that node, and an end tag closes it. readXmlAssets opens an asset and passes it through
 * readXml. Parse and I/O errors are logged, and whatever has been built so far is returned.
 */
package com.obrito.lib.core.xml;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obrito.lib.core.uti.CoreLogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlResolve {
    /**
     * 从xml document中查找最后一个未结束的tag
     *
     * @param xml 根节点
     * @return 最后一个未结束的Tag
     */
    @Nullable
    public static XmlNode findXmlTag(@Nullable XmlNode xml) {

        // Example: if a is open and its last child b is open, the result is b; once b has ended,
        // the result is a; once a has ended, it is null.
        if (xml == null || xml.isTagEnd()) {
            return null;
        }
        XmlNode lastTag = xml.getLastXmlTag();
        if (lastTag != null && !lastTag.isTagEnd()) {
            return findXmlTag(lastTag);
        }
        return xml;
    }

    public static XmlDocument readXml(InputStream in, String resPath) {
        XmlDocument xmlDocument = null;
        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            // The input is always decoded as UTF-8.
            xmlPullParser.setInput(in, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (true) {
                // getName returns null for events that are not tags, and those branches do not use
                // it.
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        xmlDocument = new XmlDocument(resPath);
                        break;
                    case XmlPullParser.START_TAG:
                        XmlNode lastTag = findXmlTag(xmlDocument.getLastXmlTag());
                        XmlNode lastXmlTag = new XmlNode(tagName);
                        // No open node means the new tag is added as another top-level node of the
                        // document.
                        if (lastTag == null) {
                            xmlDocument.addTag(lastXmlTag);
                            break;
                        }
                        lastTag.addTag(lastXmlTag);
                        break;
                    case XmlPullParser.TEXT:
                        // Text that arrives while no node is open is dropped.
                        XmlNode textTag = findXmlTag(xmlDocument.getLastXmlTag());
                        if (textTag != null) {
                            textTag.setValue(xmlPullParser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Closes the innermost open node, so correct nesting depends on the parser
                        // delivering matched end tags.
                        XmlNode endTag = findXmlTag(xmlDocument.getLastXmlTag());
                        if (endTag != null) {
                            endTag.end();
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        // finish runs before the document is returned on a normal end of input.
                        xmlDocument.finish();
                        return xmlDocument;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            CoreLogUtil.e(e);
        } catch (IOException e) {
            CoreLogUtil.e(e);
        }
        // Reached only after an exception: the document is null if the error came before
        // START_DOCUMENT, and partly built otherwise.
        return xmlDocument;
    }

    @Nullable
    public static XmlDocument readXmlAssets(Context context, String resPath) {
        XmlDocument document = null;
        try {
            // The asset path also serves as the document's resPath; if the asset cannot be opened,
            // null is returned.
            InputStream in = context.getAssets().open(resPath);
            document = readXml(in, resPath);
        } catch (IOException e) {
            CoreLogUtil.e(e);
        }
        return document;
    }

}
