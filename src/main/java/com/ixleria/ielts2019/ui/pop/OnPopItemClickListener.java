package com.ixleria.ielts2019.ui.pop;

/**
 * Description: 选择popMenu中的item 回调
 */
public interface OnPopItemClickListener {
    /**
     * there is one parameter indicates which position is  selected
     * @param position
     */
    void onItemSelected(int position);
}
