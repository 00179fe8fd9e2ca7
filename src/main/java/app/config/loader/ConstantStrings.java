package app.config.loader;

// MMKV keys of the attribution values SolarEnginePlugin keeps
public final class ConstantStrings {
    /**
     * The values, not the field names, are the stored keys; changing one leaves data under the old
     * key unread.
     */
    public static final String fifthConstant = "attr_ad_group_id";
    public static final String sixthConstant = "attr_campaign_id";
    public static final String seventhConstant = "attr_media_source";
}
