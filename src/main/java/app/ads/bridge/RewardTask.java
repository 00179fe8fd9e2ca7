/*
 * Holds one reward entry both as typed fields and as a string-keyed map. One constructor fills the
 * fields and copies them into the map. The other takes a map, reads each field back by key and
 * casts it, so every int entry must be a boxed Integer. Both end with buildDisplayText, which,
 * only when stage is 0, picks a base label from category and wraps it according to mode, then
 * stores the result in the map. toString serialises the map, not the fields, as JSON.
 */
package app.ads.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.display.manager.AdRequest;

public class RewardTask {
    /**
     * The map constructor replaces this with the caller's own map, so later puts from
     * buildDisplayText also change that caller's map.
     */
    public Map<String,Object> params = new HashMap<String,Object>();

    public String name;

    public int kind;

    public String title;
    public String subtitle;
    public String image;
    public String mode;
    public int stage;
    public int count;
    public int category;
    public String remark;

    /**
     * Both constructors overwrite this default.
     */
    public int hiddenFlag = 1;
    /**
     * Set by buildDisplayText only when stage is 0; otherwise it stays null unless setDisplayText
     * is called.
     */
    public String displayText;

    public RewardTask(String name,int kind,String title,String subtitle,String image,String mode,int stage,int count,int category,String remark,boolean hiddenFlag){
        this.name = name;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.mode = mode;
        this.stage = stage;
        this.count = count;
        this.category = category;
        this.remark = remark;

        // stored inverted: true -> 0, false -> 1
        this.hiddenFlag = hiddenFlag ? 0:1;

        // Keys come from the string helper; the int fields are boxed, so kind, stage, count,
        // category and hiddenFlag are stored as Integer.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 235),this.name);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 29),this.kind);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 108),this.title);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 207),this.subtitle);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 141),this.image);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 114),this.mode);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 49),this.stage);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 176),this.count);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 119),this.category);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 221),this.remark);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 62),this.hiddenFlag);

        buildDisplayText();
    }

    public RewardTask(Map<String,Object> params){
        this.params = params;

        // String casts on a missing key just give null; a null mode then makes buildDisplayText
        // throw NullPointerException when stage is 0.
        this.name = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 225));
        // The (int) cast unboxes an Integer: a missing key throws NullPointerException, and a Long
        // or String value throws ClassCastException.
        this.kind = (int) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 114));
        this.title = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 42));
        this.subtitle = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        this.image = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 57));
        this.mode = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 9));
        this.stage = (int) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 212));
        this.count = (int) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        this.category = (int) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 241));
        this.remark = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 152));
        // The map holds the already inverted int, so it is read back as is, with no boolean
        // conversion.
        this.hiddenFlag = (int) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 165));

        buildDisplayText();
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
    

    /**
     * Changes only the field; the map, and so toString, keeps the text that buildDisplayText
     * stored.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getHiddenFlag() {
        return hiddenFlag;
    }

    public int getCount() {
        return count;
    }

    public int getKind() {
        return kind;
    }

    /** the ad event: 0 = click, 3 = show result (AdRequest.EVENT_CLICK / EVENT_RESULT) */
    public int getType() {
        return kind;
    }

    public void buildDisplayText() {
        // For any other stage, displayText is left as it was and that value is what gets stored in
        // the map.
        if(this.stage == 0){
            // Category selects the base label: MAIN_CATEGORY gets one text, every other value gets
            // the second.
            if(this.category == AdRequest.MAIN_CATEGORY){
                this.displayText = HexDecryptUtils.decrypt(new byte[]{}, 252);
            }else{
                this.displayText = HexDecryptUtils.decrypt(new byte[]{}, 151);
            }
            // Mode is compared with each candidate in turn. The first match wraps the base label
            // in its own prefix and suffix, and a mode that matches none keeps the bare label.
            if(this.mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 84))){
                this.displayText = HexDecryptUtils.decrypt(new byte[]{}, 78)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 184);
            }else if(this.mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 234)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 252);
            }else if(this.mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 150))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 157)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 181);
            }else if(this.mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 75))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 47)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 24);
            }else if(this.mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 91)+ this.displayText + Base64DecryptUtils.decrypt(new byte[]{}, 40);
            }else if(this.mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 29))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 113)+ this.displayText + Base64DecryptUtils.decrypt(new byte[]{}, 16);
            }else if(this.mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 2)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 160);
            }else if(this.mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 213)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 68);
            }else if(this.mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 207)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 27);
            }else if(this.mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 225))){
                this.displayText = HexDecryptUtils.decrypt(new byte[]{}, 233)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 229);
            }else if(this.mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 26))){
                this.displayText = HexDecryptUtils.decrypt(new byte[]{}, 105)+ this.displayText + HexDecryptUtils.decrypt(new byte[]{}, 221);
            }
        }
        // Runs for every stage, overwriting whatever the map held under this key, and storing null
        // when stage is nonzero and nothing set the text.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 151),displayText);
    }

    public String getRemark() {
        return remark;
    }

    public int getCategory() {
        return category;
    }

    public int getStage() {
        return stage;
    }

    @Override
    public String toString() {
        // The entries come from the HashMap, whose iteration order is unspecified, so key order in
        // the output is not fixed.
        JSONObject jsonObject = new JSONObject(this.params);
        return jsonObject.toString();
    }
}
