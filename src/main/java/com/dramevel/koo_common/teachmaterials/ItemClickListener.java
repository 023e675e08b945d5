/*
 * Told which material bean the user tapped in the list.
 */
package com.dramevel.koo_common.teachmaterials;

public interface ItemClickListener {
    public void onItemClick(TeachMaterialsBean teachMaterialsBean);
}
