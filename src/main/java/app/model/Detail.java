/*
 * Mutable record of eight public string fields that can be read and written directly or through
 * getters and setters. Its toString joins every field, each after a text label, into one line.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Detail {
    public String key;
    public String category;
    public String owner;
    public String status;
    public String title;
    public String url;
    public String description;
    public String summary;
    /**
     * Leaves every field null; the one-argument form below sets only key and leaves the other
     * seven null.
     */
    public Detail(){}
    public Detail(String key) {this.key = key;}
    public String getTitle() {
        return title;
    }
    public void setSummary(String summary) {this.summary = summary;}
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDescription() {
        return description;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }
    public String getOwner() {
        return owner;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public void setCategory(String category) {this.category = category;}
    public String getCategory() {return category;}
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Builds the text by alternating a label from Base64DecryptUtils or HexDecryptUtils with a
        // field value and a closing single quote. The order is key, category, status, url, owner,
        // summary, description, title, then a closing brace. A null field appears as the word
        // null, because string concatenation writes null that way.
        return Base64DecryptUtils.decrypt(new byte[]{}, 147) + key+ '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 172) + category + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 123) + status + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 130) + url + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 35) + owner+ '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 121) + summary + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 217) +description+'\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 80) + title +'\'' +
                '}';
    }
}
