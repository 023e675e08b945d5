package com.ixleria.downLoad;

/**
 * Kinds of download; value is the number stored in the download_product_type column. A stored
 * number of no kind here (such as the column default -1) reads back as null, a video download.
 */
public enum IxleriaDownLoadProductType {
    ZILIAO(1), MP3(2), SHIJUAN(3), HTTPFILE(4);

    public final int value;

    IxleriaDownLoadProductType(int value) {
        this.value = value;
    }

    public static IxleriaDownLoadProductType valueOf(int value) {
        for (IxleriaDownLoadProductType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
