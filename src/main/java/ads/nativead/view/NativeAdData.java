/*
 * Holds the content of one native ad in fields inherited from AdActionType: text for title,
 * description and button, a media view, an icon URL, image URLs, a render type, a logo bitmap and
 * listeners, plus an untyped data object. Callers fill it through the setters and read it through
 * the getters.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.display.manager.AdRequest;

import java.util.List;

public class NativeAdData extends AdActionType {

    public NativeAdData(Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    /**
     * Any object is accepted without a type check; getData returns it as Object, so callers must
     * cast it.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
    /**
     * Returns the stored request object mADParam and computes nothing.
     */
    public AdRequest readAdCount() {
        return mADParam;
    }
    @Override
    public String getDesc() {
        return mDesc;
    }
    public void setTitle(String title) {
        this.mTitle = title;
    }
    @Override
    public String getButtonText() {
        return mButtonText;
    }
    public void setDesc(String desc) {
        this.mDesc = desc;
    }
    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }
    @Override
    public View getMediaView() {
        return mediaView;
    }
    public void setMediaView(View view) {
        this.mediaView = view;
    }

    public void setRegisterViewListener(ExpressRegisterListener registerViewListener) {
        this.mRegisterViewListener = registerViewListener;
    }
    public void setRegisterListener(GroupRegisterListener registerListener) {
        this.mRegisterListener = registerListener;
    }
    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }
    public AdEventListener getMediaListener() {
        return mMediaListener;
    }
    /**
     * Appends every URL, keeping duplicates and earlier entries; a null list makes addAll throw
     * NullPointerException.
     */
    public void addImages(List<String> urlList) {
        mImageList.addAll(urlList);
    }
    public void setRenderType(String type) {
        renderType = type;
    }
    public void setLogoBitmap(Bitmap logoBitmap) {
        mLogoBitmap = logoBitmap;
    }
}
