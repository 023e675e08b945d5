/*
 * Told which material bean the user tapped in the list.
 */
package com.dramevel.koo_common.teachmaterials;

public interface OnMaterialsItemClickListener {
    public void onItemClick(TeachMaterialsBean teachMaterialsBean);
}
