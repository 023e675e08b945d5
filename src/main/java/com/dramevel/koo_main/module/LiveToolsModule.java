/*
 * Mutable description of one tool button: integer ids for its normal, selected and disabled looks,
 * plus selected and enabled flags. Setting the base button or icon id also overwrites the matching
 * selected id, so a distinct selected id must be set after setBtnId or setIconId, not before.
 */
package com.dramevel.koo_main.module;

public class LiveToolsModule {
    private int id;
    private int btnId;
    private int iconId;
    private int btnSelectId;
    private int iconSelectId;
    private int iconDisableId;
    /**
     * A new instance starts unselected and enabled.
     */
    private boolean isSelect = false;
    private boolean isEnable = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBtnId() {
        return btnId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
        // Mirrors the id into btnSelectId, so calling this after setBtnSelectId discards the
        // separate selected id.
        this.btnSelectId = btnId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
        // Likewise copies into iconSelectId, undoing any earlier setIconSelectId call.
        this.iconSelectId = iconId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getBtnSelectId() {
        return btnSelectId;
    }

    public void setBtnSelectId(int btnSelectId) {
        this.btnSelectId = btnSelectId;
    }

    public int getIconSelectId() {
        return iconSelectId;
    }

    public void setIconSelectId(int iconSelectId) {
        this.iconSelectId = iconSelectId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Enabled is true by default.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Independent of setIconId, so the disabled id stays 0 until this is called.
     */
    public void setIconDisableId(int iconDisableId) {
        this.iconDisableId = iconDisableId;
    }

    public int getIconDisableId() {
        return iconDisableId;
    }
}
