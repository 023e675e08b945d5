package com.dramevel.chat.modle;

/**
 * One emoji: the "[name.png]" text it stands for in a message and the name of its image under
 * the face assets.
 */
public class EmojModle {
    private String emojiText;
    private String emojIconName;

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojIconName() {
        return emojIconName;
    }

    public void setEmojIconName(String emojIconName) {
        this.emojIconName = emojIconName;
    }
}
