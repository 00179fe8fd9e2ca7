/*
 * Reads one fee XML from the assets into a list of entries kept in document order, and keeps the
 * raw text beside it. Each parseXml call clears the earlier results first. A failed read leaves
 * the list empty; a bad price part way through keeps the items before it and returns false.
 * Lookups scan the list and return the first match.
 */
package app.device.config;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.config.loader.AppLog2;
import com.vivo.mobilead.request.AdReportHelper;

/**
 * A pay channel's fee points, read from its fee XML in the assets:
 * &lt;feeinfo&gt;&lt;feeitem name="..." price="600" desc="..." code="..."/&gt;...&lt;/feeinfo&gt;
 * (price in cents).
 */
public class ConfigStore {

    private static final String TAG = "ConfigStore";

    /**
     * Filled only by parseXml, in the same order as the feeitem elements in the document.
     */
    private final List<Entry> records = new ArrayList<>();
    /**
     * Stays "" when the asset can't be opened; it holds the text even when parsing fails later.
     */
    private String rawXml = "";

    public static class Entry {
        private final String name;
        private final int price;
        private final String label;
        private final String extra;

        public Entry(String name, int price, String label, String extra) {
            this.name = name;
            this.price = price;
            this.label = label;
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        // the fee point's price in cents
        public int getVersion() {
            return price;
        }

        public String getLabel() {
            return label;
        }

        public String getExtra() {
            return extra;
        }
    }

    public boolean parseXml(Context context, String fileName) {
        records.clear();
        rawXml = "";
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] bytes = AdReportHelper.readAllBytes(in);
            rawXml = new String(bytes, StandardCharsets.UTF_8);
            // Parsed from the bytes rather than the decoded string, so the parser reads the
            // encoding from the XML itself.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(bytes)).getDocumentElement();
            NodeList items = root.getElementsByTagName("feeitem");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                String price = item.getAttribute("price");
                // A missing price attribute gives "" and so 0; "600 " is trimmed to 600; "6.00"
                // throws, which ends the loop and returns false.
                records.add(new Entry(item.getAttribute("name"), price.isEmpty() ? 0 : Integer.parseInt(price.trim()),
                        item.getAttribute("desc"), item.getAttribute("code")));
            }
            return true;
        } catch (Exception e) {
            AppLog2.info(TAG, "fee file " + fileName + " not read: " + e);
            return false;
        }
    }

    public int getRecordCount() {
        return records.size();
    }

    public String getRawXml() {
        return rawXml;
    }

    /**
     * DOM getAttribute gives "" for a missing name, so entry names are never null; a null argument
     * matches nothing and returns null.
     */
    public Entry findRecord(String name) {
        for (Entry entry : records) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public Entry getFeeItem(String name) {
        return findRecord(name);
    }

    /**
     * Both must match, so with two "coin" items priced 600 and 1200, the price picks which one is
     * returned; name-only lookup always returns the first.
     */
    public Entry getFeeItem(String name, int price) {
        for (Entry entry : records) {
            if (entry.getName().equals(name) && entry.getVersion() == price) {
                return entry;
            }
        }
        return null;
    }
}
