/*
 * Flattens a small XML document into a string map. Each element directly under the root becomes a
 * key (its tag name) whose value is its first child node's value, and getValue reads the map with
 * a default.
 */
package app.xml.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMap {
    public final HashMap<String, String> map = new HashMap<>();

    /**
     * Returns null for null or empty input and when parsing fails.
     */
    public static XmlMap loadXml(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            XmlMap xmlMap = new XmlMap();
            return xmlMap.parseXml(data) ? xmlMap : null;
        }
    }

    public final boolean parseXml(String data) {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // getBytes uses the platform default charset to encode the input.
            Document document = builder.parse(new ByteArrayInputStream(data.getBytes()));
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList nodes = root.getChildNodes();
                for (int i = 0; i < nodes.getLength(); ++i) {
                    Node node = nodes.item(i);
                    // Type 1 is the DOM element node type, so text and comment nodes between
                    // elements are skipped.
                    if (node != null && node.getNodeType() == 1) {
                        Element element = (Element) node;
                        if (element.getFirstChild() != null) {
                            // For a text child this is the text itself. A later element with the
                            // same name overwrites an earlier one.
                            map.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getValue(String key, String def) {
        // containsKey is checked, so a key stored with a null value returns null rather than def.
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return def;
    }

}
